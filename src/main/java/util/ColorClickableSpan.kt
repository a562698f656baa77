package util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span drawn in the given colour without an underline; a tap goes to the listener.
 */
class ColorClickableSpan(private val color: Int, private val listener: View.OnClickListener?) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
