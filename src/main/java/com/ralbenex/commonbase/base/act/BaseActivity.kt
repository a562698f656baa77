/*
 * Base activity that sets the content view, configures the status bar through ImmersionBar, can
 * pad the content view to the measured status-bar height, and subscribes to UiEventBus toast and
 * load-dialog events. Each incoming event is routed to a ToastOwner method, which hops onto the UI
 * thread and hands off to LoadDialogManager or ToastUtil with the lazily built LoadDialog.
 * onCreate calls initLayout before the status-bar steps. The rapid-click timestamp sits in the
 * companion, so a tap in one screen counts toward the check in every other subclass.
 */
package com.ralbenex.commonbase.base.act

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import com.ralbenex.commonbase.base.dialog.LoadDialogManager
import com.ralbenex.commonbase.base.frg.BaseFragment
import com.ralbenex.commonbase.utils.ToastUtil
import com.ralbenex.commonbase.utils.UiEventBus
import com.gyf.immersionbar.ImmersionBar
import app.host.ToastOwner
import kotlin.jvm.JvmStatic
import kotlin.math.abs

abstract class BaseActivity : AppCompatActivity(), ToastOwner {
    companion object {
        private const val clickInterval = 300

        // 上次点击时间，用于快速点击判断
        private var lastClickTime: Long = 0

        /**
         * Every read records the current time, so the getter has a side effect. With reads at 1000
         * ms and 1200 ms, the second returns true because 200 < 300. Without abs, a backward clock
         * change would give a negative gap that always counted as rapid.
         */
        @JvmStatic
        val isRapidClick: Boolean
            get() {
                val currentTime = System.currentTimeMillis()
                val isRapidClick = abs(currentTime - lastClickTime) < clickInterval
                lastClickTime = currentTime
                return isRapidClick
            }

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //常规功能(基础属性）
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 基础属性（通常都需要有）
    val className: String = javaClass.simpleName
    var pageTitle: String = ""
    var pageTag: String? = null
    private var paused = false


    // 入参-是否去除statusBar的自适应
    open fun skipStatusBarPadding():Boolean{
        return false
    }

    open fun skipImmersionBar(): Boolean {
        return false
    }

    /**
     * isOpaqueStatusBar, isDarkFont and getStatusBarColor are read only by initImmersionBar, so
     * overriding them has no effect when skipImmersionBar or customImmersionBar returns true.
     */
    open fun isOpaqueStatusBar(): Boolean {
        return false
    }
    open fun isDarkFont(): Boolean {
        return true
    }

    @ColorRes
    open fun getStatusBarColor(): Int = android.R.color.white


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //生命周期
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * A subclass returning 0 gets no content view from this method.
     */
    open fun initLayout() {
        if (getLayoutId() != 0) setContentView(getLayoutId())
    }

    /**
     * 生命周期:onCreate 【界面状态调整】
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first because the padding step below looks up and pads
        // android.R.id.content.
        initLayout()
        if (!skipImmersionBar()) setupImmersionBar()
        if(!skipStatusBarPadding())
        try {
            val content: ViewGroup = window.decorView.findViewById(android.R.id.content)!!
            // Posting defers the measurement until after layout, when the visible frame reflects
            // the status bar; rect.top is then taken as its height.
            content.post {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                val statusBarHeight = rect.top
                // Top padding is replaced only when the frame top is greater than the
                // ImmersionBar.getStatusBarHeight value. Otherwise the padding is left as it is.
                if (statusBarHeight > ImmersionBar.getStatusBarHeight(this)) {
                    content.setPadding(
                        content.paddingLeft,
                        statusBarHeight,
                        content.paddingRight,
                        content.paddingBottom
                    )
                }
            }
        } catch (e: Exception) {

        }

        if (isEventBusEnabled()) {
            UiEventBus.observeToast(this) { event ->
                // 仅比较，不影响后续处理
                event.owner?.let { it == this }
                // A toast event with both text and a resource id produces two toasts, text first.
                event.message?.let { showMessage(it) }
                event.resId?.let { showToast(it) }
            }

            UiEventBus.observeLoadDialog(this) { event ->
                // 仅比较，不影响后续处理
                event.getLifecycleOwner()?.let { it == this }

                // A false isShow always hides. With a blank message, a style res of null or 0
                // shows the plain timed state, and any other value goes to showStatusState as a
                // string resource. A non-blank message takes precedence over the style.
                // isPersistent is inverted, so a persistent event is shown with
                // canceledOnTouchOutside false.
                if (!event.isShow) {
                    hideLoading()
                } else {
                    if (event.message.isNullOrBlank()) {
                        when {
                            event.getStyleRes() == null -> {
                                showTimedState(!event.isPersistent, event.delay)
                            }

                            event.getStyleRes() == 0 -> {
                                showTimedState(!event.isPersistent, event.delay)
                            }

                            else -> {
                                showStatusState(
                                    event.getStyleRes()!!,
                                    !event.isPersistent,
                                    event.delay
                                )
                            }
                        }
                    } else {
                        showDialogMessage(event.message, !event.isPersistent, event.delay)
                    }
                }
            }
        }
    }

    /**
     * Return false to skip both UiEventBus subscriptions in onCreate.
     */
    open fun isEventBusEnabled(): Boolean {
        return true
    }

    // ImmersionBar 可定制
    open fun customImmersionBar(immersionBar: ImmersionBar): Boolean {
        return false // 默认不自定义
    }

    open fun onImmersionBarReady(immersionBar: ImmersionBar) {}

    /**
     * If customImmersionBar returns true, initImmersionBar and onImmersionBarReady are skipped. init
     * is called in both cases.
     */
    fun setupImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        if (!customImmersionBar(immersionBar)) {
            initImmersionBar(immersionBar)
        }
        immersionBar.init()
    }

    /**
     * The defaults are applied first and onImmersionBarReady runs last, so the hook can override
     * any of them before setupImmersionBar calls init.
     */
    open fun initImmersionBar(bar: ImmersionBar) {
        bar.fullScreen(isOpaqueStatusBar())
        bar.statusBarColor(getStatusBarColor())
        bar.statusBarDarkFont(isDarkFont())
        bar.fitsSystemWindows(true)
        onImmersionBarReady(bar)
    }

    override fun onResume() {
        paused = true
        super.onResume()
        // The flag is cleared after the hook, so onFirstResume runs after super.onResume and only
        // on the first resume, unless isFirstResume is set back to true.
        if (isFirstResume) {
            onFirstResume()
        }
        isFirstResume = false
    }

    var isFirstResume: Boolean = true
    open fun onFirstResume() {}


    override fun onPause() {
        super.onPause()
        paused = false
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Loading Function
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

    var isLoadingShown: Boolean = false

    /**
     * Creating the dialog sets isLoadingShown, so the flag records that the lazy dialog exists,
     * not that it is visible. hideLoading checks it so that it does not build a dialog just to
     * dismiss it.
     */
    override val loadDialog: LoadDialog by lazy {
        LoadDialog(this).also {
            isLoadingShown = true
        }
    }

    /**
     * Each loading and toast method posts through runOnUiThread, so background threads may call
     * them; on the main thread the block runs immediately.
     */
    override fun setEmptyState(canceledOnTouchOutside: Boolean) {
        runOnUiThread { LoadDialogManager.setCancelable(this, loadDialog, canceledOnTouchOutside) }
    }

    override fun setLoading(canceledOnTouchOutside: Boolean) {
        runOnUiThread {
            LoadDialogManager.setCanceledOnTouchOutsideFromActivity(this, loadDialog, canceledOnTouchOutside)
        }
    }

    override fun showTimedState(canceledOnTouchOutside: Boolean, delay: Long) {
        runOnUiThread {
            LoadDialogManager.showLoading(this, loadDialog, canceledOnTouchOutside, delay)
        }
    }

    override fun showDialogMessage(message: String?, canceledOnTouchOutside: Boolean, delay: Long) {
        runOnUiThread {
            LoadDialogManager.showLoadingText(this, loadDialog, message, canceledOnTouchOutside, delay)
        }
    }

    override fun showStatusState(
        @StringRes resId: Int,
        canceledOnTouchOutside: Boolean,
        delay: Long
    ) {
        runOnUiThread {
            LoadDialogManager.showLoadingRes(this, loadDialog, resId, canceledOnTouchOutside, delay)
        }
    }

    override fun hideLoading() {
        runOnUiThread { if (isLoadingShown) LoadDialogManager.dismissLoading(this, loadDialog) }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //简单消息扩展
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun showMessage(msg: String?) {
        runOnUiThread { ToastUtil.showTextToast(this, msg, Toast.LENGTH_SHORT) }
    }

    override fun showToast(@StringRes msg: Int) {
        runOnUiThread { ToastUtil.showResourceToast(this, msg, Toast.LENGTH_SHORT) }
    }

    override fun showDelayedState(canceledOnTouchOutside: Boolean, delay: Long) {
        // These three overrides forward to the ToastOwner interface defaults, which
        // super<ToastOwner> selects explicitly.
        super<ToastOwner>.showDelayedState(canceledOnTouchOutside, delay)
    }

    override fun showResourceState(
        @StringRes resId: Int,
        canceledOnTouchOutside: Boolean,
        delay: Long
    ) {
        super<ToastOwner>.showResourceState(resId, canceledOnTouchOutside, delay)
    }

    override fun showToastMessage(
        message: String?,
        canceledOnTouchOutside: Boolean,
        delay: Long
    ) {
        super<ToastOwner>.showToastMessage(message, canceledOnTouchOutside, delay)
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //常规功能扩展
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

    fun addFragment(
        @IdRes containerViewId: Int,
        fragment: BaseFragment,
        isAddToBackStack: Boolean = true,
        tag: String? = null
    ) {
        // The back-stack entry is named by fragment.getUniqueTag(), separate from the lookup tag.
        // commitAllowingStateLoss lets the commit go through after state has been saved, but the
        // transaction may then be lost on restore.
        with(supportFragmentManager.beginTransaction()) {
            add(containerViewId, fragment, tag)
            if (isAddToBackStack) {
                addToBackStack(fragment.getUniqueTag())
            }
            commitAllowingStateLoss()
        }
    }

    /**
     * Only Exception subclasses are caught, printed and swallowed; Errors still propagate.
     */
    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun launch(clazz: Class<out Activity>) {
        val intent = Intent(this, clazz)
        startActivity(intent)
    }


    open fun isMainThread(): Boolean {
        // Looper.myLooper() is null on a thread without a looper, which compares unequal and gives
        // false.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /**
     * isRapidClick records the time even when it reports a rapid click, so steady taps keep
     * extending the window. With taps at t, t+200 and t+400, only the first runs, since each later
     * gap is 200 < 300. The first call passes because lastClickTime starts at 0.
     */
    fun runIfNotRapid(block: () -> Unit) {
        if (isRapidClick) {
            return
        }
        block()

    }

}
