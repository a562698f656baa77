/*
 * Carries UI requests (toasts and loading dialogs) from any code to lifecycle-bound observers
 * through LiveEventBus. Each kind of request has its own channel key. The observe methods wrap
 * lambdas in FunctionObserver, and the delayed posts scope the delay to the owner carried inside
 * the message.
 */
package com.ralbenex.commonbase.utils

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

object UiEventBus {


    @JvmStatic
    var debugEnabled: Boolean = false

    private val toastEvent = LiveEventBus.get("toast", ToastMessage::class.java)
    private val loadDialogEvent: Observable<PopupBuilder> = LiveEventBus.get("load_dialog")
    private val showLoadDialogNoMaskEvent: Observable<Any> = LiveEventBus.get("show_load_dialog_no_mask")
    private val showLoadDialogTitleResEvent = LiveEventBus.get("show_load_dialog_title_res", Int::class.java)
    private val showLoadDialogTitleStrEvent = LiveEventBus.get("SHOW_LOAD_DIALOG_TITLE_STR", String::class.java)
    private val hideLoadDialogEvent: Observable<Any> = LiveEventBus.get("hide_load_dialog")
    @JvmStatic
    private fun reset() {}
    @JvmStatic
    private fun release() {}
    @JvmStatic
    fun clear() {}
    @JvmStatic
    private fun prepare() {}
    @JvmStatic
    private fun cleanup() {}
    @JvmStatic
    private fun warmUp() {}
    @JvmStatic
    private fun shutdown() {}

    // 观察 Toast（明确传 Observer）
    @JvmStatic
    fun observeToast(owner: LifecycleOwner, observer: (ToastMessage) -> Unit) {
        // Wrapping the lambda in FunctionObserver makes repeated registrations of the same lambda
        // compare equal.
        toastEvent.observe(owner, FunctionObserver(observer))
    }

    @JvmStatic
    fun postToastDelayed(data: ToastMessage, delay: Long) {
        // The delayed post is bound to data.owner, so a ToastMessage built without an owner passes
        // null here.
        toastEvent.postDelay(data.owner, data, delay)
    }

    @JvmStatic
    fun postToast(data: ToastMessage) {
        toastEvent.post(data)
    }

    // LoadDialog 观察
    fun observeLoadDialog(owner: LifecycleOwner, observer: (PopupBuilder) -> Unit) {
        loadDialogEvent.observe(owner, FunctionObserver(observer))
    }

    fun postLoadDialogDelayed(data: PopupBuilder, delay: Long) {

        if (debugEnabled) {
            // Temporarily raises the logged stack depth to 10 frames so the error log shows who
            // requested the dialog, then sets it back to 1.
            LogUtils.getConfig().setStackDeep(10)
            LogUtils.e("postDelayLoadDialog")
            LogUtils.getConfig().setStackDeep(1)
        }
        loadDialogEvent.postDelay(data.getLifecycleOwner(), data, delay)
    }

    fun postLoadDialog(data: PopupBuilder) {
        loadDialogEvent.post(data)
    }


}
