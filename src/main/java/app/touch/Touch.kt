package app.touch

import app.overlay.ValroRelView

/**
 * this 指定x、y是否在view外边
 *
 * @param x x坐标
 * @param y y坐标
 * @return true为在view外边
 */
inline fun ValroRelView.isOutside(
    x: Float,
    y: Float,
): Boolean {
    // True when (x, y) is not inside proxy.
    val outside = !proxy.contains(x = x, y = y)
    return outside
}
