/*
 * Holds one in-app product id; @Keep protects it from shrinking.
 */
package com.ralbenex.accountservices

import androidx.annotation.Keep

@Keep
data class GoogleInAppProductBean(val productId: String)
