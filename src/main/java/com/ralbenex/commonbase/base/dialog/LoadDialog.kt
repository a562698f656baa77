/*
 * A loading dialog that shows an optional message, the bar spinner from LoadDialogSpinner, and an
 * optional cancel button or screen area, with dimming that can be switched off and an optional
 * delayed fade-in. Every show variant ends in showResourceWithText. It stores the delay and dim
 * choice, then either applies the message directly or queues it for initViews if the view is not
 * created yet, and finally shows the window. Dismissing cancels any pending fade, restores full
 * opacity and clears the cancel area, so the next show starts from a clean state.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.ralbenex.commonbase.R
import com.ralbenex.commonbase.databinding.BgasDialogLoadBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.host.Popup

class LoadDialog(val activity: Context) : BaseDBDialog<BgasDialogLoadBinding>(activity), Popup {

    /**
     * Filled by showResourceWithText before the view exists; initViews applies the resource first
     * and otherwise falls back to pendingText.
     */
    private var pendingTextRes: Int? = null
    private var pendingText: String? = null
    /**
     * Milliseconds to keep the content hidden before fading it in; 0 or less shows it at once, and
     * dismissing resets it to 0.
     */
    var delayMillis: Long = 0
    /**
     * Pending delayed-show coroutine; it is cancelled when a new delayed show starts or when the
     * dialog is dismissed.
     */
    var showJob: Job? = null
    /**
     * Area compared against rawX/rawY, so it is in screen coordinates; while non-null the cancel
     * button is visible. Set by showAt, cleared on dismiss or on the first touch inside it.
     */
    private var cancelRect: RectF? = null
    /**
     * Dim level used while dimEnabled is true; with dimEnabled false the target is 0 and the dim
     * flag is removed.
     */
    private var dimAmount: Float = 0.4f
    var dimEnabled: Boolean = true

    var dismissListener: ((DialogInterface) -> Unit)? = null

    /**
     * Runs from the dismiss listener, so a dialog dismissed mid-delay comes back opaque and
     * without a stale fade job.
     */
    private fun resetLoadState() {
        delayMillis = 0
        showJob?.cancel()
        binding.root.alpha = 1f
    }


    private fun ensureTextVisible(): TextView {
        if (binding.loadText.visibility != View.VISIBLE) {
            binding.loadText.visibility = View.VISIBLE
        }
        return binding.loadText
    }

    private fun hideText() {
        if (binding.loadText.visibility == View.VISIBLE) {
            binding.loadText.visibility = View.GONE
        }
    }

    private fun updateDimAmount() {
        val target = if (dimEnabled) dimAmount else 0f
        // Skips work when the window already has the target. Example: dimEnabled false gives
        // target 0, which clears FLAG_DIM_BEHIND before setting 0.
        if (window?.attributes?.dimAmount == target) return
        if (target > 0f) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        window?.setDimAmount(target)
    }

    private fun setMessageRes(@StringRes messageRes: Int) {
        ensureTextVisible().setText(messageRes)
    }

    private fun setMessageText(message: String?) {
        if (message == null) {
            hideText()
        } else {
            val textView = ensureTextVisible()
            textView.text = message
        }
    }

    override fun getLayoutId(): Int = R.layout.bgas_dialog_load

    override fun initViews() {
        setCanceledOnTouchOutside(false)

        // A resource wins over raw text; with neither, setMessageText(null) hides the text view.
        pendingTextRes?.let { setMessageRes(it) } ?: setMessageText(pendingText)

        binding.loadProgress.indeterminateDrawable = LoadDialogSpinner()
        binding.loadCancel.isVisible = cancelRect != null
        binding.loadCancel.setOnClickListener { cancel() }
        setOnDismissListener { dialog ->
            resetLoadState()
            dismissListener?.invoke(dialog)
        }

        // A positive delay starts hidden and fades in later; otherwise the dim is applied
        // immediately.
        if (delayMillis > 0) {
            startDelayedShow()
        } else {
            updateDimAmount()
        }
    }

    override fun showResource(@StringRes messageRes: Int, dimEnabled: Boolean, delayMillis: Long) {
        showResourceWithText(messageRes, null, dimEnabled, delayMillis)
    }

    override fun showResourceWithText(
        @StringRes messageRes: Int?,
        message: String?,
        dimEnabled: Boolean,
        delayMillis: Long,
    ) {
        // Stored before the isCreated check so that initViews, run when the view is created, uses
        // this delay and dim choice.
        this.delayMillis = delayMillis
        this.dimEnabled = dimEnabled
        if (isCreated) {
            if (messageRes != null) {
                setMessageRes(messageRes)
            } else {
                setMessageText(message)
            }
            binding.loadCancel.isVisible = cancelRect != null

            if (delayMillis > 0) startDelayedShow()
            else {
                // 立即显示模式
                binding.root.alpha = 1f
                updateDimAmount()
            }
        } else {
            pendingTextRes = messageRes
            pendingText = message
        }

        // Nothing is shown over a finishing or destroyed activity; an already showing dialog only
        // gets the content updates above.
        ownerActivity?.takeIf { it.isFinishing || it.isDestroyed }?.let { return }
        if (isShowing) return
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        // Cleared so a later show without showAt hides the cancel button and ignores touches in
        // the old area.
        cancelRect = null
    }

    override fun showText(text: String?, delayMillis: Long) {
        showResourceWithText(null, text, dimEnabled, delayMillis)
    }

    override fun hide() {
        dismiss()
    }

    fun startDelayedShow() {
        // Only one delayed show is pending at a time; a newer call replaces the older one.
        showJob?.cancel()
        showJob = lifecycleScope.launch(Dispatchers.Main) {
            try {
                window?.setDimAmount(0f)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // Example: with delayMillis 500 the content stays invisible and undimmed for 500
                // ms, then the dim returns and the root fades from 0 to 1.
                binding.root.alpha = 0f
                ensureActive()
                delay(delayMillis)
                ensureActive()

                updateDimAmount()
                binding.root.animate().alpha(1f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // A touch inside the cancel area cancels the dialog
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The area is cleared before cancel() so one touch cancels only once.
        cancelRect?.let { rect ->
            if (rect.contains(event.rawX, event.rawY)) {
                cancelRect = null
                cancel()
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    override fun show() {
        showText(null, 0)
    }

    override fun showFor(delay: Long) {
        showTextWithFlag(null, dimEnabled, delay)
    }

    override fun setDismissible(cancelable: Boolean) {
        setCanceledOnTouchOutside(cancelable)
    }

    override fun setFocusable(focusable: Boolean) {
       setCancelable(focusable)
    }

    override fun showAt(cancelRectF: RectF, autoScale: Boolean,delay:Long) {
        cancelRect = cancelRectF
        showWithFlag(autoScale,delay)
    }

    override fun showResourceFor(@StringRes res: Int,delay: Long) {
        showResource(res,dimEnabled,delay)
    }

    override fun showTextWithFlag(text: String?, flag: Boolean, delay:Long) {
        showResourceWithText(null, text, flag, delay)
    }

    override fun showWithFlag(flag: Boolean,delay:Long) {
        showTextWithFlag(null, flag, delay)
    }
}
