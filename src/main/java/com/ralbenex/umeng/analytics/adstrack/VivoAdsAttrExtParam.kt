/*
 * Wraps a Vivo attribution pay amount, held as a string rather than a number.
 */
package com.ralbenex.umeng.analytics.adstrack

import androidx.annotation.Keep

@Keep
data class VivoAdsAttrExtParam(
    val payAmount: String
)
