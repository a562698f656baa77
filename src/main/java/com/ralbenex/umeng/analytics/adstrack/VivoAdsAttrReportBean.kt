/*
 * Batches Vivo attribution records under one package name; srcType defaults to "app".
 */
package com.ralbenex.umeng.analytics.adstrack

import androidx.annotation.Keep

@Keep
data class VivoAdsAttrReportBean(
    val dataList: List<VivoAdsAttrReportData>,
    val pkgName: String,
    val srcType: String = "app"
)
