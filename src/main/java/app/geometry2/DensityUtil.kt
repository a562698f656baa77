package app.geometry2

import android.content.res.Resources

/**
 * dp 与 px 的换算，按系统显示密度。
 */
object DensityUtil {

    /** dp 转 px */
    fun dp(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    fun dp(dp: Int): Float = dp(dp.toFloat())
}
