package com.ralbenex.commonbase.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A layer that shows its content (a spinner) over a page while the page's data loads;
 * stopLoading takes it away once the data is there.
 */
class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    fun stopLoading() {
        visibility = View.GONE
    }
}
