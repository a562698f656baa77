/*
 * Runs the operations of a Popup loading dialog on the main thread. Each method checks whether the
 * current looper is the main looper and calls the dialog directly if it is; otherwise it posts the
 * call with activity.runOnUiThread. The show methods return early for a finishing activity.
 * Showing and dismissing are wrapped in runSafely.
 */
package com.ralbenex.commonbase.base.dialog

import android.app.Activity
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import app.host.Popup

/**
 * 弹窗管理工具
 */
object LoadDialogManager {
    /**
     * Returns the object itself, so every access yields the same singleton.
     */
    val instance: LoadDialogManager get() = this


    /**
     * Prints and swallows exceptions thrown on the calling thread only; a block posted with
     * runOnUiThread runs later, outside this try.
     */
    private fun runSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isOnMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun dismissLoading(activity: Activity,loadDialog: Popup) {
        runSafely {
            if (isOnMainThread()) {
                loadDialog.hide()
                // After hiding, the dialog is made cancelable again through setFocusable(true), so
                // the next show starts out cancelable.
                setCancelable(activity,loadDialog,true)
            } else {
                activity.runOnUiThread {
                    loadDialog.hide()
                    setCancelable(activity,loadDialog,true)
                }
            }
        }
    }

    fun setCancelable(activity: Activity,loadDialog: Popup,cancelable: Boolean) {
        if (isOnMainThread()) {
            loadDialog.setFocusable(cancelable)
        } else {
            activity.runOnUiThread{loadDialog.setFocusable(cancelable) }
        }
    }

    fun setCanceledOnTouchOutsideFromActivity(activity: ComponentActivity,loadDialog: Popup,cancelable: Boolean) {
        if (isOnMainThread()) {
            loadDialog.setDismissible(cancelable)
        } else {
            activity.runOnUiThread { loadDialog.setDismissible(cancelable) }
        }
    }

    fun showLoadingRes(
        activity: Activity,
        loadDialog: Popup,
        @StringRes resId: Int,
        dimEnabled: Boolean,
        duration: Long
    ) {
        if (activity.isFinishing) return
        runSafely {
            if (isOnMainThread()) {
                loadDialog.showResource(resId, dimEnabled,duration)
            } else {
                activity.runOnUiThread{loadDialog.showResource(resId, dimEnabled, duration) }
            }
        }
    }

    fun showLoadingText(
        activity: Activity,
        loadDialog: Popup,
        text: String?,
        dimEnabled: Boolean,
        duration: Long
    ) {
        if (activity.isFinishing) return
        runSafely {
            if (isOnMainThread()) {
                loadDialog.showTextWithFlag(text, dimEnabled, duration)
            } else {
                activity.runOnUiThread { loadDialog.showTextWithFlag(text, dimEnabled, duration) }
            }
        }
    }

    fun showLoading(activity: Activity, loadDialog: Popup, dimEnabled: Boolean, duration: Long) {
        if (activity.isFinishing) return
        runSafely {
            if (isOnMainThread()) {
                loadDialog.showWithFlag(dimEnabled,duration)
            } else {
                activity.runOnUiThread{loadDialog.showWithFlag(dimEnabled, duration) }
            }
        }
    }
}
