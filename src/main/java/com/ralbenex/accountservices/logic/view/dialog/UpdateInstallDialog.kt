/*
 * A dialog that offers to install a downloaded update now or later. Mandatory mode hides the later
 * button, makes the dialog non-cancelable and keeps it open after install is tapped.
 */
package com.ralbenex.accountservices.logic.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import com.ralbenex.accountservices.logic.databinding.BgasDialogUpdateInstallBinding
import com.ralbenex.commonbase.base.dialog.BaseVBDialog

class UpdateInstallDialog(context: Context) : BaseVBDialog<BgasDialogUpdateInstallBinding>(context) {
    private var installCallback: (() -> Unit)? = null
    private var forceInstall: Boolean = false

    /**
     * Reads forceInstall when it runs, so the mode must be set before the base class calls this
     * method.
     */
    override fun initViews() {
        binding.bgasTvInstallLater.setOnClickListener {
            dismiss()
        }
        binding.bgasTvInstallNow.setOnClickListener {
            installCallback?.invoke()
            if (!forceInstall) {
                dismiss()
            }
        }
        binding.bgasTvInstallLater.visibility = if (forceInstall) View.GONE else View.VISIBLE
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun isForceInstall(): Boolean {
        return forceInstall
    }

    /**
     * Chainable with setInstallCallback.
     */
    fun setMandatory(mandatory: Boolean): UpdateInstallDialog {
        this.forceInstall = mandatory
        this.setCancelable(!mandatory)
        return this
    }

    /**
     * Unlike setMandatory, this leaves the cancelable setting unchanged.
     */
    fun setForceInstall(forceInstall: Boolean) {
        this.forceInstall = forceInstall
    }

    fun setInstallCallback(installNow: () -> Unit): UpdateInstallDialog {
        this.installCallback = installNow
        return this
    }
}
