/*
 * Shows centered toasts from any thread, and each new toast cancels the one shown before it. The
 * public entry points run the display step at once on the main looper and otherwise post it to a
 * main-thread Handler that is created on first use. The display step cancels currentToast, builds
 * the new toast, centers it, shows it and stores it as currentToast. Any exception thrown during
 * display is swallowed.
 */
package com.ralbenex.commonbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {

    /**
     * Created on the first call made off the main thread, then reused for later posts.
     */
    private var mainHandler: Handler? = null
    /**
     * The last toast shown, cancelled before the next one appears so toasts replace each other
     * instead of queueing.
     */
    private var currentToast: Toast? = null

    @SuppressLint("ShowToast")
    @JvmStatic
    fun showResourceToast(
        context: Context?,
        @StringRes resId: Int,
        duration: Int
    ) {
        // On the main thread the toast shows synchronously; from any other thread it runs later,
        // in the order the posts were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayResourceToast(context, resId, duration)
        } else {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
            mainHandler?.post {
                showResourceToastLater(context, resId, duration)
            }
        }
    }

    @SuppressLint("ShowToast")
    @JvmStatic
    fun showTextToast(context: Context?, text: String?, duration: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayTextToast(context, text, duration)
        } else {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
            mainHandler?.post {
                showTextToastLater(context, text, duration)
            }
        }
    }

    private fun showTextToastLater(context: Context?, text: String?, duration: Int) {
        displayTextToast(context, text, duration)
    }

    private fun showResourceToastLater(context: Context?, @StringRes resId: Int, duration: Int) {
        displayResourceToast(context, resId, duration)
    }

    fun displayResourceToast(
        context: Context?,
        @StringRes resId: Int,
        duration: Int
    ) {
        try {
            // Cancelling first means the previous toast is removed even if making the new one then
            // throws.
            currentToast?.cancel()
            val newToast: Toast? = Toast.makeText(context, resId, duration)
            newToast?.let { t ->
                currentToast = newToast
                t.setGravity(Gravity.CENTER, 0, 0)
                t.show()
            }
        } catch (e: Exception) {
            // Failures while showing the toast are ignored.
        }
    }

    fun displayTextToast(
        context: Context?,
        text: String?,
        duration: Int
    ) {
        try {
            currentToast?.cancel()
            val newToast: Toast? = Toast.makeText(context, text, duration)
            newToast?.let { t ->
                currentToast = newToast
                t.setGravity(Gravity.CENTER, 0, 0)
                t.show()
            }
        } catch (e: Exception) {
            // Failures while showing the toast are ignored.
        }
    }
}
