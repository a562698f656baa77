/*
 * A non-cancelable dialog that explains a set of permissions and reports one Boolean outcome
 * through the constructor callback. As a PermissionListener, it responds to rationale, denial and
 * grant events by showing itself again or finishing. The openSettingsOnConfirm flag picks both the
 * confirm button's label and the request path a confirm click takes. Every outcome goes through
 * resultCallback, which runs the callback and then dismisses the dialog if it is showing.
 */
package com.ralbenex.permissions

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import app.permission.ui.PermissionListener
import app.permission.ui.PermissionRequest

class PermissionsDialog(
    context: Activity,
    private val canShow: Boolean = true,
    private val allowRetry: Boolean = true,
    private val permissions: Array<out String>,
    callback: (Boolean) -> Unit,
) : ComponentDialog(context), PermissionListener, View.OnClickListener {

    companion object {
        private fun notifyAndDismiss(
            callback: (Boolean) -> Unit,
            dialog: PermissionsDialog,
            granted: Boolean
        ) {
            callback.invoke(granted)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        /**
         * Builds the helper from the dialog's own permissions and is applied lazily by requester.
         */
        private val requesterProvider =
            { activity: Activity, dialog: PermissionsDialog ->
                PermissionDialogHelper(activity, *dialog.permissions)
            }
    }

    private var openSettingsOnConfirm = false
    private var pendingRequest: PermissionRequest? = null

    private val requester by lazy { requesterProvider.invoke(context, this) }

    private lateinit var titleText: TextView
    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView
    private lateinit var contentText: TextView

    /**
     * The owner must be set first, because both request paths read ownerActivity to find the
     * activity.
     */
    init {
        setOwnerActivity(context)
        setupViews()
    }

    /**
     * Declared after init, so it is still unassigned while setupViews runs; setupViews does not
     * call it.
     */
    val resultCallback: (Boolean) -> Unit = { granted -> notifyAndDismiss(callback, this, granted) }

    private fun setupViews() {
        setContentView(PermissionDialogHelper.dialogLayout)
        cancelButton = findViewById(R.id.btn_permission_negative)!!
        confirmButton = findViewById(R.id.btn_permission_positive)!!
        contentText = findViewById(R.id.tv_permission_content)!!
        titleText = findViewById(R.id.tv_permission_title)!!

        // Back presses and outside taps do not close the dialog, so it closes through a button or
        // a listener result.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        updateConfirmText()

        titleText.setText(PermissionDialogHelper.titleRes)
        cancelButton.setText(PermissionDialogHelper.negativeButtonRes)
        confirmButton.setText(PermissionDialogHelper.positiveButtonRes)
        contentText.setText(requester.buildPermissionMessage())

        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        // Converts 6dp to pixels, for example 12px at density 2. The eight entries are the x and y
        // radii of the four corners.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics
        )

        val radii = FloatArray(8) { radius }
        window?.let {
            it.setBackgroundDrawable(
                ShapeDrawable(RoundRectShape(radii, null, null)).apply {
                    setTint(Color.WHITE)
                }
            )
        }

        ownerActivity
    }

    private fun updateConfirmText() {
        confirmButton.setText(if (openSettingsOnConfirm) PermissionDialogHelper.positiveSettingRes else PermissionDialogHelper.positiveButtonRes)
    }

    /**
     * Used when the confirm button is in settings mode. Without a ComponentActivity owner, it
     * reports false at once.
     */
    private fun requestPermissions() {
        val activity = ownerActivity as? ComponentActivity
        if (activity == null) {
            resultCallback.invoke(false)
            return
        }
        PermissionUtils.requestPermissions(activity, permissions) { granted ->
            resultCallback.invoke(granted)
        }
    }

    /**
     * Resumes a request stored by onShowRationale(request) if one exists. Otherwise it starts a
     * new request with this dialog as listener, so the outcome returns through the overrides
     * below.
     */
    private fun requestViaManager() {
        pendingRequest?.let {
            it.request()
            return
        }
        val activity = ownerActivity
        if (activity is ComponentActivity) {
            PermissionRequester.requestPermissionsWithTopDialog(
                activity,
                false,
                permissions,
                listener = this,
                topDialog = false,
            )
        } else {
            resultCallback.invoke(false)
        }
    }

    /**
     * Keeps the request for the next confirm click and shows the dialog without changing the
     * confirm mode.
     */
    override fun onShowRationale(request: PermissionRequest) {
        pendingRequest = request
        show()
    }

    /**
     * When showing is not allowed, reports false; otherwise switches the dialog to settings mode.
     */
    override fun onShowRationale() {
        if (!canShow) {
            resultCallback.invoke(false)
            return
        }
        openSettingsOnConfirm = true
        show()
    }

    /**
     * Offers a retry only when retry is allowed and the denial is not permanent; for example,
     * neverAskAgain true always reports false.
     */
    override fun onDenied(neverAskAgain: Boolean) {
        Log.e("xj_test", "onPermissionDenied: $allowRetry  $neverAskAgain")
        if (allowRetry && !neverAskAgain) {
            openSettingsOnConfirm = false
            show()
        } else {
            resultCallback.invoke(false)
        }
    }

    override fun onGranted() {
        resultCallback.invoke(true)
    }

    /**
     * Either button closes the dialog. After a confirm click, the outcome comes from the chosen
     * request path.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_permission_negative -> resultCallback.invoke(false)
            R.id.btn_permission_positive -> {
                if (openSettingsOnConfirm) {
                    requestPermissions()
                } else {
                    requestViaManager()
                }
            }
        }
        dismiss()
    }

    /**
     * The mode may have changed since the last show, so the label is refreshed first.
     */
    override fun show() {
        updateConfirmText()
        super.show()
    }


}
