/*
 * Base fragment that builds its view through subclass hooks, runs one-shot load callbacks and can
 * style the status bar with ImmersionBar. It also forwards the toast and loading calls of
 * ToastOwner to the hosting BaseActivity. onCreateView calls inflateContent, which is expected to
 * set rootView through setRootView; if it does not, the getLayoutId layout is inflated as a
 * fallback, and the result goes to onViewInflated. onResume runs onLoadData once per view
 * lifetime, because onDestroyView clears isDataLoaded. Each Popup-related override first calls the
 * activity's own method and only uses LoadDialogManager when that expression is null.
 */
package com.ralbenex.commonbase.base.frg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.host.Popup
import app.host.ToastOwner
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import com.ralbenex.commonbase.base.dialog.LoadDialogManager
import com.gyf.immersionbar.ImmersionBar

abstract class BaseFragment : Fragment(), ToastOwner {

    /**
     * Set by inflateContent or by the fallback in onCreateView, and cleared in onDestroyView.
     */
    private var rootView: View? = null
    /**
     * Guards onLoadData so it runs once until onDestroyView or setDataLoaded(false) clears it.
     */
    private var isDataLoaded = false
    /**
     * Guards onLazyLoad; nothing in this class resets it, so it lasts for the fragment instance.
     */
    private var isLazyInitDone = false

    //是否已销毁
    private var isDestroyedFlag = false
    /**
     * Checked first in onCreateView, so a true result applies the status-bar styling before any
     * content is inflated.
     */
    open fun isImmersionEnabled(): Boolean = false

    /**
     * Reads a shared flag on BaseActivity, so every fragment sees the same value.
     */
    fun isActivityBusy(): Boolean {
        return BaseActivity.isRapidClick
    }


    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun inflateContent(inflater: LayoutInflater, group: ViewGroup?)

    abstract fun onLoadData()

    /**
     * Only onHiddenChanged calls this, so it fires on a show after hide() and never on the first
     * add.
     */
    open fun onLazyLoad() {}

    open fun onViewInflated(rootLayout: View) {
    }

    //传递生命周期
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        //获取沉浸式状态
        if (isImmersionEnabled()) {
            initImmersion()
        }
        // 子类可以在这里实现自己的 view 初始化逻辑
        inflateContent(inflater, container)

        // fallback 机制：如果未初始化 rootView，则自动 inflate
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }

        retainInstance = true
        return rootView?.apply {
            onViewInflated(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before onLoadData runs, so a subclass can call setDataLoaded(false)
        // inside onLoadData and get another load on the next resume.
        if (!isDataLoaded) {
            isDataLoaded = true
            onLoadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !isLazyInitDone) {
            onLazyLoad()
            isLazyInitDone = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is recreated, for example when the fragment returns from the back stack,
        // the next onResume loads data again.
        isDataLoaded = false
        rootView = null
    }

    override fun onDestroy() {
        isDestroyedFlag = true
        super.onDestroy()
    }


    open fun isFitsSystemWindows(): Boolean = true
    open fun isStatusBarDarkFont(): Boolean = false

    @ColorRes
    open fun getStatusBarColor(): Int = android.R.color.white
    open fun onImmersionBarInit(immersionBar: ImmersionBar) {}
    fun initImmersion() {
        // initImmersionBar configures the builder first and init() applies it, so the
        // configuration must happen before init.
        val immersionBar = ImmersionBar.with(this)
        initImmersionBar(immersionBar)
        immersionBar.init()
    }
    /**
     * The defaults are applied first and onImmersionBarInit runs last, so a subclass hook can
     * override any of them.
     */
    open fun initImmersionBar(immersionBar: ImmersionBar) {
        immersionBar.fullScreen(false)
        immersionBar.statusBarColor(getStatusBarColor())
        immersionBar.statusBarDarkFont(isStatusBarDarkFont())
        immersionBar.fitsSystemWindows(isFitsSystemWindows())
        onImmersionBarInit(immersionBar)
    }

    fun startActivityOf(clazz: Class<out Activity>) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        startActivity(Intent(requireActivity(), clazz))
    }

    fun runOnUiThread(action: Runnable) {
        // When the fragment is detached, activity is null and the action is silently dropped.
        activity?.runOnUiThread(action)
    }

    /**
     * 用于标识各自的fragment
     */
    fun getUniqueTag(): String {
        // The simple class name plus the current millisecond, so calls made in different
        // milliseconds produce different strings.
        return "${this::class.java.simpleName}#${System.currentTimeMillis()}"
    }

    fun setRootView(view: View?) {
        rootView = view
    }

    fun getRootView(): View? = rootView


    fun setDataLoaded(loaded: Boolean) {
        isDataLoaded = loaded
    }

    fun isDataLoaded(): Boolean = isDataLoaded


    fun setLazyInitDone(done: Boolean) {
        isLazyInitDone = done
    }

    fun isLazyInitDone(): Boolean = isLazyInitDone

    fun setDestroyedFlag(destroyed: Boolean) {
        isDestroyedFlag = destroyed
    }

    fun isDestroyedFlag(): Boolean = isDestroyedFlag

    private fun getBaseActivity(): BaseActivity? {
        return activity as? BaseActivity
    }

    /**
     * Returns without running the action while BaseActivity.isRapidClick is true; otherwise the
     * action runs synchronously on the caller's thread.
     */
    fun runIfAlive(action: () -> Unit) {
        if (isActivityBusy()){
            return
        }
        action()
    }

    fun replaceFragment(
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        newFragment: BaseFragment,
        addToBackStack: Boolean = true
    ) {
        val transaction = fragmentManager.beginTransaction()
        // The tag and the back-stack name both come from getUniqueTag on newFragment.
        transaction.replace(containerId, newFragment, newFragment.getUniqueTag())
        if (addToBackStack) {
            transaction.addToBackStack(newFragment.getUniqueTag())
        }
        // commitAllowingStateLoss lets the transaction commit after state is saved, accepting that
        // the change may be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    fun removeSelf() {
        parentFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            .remove(this)
            .commitAllowingStateLoss()
        // After the removal is scheduled, the hosting BaseActivity reapplies its own status-bar
        // setup.
        if (requireActivity() is BaseActivity){
            (requireActivity() as BaseActivity).setupImmersionBar()
        }
    }

    fun popBack(){
        // Schedules the pop asynchronously, whereas popBackImmediate executes pending transactions
        // and pops before it returns.
        parentFragmentManager.popBackStack()
    }

    fun popBackImmediate(){
        parentFragmentManager.popBackStackImmediate()
    }

    // 使用LoadDialog弹窗
    override fun getPopup(): Popup? {
        // Prefers the activity's popup and otherwise builds a new LoadDialog for that activity on
        // each call; returns null when the host is not a BaseActivity.
        return getBaseActivity()?.getPopup() ?: getBaseActivity()?.let { LoadDialog(it) }
    }

    override fun showToast(resInt: Int) {
        getBaseActivity()?.showToast(resInt)
    }

    override fun showMessage(msg: String?) {
        getBaseActivity()?.showMessage(msg)
    }

    override fun hideLoading() {
        // The fallback runs only when the activity call yields null, and it needs both a popup and
        // a BaseActivity. With no BaseActivity both sides are null, so nothing happens; the same
        // pattern repeats in the overrides below.
        getBaseActivity()?.hideLoading() ?: getPopup()
            ?.let { getBaseActivity()?.let { it1 -> LoadDialogManager.instance.dismissLoading(it1, it) } }
    }

    override fun setEmptyState(isCancelable: Boolean) {
        getBaseActivity()?.setEmptyState(isCancelable)
            ?: getPopup()?.let {
                getBaseActivity()?.let { it1 ->
                    LoadDialogManager.instance.setCancelable(
                        it1,
                        it,
                        isCancelable
                    )
                }
            }
    }

    override fun setLoading(state: Boolean) {
        getBaseActivity()?.setLoading(state) ?: getPopup()
            ?.let { getBaseActivity()?.let { it1 -> LoadDialogManager.instance.setCanceledOnTouchOutsideFromActivity(it1, it, state) } }
    }

    override fun showStatusState(@StringRes message: Int, state: Boolean, delay: Long) {
        getBaseActivity()?.showStatusState(message, state, delay) ?: getPopup()
            ?.let {
                getBaseActivity()?.let { it1 ->
                    LoadDialogManager.instance.showLoadingRes(
                        it1,
                        it,
                        message,
                        state,
                        delay
                    )
                }
            }
    }

    override fun showDialogMessage(message: String?, isLoading: Boolean, delayMillis: Long) {
        getBaseActivity()?.showDialogMessage(message, isLoading, delayMillis) ?: getPopup()
            ?.let {
                getBaseActivity()?.let { it1 ->
                    LoadDialogManager.instance.showLoadingText(
                        it1,
                        it, message, isLoading, delayMillis
                    )
                }
            }
    }

    override fun showDelayedState(state: Boolean, delay: Long) {
        // ToastOwner's default implementation is used unchanged, as it is in showToastMessage and
        // showResourceState.
        super.showDelayedState(state, delay)
    }


    override fun showTimedState(state: Boolean, delay: Long) {
        getBaseActivity()?.showTimedState(state, delay) ?: getPopup()
            ?.let { getBaseActivity()?.let { it1 -> LoadDialogManager.instance.showLoading(it1, it, state, delay) } }
    }

    override fun showToastMessage(
        message: String?,
        isLoading: Boolean,
        delay: Long
    ) {
        super.showToastMessage(message, isLoading, delay)
    }

    override fun showResourceState(@StringRes resId: Int, state: Boolean, delay: Long) {
        super.showResourceState(resId, state, delay)
    }


}
