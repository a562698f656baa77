package app.imagesize

import android.view.View

/**
 * shouldUsePadding() returns the subtractPadding flag given at construction.
 */
internal data class RealViewSizeResolver<T : View>(
    override val view: T,
    private val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    override fun shouldUsePadding() = subtractPadding
}
