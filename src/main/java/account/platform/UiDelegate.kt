package account.platform

import android.view.View

/**
 * Fills in the app's own views on the carrier's one-key login page once it is shown.
 */
fun interface UiDelegate {
    fun configure(view: View)
}
