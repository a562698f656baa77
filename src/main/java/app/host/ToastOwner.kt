package app.host

import androidx.annotation.StringRes

/**
 * A page that shows toasts and a loading popup. The default-argument forms forward to the
 * full ones.
 */
interface ToastOwner {

    /** The popup this page owns; null when it borrows one through getPopup. */
    val loadDialog: Popup?
        get() = null

    fun getPopup(): Popup? = loadDialog

    /** Whether the back key may close the loading popup. */
    fun setEmptyState(isCancelable: Boolean)

    /** Whether a touch outside closes the loading popup. */
    fun setLoading(canceledOnTouchOutside: Boolean)

    fun showTimedState(canceledOnTouchOutside: Boolean, delay: Long)

    fun showDialogMessage(message: String?, canceledOnTouchOutside: Boolean, delay: Long)

    fun showStatusState(@StringRes resId: Int, canceledOnTouchOutside: Boolean, delay: Long)

    fun hideLoading()

    fun showMessage(msg: String?)

    fun showToast(@StringRes msg: Int)

    fun showLoading(canceledOnTouchOutside: Boolean = true) {
        showTimedState(canceledOnTouchOutside, 0)
    }

    fun showDelayedState(canceledOnTouchOutside: Boolean = true, delay: Long = 0) {
        showTimedState(canceledOnTouchOutside, delay)
    }

    fun showResourceState(@StringRes resId: Int, canceledOnTouchOutside: Boolean = true, delay: Long = 0) {
        showStatusState(resId, canceledOnTouchOutside, delay)
    }

    fun showToastMessage(message: String?, canceledOnTouchOutside: Boolean = true, delay: Long = 0) {
        showDialogMessage(message, canceledOnTouchOutside, delay)
    }
}
