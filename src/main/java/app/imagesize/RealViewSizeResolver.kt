package app.imagesize

import android.view.View

/**
 * getSubtractPadding() returns the subtractPadding flag given at construction.
 */
internal data class RealViewSizeResolver<T : View>(
    private val view: T,
    private val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    override fun getView(): T = view

    override fun getSubtractPadding() = subtractPadding
}
