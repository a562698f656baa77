/*
 * Oppo attribution report where every field has a default, so a bare constructor call takes the
 * package name from AppUtils and zeroes the IDs and amounts. Only pkg is read-only; callers may
 * reassign the rest.
 */
package com.ralbenex.umeng.analytics.adstrack

import androidx.annotation.Keep
import com.blankj.utilcode.util.AppUtils

@Keep
data class OppoAdsAttrReportData(
    val pkg: String = AppUtils.getAppPackageName(),
    var dataType: Int = 1,
    var channel: Int = 1,
    var imei: String = "",
    var ouId: String = "",
    var type: Int = 2,
    var payAmount: Long = 0,
    var ascribeType: Int = 1,
    var adId: Long = 0,
)
