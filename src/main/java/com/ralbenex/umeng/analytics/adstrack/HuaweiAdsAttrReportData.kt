/*
 * Huawei attribution report: action type, OAID and app id, with an optional actionParam string
 * that defaults to null.
 */
package com.ralbenex.umeng.analytics.adstrack

import androidx.annotation.Keep

@Keep
data class HuaweiAdsAttrReportData(
    val action_type: Int,
    val oaid: String,
    val app_id: String,
    val actionParam: String? = null
)
