/*
 * Shows a confirmation dialog with protocol text, a cancel button and a confirm button, and sizes
 * its window to a fraction of the screen width. onCreate inflates the binding and wires the
 * listeners before show sets the layout. Confirm runs onConfirm and then dismisses, cancel only
 * dismisses, and the protocol text opens the agreement.
 */
package app.callback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.databinding.BgasDialogMemProtocolBinding
import com.ralbenex.accountservices.logic.web.agreement.SubAgreementAct
import com.ralbenex.commonbase.utils.toSpannedHtml
import com.blankj.utilcode.util.ActivityUtils

class MemProtocolDialog(
    context: Context,
    private val onConfirm: () -> Unit
) : Dialog(context) {

    /**
     * Fraction of the screen width that show() applies; for example, 1080 px at 0.8 gives an 864
     * px wide window. The value is read on every show, so change it before showing.
     */
    var widthRatio: Float = 0.8f

    private lateinit var binding: BgasDialogMemProtocolBinding

    private var inflated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog frame.
        window?.setBackgroundDrawableResource(com.ralbenex.commonbase.R.color.transparent)
        binding = BgasDialogMemProtocolBinding.inflate(layoutInflater)
        setContentView(binding.root)

        inflated = true

        setupViews()
    }

    /**
     * The layout is set after super.show(), which runs onCreate on the first call, so the width is
     * applied once the content view exists and again on each later show.
     */
    override fun show() {
        super.show()
        window?.apply {
            val width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
            val height: Int = WindowManager.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
        }
    }

    private fun setupViews() {
        binding.tvProtocol.apply {
            text = context.getString(R.string.bgas_mem_read_confirm_protocol).toSpannedHtml()
            setOnClickListener(Companion::onAgreementClick)
        }

        binding.btnCancel.setOnClickListener(::onCancelClick)
        binding.btnConfirm.setOnClickListener(::onConfirmClick)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * onConfirm runs before dismiss, so the caller's action happens while the dialog is still
     * attached.
     */
    private fun onConfirmClick(v: View) {
        onConfirm.invoke()
        dismiss()
    }

    companion object {
        private fun onAgreementClick(v: View) {
            // also returns the non-null callback, so the elvis branch starts SubAgreementAct only
            // when no agreementCallback is configured.
            AccountConfig.peekInstance().appInfo.agreementCallback
                ?.also { it.invoke() }
                ?: ActivityUtils.startActivity(SubAgreementAct::class.java)
        }
    }
}
