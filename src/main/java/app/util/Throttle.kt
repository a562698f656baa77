/*
 * Lets a block run only if 300 ms have passed since the previous call, using one shared timestamp.
 */
package app.util

import kotlin.jvm.JvmStatic
import kotlin.math.abs

object Throttle {

    private const val INTERVAL = 300 // 0.3 seconds

    private var lastClickTime: Long = 0

    @JvmStatic
    fun runThrottled(block: () -> Unit) {
        if (isRapidClick()) return
        block()
    }

    fun isRapidClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val rapid = abs(currentTime - lastClickTime) < INTERVAL
        // Updated even on rejected calls, so taps every 200 ms run only the first.
        lastClickTime = currentTime
        return rapid
    }

}
