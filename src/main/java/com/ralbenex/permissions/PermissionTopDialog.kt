/*
 * Shows a non-cancelable dialog pinned to the top of the screen that explains the given
 * permissions, with its message built by PermissionDialogHelper from the permission list. onCreate
 * sets up a transparent, title-less window and then fills the views. Colors from
 * PermissionDialogHelper are applied only when they are not transparent. showAfterDelay schedules
 * show() on the dialog's lifecycle scope, and both a new call and dismiss() cancel a still-pending
 * job, so only the latest request can show the dialog.
 */
package com.ralbenex.permissions

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PermissionTopDialog(
    val activity: Activity,
    private vararg val permissions: String
) : ComponentDialog(activity) {
    private lateinit var content: TextView
    private lateinit var title: TextView
    private var job: Job? = null

    /**
     * Lazy, so the helper is built only when initViews first asks for the message.
     */
    private val permissionContent: PermissionDialogHelper by lazy { createPermissionContent() }

    private fun createPermissionContent(): PermissionDialogHelper {
        return PermissionDialogHelper(context, *permissions)
    }
    private fun initViews() {
        setContentView(PermissionDialogHelper.topDialogLayout)
        window?.let { window ->
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            val params = WindowManager.LayoutParams.WRAP_CONTENT
            // Width is 95% of the screen, e.g. 1080 px gives 1026 px, while height wraps the
            // content.
            val density = 0.95f
            val width = (dm.widthPixels * density).toInt()
            window.setLayout(width, params)
        }
        content = findViewById(R.id.tv_permission_content)!!
        title = findViewById(R.id.tv_permission_title)!!

        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Transparent marks "no custom color", so the layout's own colors stay in that case.
        if (PermissionDialogHelper.dialogColor != Color.TRANSPARENT) {
            findViewById<CardView>(R.id.card_permission_top_view)?.setCardBackgroundColor(
                PermissionDialogHelper.dialogColor
            )
        }
        if (PermissionDialogHelper.accentColor != Color.TRANSPARENT) {
            content.setTextColor(PermissionDialogHelper.accentColor)
            title.setTextColor(PermissionDialogHelper.accentColor)
        }
        title.setText(PermissionDialogHelper.titleRes)
        content.setText(permissionContent.buildPermissionMessage())
    }

    override fun dismiss() {
        if (job?.isActive == true) {
            job?.cancel()
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            // Runs before initViews, because a window feature must be requested before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.TOP)
        }
        initViews()
    }

    fun showAfterDelay(delayMillis: Long) {
        if (job?.isActive == true) {
            job?.cancel()
        }

        job = lifecycleScope.launch(Dispatchers.Main) {
            try {
                delay(delayMillis)
                // Stops show() if the job was cancelled just as the delay ended.
                ensureActive()
                show()
            } catch (e: CancellationException) {
                e.printStackTrace()
                // 处理取消异常
            }
        }
    }

}
