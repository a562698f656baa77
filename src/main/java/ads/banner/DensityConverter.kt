/*
 * Converts between dp, sp and px using the context's display metrics, rounding each result to the
 * nearest whole number.
 */
package ads.banner

import android.content.Context

/**
 * 手机分辨率工具类
 */
internal object DensityConverter {

    /**
     * dp转px
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds to nearest for positive inputs, for example 1.5dp at
        // density 2 gives 3.0 + 0.5 = 3.5, which becomes 3.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * px转dp
     */
    fun pxToDp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * sp转px
     */
    fun spToPx(context: Context, pxValue: Float): Int {
        // scaledDensity also includes the user's font-size setting, so the result can change when
        // that setting changes.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue * fontScale + 0.5f).toInt()
    }

    /**
     * px转sp
     */
    fun pxToSp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }
}
