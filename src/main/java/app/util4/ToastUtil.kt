/*
 * Shows centred toasts from a string resource or a text on any thread, posting to the main looper
 * when called from another thread. Each new toast cancels the one before it through lastToast.
 * Exceptions while building or showing a toast are caught and ignored.
 */
package app.util4

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
  /**
   * Holds the last shown toast so the next make call can cancel it before showing another.
   */
  private var lastToast: Toast? = null
  private var mainHandler: Handler? = null
  @JvmStatic
  @SuppressLint("ShowToast")
  fun showResourceToast(
    context: Context?,
    @StringRes text: Int,
    duration: Int
  ) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      makeResourceToast(context, text, duration)
    } else {
      // The main-looper Handler is created on the first call made off the main thread and then
      // reused.
      if (mainHandler == null) {
        mainHandler = Handler(Looper.getMainLooper())
      }
      if (mainHandler != null) {
        mainHandler!!.post { makeResourceToast(context, text, duration) }
      }
    }
  }

  @JvmStatic
  @SuppressLint("ShowToast")
  fun showTextToast(
    context: Context?,
    text: String?,
    duration: Int
  ) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      makeTextToast(context, text, duration)
    } else {
      if (mainHandler == null) {
        mainHandler = Handler(Looper.getMainLooper())
      }
      if (mainHandler != null) {
        mainHandler!!.post { makeTextToast(context, text, duration) }
      }
    }
  }

  fun makeResourceToast(context: Context?, @StringRes text: Int, duration: Int) {
    try {
      // Cancelling first means a new toast replaces the current one instead of waiting behind it.
      if (lastToast != null) {
        lastToast!!.cancel()
      }
      val toast = Toast.makeText(context, text, duration)
      if (toast != null) {
        lastToast = toast
        lastToast!!.setGravity(Gravity.CENTER, 0, 0)
        lastToast!!.show()
      }
    } catch (e: Exception) {
    }
  }

  /**
   * Follows the same steps as makeResourceToast, but takes a text string instead of a resource ID.
   */
  fun makeTextToast(context: Context?, text: String?, duration: Int) {
    try {
      if (lastToast != null) {
        lastToast!!.cancel()
      }
      val toast = Toast.makeText(context, text, duration)
      if (toast != null) {
        lastToast = toast
        lastToast!!.setGravity(Gravity.CENTER, 0, 0)
        lastToast!!.show()
      }
    } catch (e: Exception) {
    }
  }
}
