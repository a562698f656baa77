/*
 * A SizeResolver whose invoke always returns the Size it was built with.
 */
package app.imagesize

internal data class RealSizeResolver(
    private val size: Size,
) : SizeResolver {

    override suspend fun invoke() = size
}
