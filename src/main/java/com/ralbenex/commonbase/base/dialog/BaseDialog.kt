/*
 * Base dialog that applies a transparent window background, sets its layout, then tracks whether
 * the screen is 600dp wide or less and calls subclass hooks when that changes. show sizes the
 * window to widthRatio of the display width and registers a configuration listener on the context;
 * dismiss unregisters it, so size changes while showing re-run refreshAdaptUI. onCreate sets the
 * content view before the screen check and initViews, so both can reach the layout.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.commonbase.R

abstract class BaseDialog : AppCompatDialog {
    constructor(context: Context) : super(context)


 /**
  * A single lazily created listener is reused, so register and unregister always refer to the same
  * object.
  */
 val configCallbacks: ComponentCallbacks by lazy { ConfigChangeListener(this) }

    override fun dismiss() {
        super.dismiss()
        context.unregisterComponentCallbacks(configCallbacks)
    }

    //对话框 当前尺寸 属性
    var isCreated: Boolean = false
        private set
    // 用于存储是否为小屏幕状态
    var isSmallScreen = true

    var isAdaptEnabled: Boolean = true

    var widthRatio: Float = 0.8f

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //生命周期
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

    abstract fun getLayoutId(): Int

    /**
     * 初始化视图（延迟到布局加载后）
     */
    abstract fun initViews()

    /** 设置布局（子类可重写自定义绑定） */
    open fun setupContentView() {
        if (getLayoutId() != 0) setContentView(getLayoutId())
    }

    /** 初始化视图绑定 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setupContentView()
        isCreated = true
        // 初始化屏幕状态检测
        val currentConfig = context.resources.configuration
        // The check is forced on creation. isSmallScreen starts true, so a small screen fires no
        // hook, while a large one fires screenChange then screenSmallToLarge with true and turns
        // isAdaptEnabled off.
        refreshAdaptUI(currentConfig, true)
        initViews()
    }

    override fun show() {
        super.show()
        window?.let { w ->
            val dm = w.context.resources.displayMetrics
            // With a 1080-pixel-wide display and the default 0.8 ratio, the width is 864 pixels;
            // the height wraps the content.
            val width = (dm.widthPixels * widthRatio).toInt()
            w.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Unregistering first keeps repeated show calls from registering the listener twice.
        context.unregisterComponentCallbacks(configCallbacks)
        context.registerComponentCallbacks(configCallbacks)
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //配置变化适配
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 配置变化回调
     */
    class ConfigChangeListener(private val dialog: BaseDialog) :
        ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // 当配置变化时的回调
            dialog.handleConfigChange(newConfig)
        }

        override fun onLowMemory() {
        }
    }

    /**
     * 处理配置变化回调
     */
    fun handleConfigChange(newConfig: Configuration) {
        // Exceptions from subclass hooks are printed and swallowed, so they do not escape the
        // configuration callback.
        try {
            refreshAdaptUI(newConfig)
        } catch (E: Exception) {
            E.printStackTrace()
        }
    }

    open fun refreshAdaptUI(configuration: Configuration, isForceChange: Boolean = false) {
        // 600dp counts as small and 601dp as large. Hooks fire only when the state changes, and
        // screenChange always runs before the direction-specific hook.
        val isCurrentlySmall = configuration.screenWidthDp <= 600
        //刷新各屏幕大小的UI
        if (!isCurrentlySmall) {
            if (isSmallScreen) {
                isSmallScreen = false
                if (isForceChange) isAdaptEnabled = false
                screenChange(isForceChange)
                screenSmallToLarge(isForceChange)
            }
        } else {
            if (!isSmallScreen) {
                isSmallScreen = true
                screenChange(isForceChange)
                screenLargeToSmall(isForceChange)
            }
        }
    }

    /**
     * 屏幕从大到小切换的回调
     */
    open fun screenLargeToSmall(isForceChange: Boolean = false) {
    }

    /**
     * 屏幕从小到大切换的回调
     */
    open fun screenSmallToLarge(isForceChange: Boolean = false) {

    }

    /**
     * 屏幕切换的回调
     * 此方法为屏幕尺寸变化后上述方法均会配合本方法调用
     */
    open fun screenChange(isForceChange: Boolean = false) {

    }
}
