package app.imagesize

/**
 * A positive pixel count as a [Dimension2.Pixels]; 0 or less throws IllegalArgumentException.
 */
inline val Int.px: Dimension2.Pixels get() = Dimension2.Pixels.box(DimensionKt.requirePx(this))
