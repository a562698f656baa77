/*
 * A dialog fragment that warns about unregistering. Its cancel and confirm buttons report to the
 * host activity when that activity implements CancelListener, and then dismiss. Text given to
 * setContent replaces the layout's message when the view is created.
 */
package com.ralbenex.accountservices.logic.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.callback.CancelListener
import com.ralbenex.accountservices.logic.R

class UnregisterWarningDialog : DialogFragment() {

    /**
     * Empty means the message from the layout is kept; setContent must run before onViewCreated
     * for its text to show, because later calls do not update the view.
     */
    private var content: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bgas_dialog_unregister_warning, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the activity does not implement CancelListener, the safe cast gives null and the tap
        // only dismisses.
        view.findViewById<View>(R.id.bgas_tv_cancel)!!.setOnClickListener {
            (activity as? CancelListener)?.onCancel()
            dismiss()
        }
        view.findViewById<View>(R.id.bgas_tv_confirm)!!.setOnClickListener {
            (activity as? CancelListener)?.onConfirm()
            dismiss()
        }

        if (content.isNotEmpty()) {
            view.findViewById<TextView>(R.id.bgas_tv_unregister_content)!!.text = content
        }

        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun setContent(content: String): UnregisterWarningDialog {
        this.content = content
        return this
    }
}
