package app.imagesize

/**
 * ORIGINAL has both dimensions Undefined.
 */
data class Size(
    val width: Dimension,
    val height: Dimension,
) {

    override fun toString() = "Size(width=$width, height=$height)"

    companion object {
        @JvmField val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
