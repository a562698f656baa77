/*
 * Groups subscription and in-app product lists; @Keep protects it from shrinking.
 */
package com.ralbenex.accountservices

import androidx.annotation.Keep

@Keep
data class GoogleProductConfig(val subs: List<GoogleSubProductBean>, val inapps: List<GoogleInAppProductBean>)
