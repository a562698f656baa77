/*
 * One Vivo conversion record with time, type and user id; userIdType defaults to "OAID" and
 * extParam to null.
 */
package com.ralbenex.umeng.analytics.adstrack

import androidx.annotation.Keep

@Keep
data class VivoAdsAttrReportData(
    val cvTime: Long,
    val cvType: String,
    val userId: String,
    val userIdType: String = "OAID",
    val extParam: VivoAdsAttrExtParam? = null
)
