/*
 * Inflates a layout using this group for its layout params, without attaching it.
 */
package view.inflate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutResId: Int): View {
    val view =
        LayoutInflater.from(context).inflate(layoutResId, this, false)
    return view
}
