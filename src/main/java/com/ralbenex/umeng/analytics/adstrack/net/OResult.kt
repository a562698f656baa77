/*
 * Holds a response's integer code and optional message, both mutable, with a readable toString.
 */
package com.ralbenex.umeng.analytics.adstrack.net

import androidx.annotation.Keep

@Keep
open class OResult {
    companion object {
        const val SUCCESS = "200"
    }
    var code: Int = -1
    var msg: String? = null

    override fun toString(): String {
        return "Result(code=$code, msg=$msg)"
    }
}
