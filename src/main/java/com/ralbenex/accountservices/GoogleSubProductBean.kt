/*
 * Describes one subscription product; only productId is required, and @Keep shields it from
 * shrinking.
 */
package com.ralbenex.accountservices

import androidx.annotation.Keep

@Keep
data class GoogleSubProductBean(
    val productId: String,
    val sorterIndex: Int = 0,
    val superScriptUseDiscount: Boolean = false,
    val customSuperscriptStr: String? = null,
    val isDefaultSelection: Boolean = false,
    val isShow: Boolean = true,
)
