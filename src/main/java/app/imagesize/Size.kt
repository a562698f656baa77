/*
 * Pairs a width and height as Dimension2 values; ORIGINAL leaves both Undefined.
 */
package app.imagesize

data class Size(
    val width: Dimension2,
    val height: Dimension2,
) {

    override fun toString() = "Size(width=$width, height=$height)"

    companion object {
        @JvmField val ORIGINAL = Size(Dimension2.Undefined.instance, Dimension2.Undefined.instance)
    }
}
