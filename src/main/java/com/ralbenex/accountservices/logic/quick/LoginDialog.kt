/*
 * Shows a two-button dialog that reports the user's choice to onResultListener, with true for
 * confirm and false for cancel, and then dismisses itself. Throttle drops rapid taps, and neither
 * the back key nor a touch outside can close it.
 */
package com.ralbenex.accountservices.logic.quick

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.ralbenex.accountservices.logic.databinding.BgasDialogHwLoginBinding
import com.ralbenex.commonbase.base.dialog.BaseVBDialog
import app.util.Throttle

class LoginDialog(context: Context) : BaseVBDialog<BgasDialogHwLoginBinding>(context) {

    /**
     * Receives this dialog and the choice; when it is null, the buttons only dismiss.
     */
    var onResultListener: ((Dialog, Boolean) -> Unit)? = null

    override fun initViews() {


        binding.btnConfirm.setOnClickListener {


            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            onResultListener?.invoke(this, true)
            dismiss()
        }


        binding.btnCancel.setOnClickListener {


            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            onResultListener?.invoke(this, false)
            dismiss()


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
