/*
 * Pairs a name with a float value as one Huawei attribution parameter.
 */
package com.ralbenex.umeng.analytics.adstrack

import androidx.annotation.Keep

@Keep
data class HuaweiAdsAttrExtParam(val name: String, val value: Float)
