/*
 * Builds a Size from pixel counts through px, and tests equality with Size.ORIGINAL.
 */
package app.imagesize

fun ofPixels(width: Int, height: Int) = Size(width.px, height.px)

fun ofWidthPixels(width: Int, height: Dimension2) = Size(width.px, height)

fun ofHeightPixels(width: Dimension2, height: Int) = Size(width, height.px)

inline val Size.isOriginal get() = this == Size.ORIGINAL
