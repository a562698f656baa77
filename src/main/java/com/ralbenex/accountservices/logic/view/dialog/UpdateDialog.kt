/*
 * A bottom sheet that shows an update's notes and the app icon, then switches to a download
 * progress view when the confirm callback returns true. The setters must be called before the
 * dialog is first created, because onCreate reads the update notes and the forced flag once.
 * Progress is pushed afterwards through updateProgress. In forced mode the second button ends the
 * process instead of postponing the update.
 */
package com.ralbenex.accountservices.logic.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import app.callback.UpdateBean
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.databinding.BgasUpdateDialogBinding
import com.blankj.utilcode.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 更新对话框。
 * 用于显示应用更新提示，包括更新说明和进度显示。
 */
class UpdateDialog(context: Context) : BottomSheetDialog(context) {
    private var updateBean: UpdateBean? = null
    /**
     * Returning true means the download started and the progress view should replace the buttons;
     * false keeps the buttons.
     */
    private var confirmCallback: (() -> Boolean)? = null
    private var cancelCallback: (() -> Unit)? = null
    private var forceUpdate: Boolean = false
    private var binding: BgasUpdateDialogBinding? = null

    fun setUpdateBean(updateBean: UpdateBean) {
        this.updateBean = updateBean
    }

    fun getBinding(): BgasUpdateDialogBinding? {
        return binding
    }

    fun setBinding(binding: BgasUpdateDialogBinding?) {
        this.binding = binding
    }

    fun setForceUpdateWithCancel(force: Boolean, onCancel: () -> Unit) {
        this.forceUpdate = force
        this.cancelCallback = onCancel
    }

    fun setConfirmCallback(onConfirm: () -> Boolean) {
        this.confirmCallback = onConfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BgasUpdateDialogBinding.inflate(layoutInflater)
        this.binding = binding
        if (binding != null) {
            setContentView(binding.root)
            // BottomSheetDialog wraps the content in its sheet container, which is the root's
            // parent, and that container's behaviour controls the sheet state.
            val behavior = BottomSheetBehavior.from(binding.root.parent as View)

            // 初始状态设置为完全展开
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            binding.bgasTvUpdateNow.setOnClickListener {
                // With no confirm callback, the button does nothing.
                confirmCallback?.let {
                    if (it()) {
                        // Shows the progress bar, the downloading and progress texts and hides the update and later buttons.
                        binding.bgasPbUpdate.visibility = View.VISIBLE
                        binding.bgasTvUpdateDownloading.visibility = View.VISIBLE
                        binding.bgasTvUpdateProgress.visibility = View.VISIBLE
                        binding.bgasTvUpdateNow.visibility = View.GONE
                        binding.bgasTvUpdateNext.visibility = View.GONE
                    }
                }
            }

            binding.bgasTvUpdateNext.text =
                if (forceUpdate) ContextCompat.getString(context, R.string.bgas_update_app_finish) else ContextCompat.getString(
                    context, R.string.bgas_update_app_next
                )
            binding.bgasTvUpdateNext.setOnClickListener {
                // System.exit ends the process, so in forced mode the cancel callback and dismiss
                // below are not reached.
                if (forceUpdate) {
                    System.exit(0)
                }
                cancelCallback?.invoke()
                dismiss()
            }

            binding.bgasTvUpdateContent.movementMethod = ScrollingMovementMethod()
            binding.bgasTvUpdateContent.text = updateBean?.content

            // Keeps the layout's default image when no icon is returned.
            AppUtils.getAppIcon()?.let { binding.bgasIvUpdateIcon.setImageDrawable(it) }

            // Progress views start hidden and are shown only after a confirm callback returns
            // true.
            binding.bgasPbUpdate.visibility = View.GONE
            binding.bgasTvUpdateDownloading.visibility = View.GONE
            binding.bgasTvUpdateProgress.visibility = View.GONE
        }
    }

    /**
     * Does nothing before onCreate, while binding is null; for 42 the bar is set to 42 and the
     * text reads "42%", and the value is not clamped.
     */
    fun updateProgress(progress: Int) {
        binding?.bgasPbUpdate?.progress = progress
        binding?.bgasTvUpdateProgress?.text = "$progress%"
    }
}
