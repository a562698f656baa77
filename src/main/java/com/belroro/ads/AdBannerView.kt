/*
 * Hosts a banner ad that a BannerDelegate loads into an inner ad container, with an optional
 * placeholder layer underneath. Construction reads XML attributes, adds the placeholder layer and
 * then the ad container, and inflates the placeholder. Attaching registers the view with its
 * view-tree LifecycleOwner. ON_CREATE asynchronously checks whether the delegate is enabled,
 * optionally sets the height, and loads the ad once. ON_RESUME collapses the view if the delegate
 * has since been disabled. The delegate reports back through the BannerListener callbacks, which
 * switch between placeholder and ad, and onMeasure enforces aspectRatio whenever a dimension is
 * not exact.
 */
package com.belroro.ads

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.belroro.ads.AdsUtils.getAdListener
import com.belroro.ads.AdsUtils.logAds
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implementing LifecycleEventObserver lets the view register itself on the owner found in
 * onAttachedToWindow, and implementing BannerListener lets it pass itself to the delegate as the
 * callback target in loadBanner.
 */
open class AdBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleEventObserver, AdsUtils.BannerListener {


    /**
     * Restricts tag values to 0 through 11 at compile time; the companion gives each value two
     * names with the same number.
     */
    @IntDef(
        0,
        1,
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class AdTag {
        companion object {
            const val DEFAULT = 0
            const val ONE = 1
            const val TWO = 2
            const val THREE = 3
            const val FOUR = 4
            const val FIVES = 5
            const val SIX = 6
            const val SEVEN = 7
            const val EIGHT = 8
            const val NINE = 9
            const val TEN = 10
            const val ELEVEN = 11

            const val DEFAULT_TAG = 0
            const val ONE_TAG = 1
            const val TWO_TAG = 2
            const val THREE_TAG = 3
            const val FOUR_TAG = 4
            const val FIVE_TAG = 5
            const val SIX_TAG = 6
            const val SEVEN_TAG = 7
            const val EIGHT_TAG = 8
            const val NINE_TAG = 9
            const val TEN_TAG = 10
            const val ELEVEN_TAG = 11

        }
    }


    /**
     * Receives the placeholder view whenever one is set; setPlaceholderViewHolder replays the
     * callback for a placeholder that already exists.
     */
    interface PlaceholderViewHolder {
        fun onPlaceholderReady(view: View) {
        }
    }

    /**
     * Supplies the per-tag placeholder, size and loading behaviour; every method except
     * getBannerSize, isEnabled and loadBanner has a default.
     */
    interface BannerDelegate {
        fun isPreLoadPlaceholder(adTag: Int): Boolean = false

        fun getPlaceholderLayoutId(adTag: Int): Int = 0
        fun createPlaceholderView(adTag: Int): View? = null

        fun getBannerSize(adTag: Int): Size?

        suspend fun isEnabled(): Boolean
        /**
         * Returns null without calling loadBanner when the activity is not an AppCompatActivity.
         */
        fun loadBannerAd(adTag: Int, activity: ComponentActivity, container:  FrameLayout,listener: AdsUtils.BannerListener): Size? {
            return loadBanner(adTag, activity as? AppCompatActivity ?: return null, container, listener)
        }

        /**
         * The returned Size becomes this view's aspectRatio in the view's own loadBanner; null
         * leaves the previous ratio.
         */
        fun loadBanner(adTag: Int, activity: AppCompatActivity, container:  FrameLayout,listener: AdsUtils.BannerListener): Size?
        fun onPlaceholderAttached(adTag: Int, view: View) {
        }
    }


    interface BannerViewListener {
        fun show()

        fun hide()

        fun onBannerExposed()
    }

    /**
     * Added after the placeholder layer in addChildViews, so it draws on top of the placeholder.
     */
    val adsFrameLayout: FrameLayout by lazy { createAdsFrameLayout(context) }
    private var compatActivity: ComponentActivity? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set only on the first enabled ON_CREATE, and gates both startLoad and reloadAd.
     */
    private var bannerEnabled = false
    @AdTag
    private var adTag = 0
    private var preLoadPlaceholder = false
    @LayoutRes
    private var placeholderLayout=0
    /**
     * Comes from XML or from the delegate's loadBanner result, and is read only by onMeasure.
     */
    private var aspectRatio: Size? = null
    private var useInitSize: Boolean = false

    /**
     * Height in dp used as a fallback when useInitSize is set and the delegate gives no size.
     */
    var initSize: Size? = null

    private val placeholderFrameLayer: FrameLayout by lazy { createPlaceholderFrameLayer(context) }
    private var viewScope: CoroutineScope? = null
    private var placeholderView: View? = null
    private var placeholderViewHolder: PlaceholderViewHolder? = null
    /**
     * The customTag attribute wins, and adTag is read only when customTag is 0; XML attributes
     * override the delegate defaults for placeholder preloading and layout.
     */
    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.ATTRS)
            adTag = ta.getInt(R.styleable.AdBannerView_customTag, 0)
            if (adTag == AdTag.DEFAULT) {
                adTag = ta.getInt(R.styleable.AdBannerView_adTag, 0)
            }
            // When isInitSize is true, applyVendorInitSize may fill initSize from the current ads
            // vendor.
            ta.getBoolean(R.styleable.AdBannerView_isInitSize, false)
                .takeIf { it }
                ?.let { applyVendorInitSize() }
            useInitSize = ta.getBoolean(R.styleable.AdBannerView_isUseInitSize, false)
            // Size.parseSize accepts forms such as "16x9" or "16*9"; an unparseable value is
            // swallowed and leaves aspectRatio null.
            ta.getString(R.styleable.AdBannerView_aspectRatio).let { raw ->
                try {
                    aspectRatio = raw?.let {  Size.parseSize(it) }
                } catch (_: Exception) {
                }
            }
            val delegate = getAdListener()
            preLoadPlaceholder =
                ta.getBoolean(R.styleable.AdBannerView_isPreLoadPlaceholder, delegate?.isPreLoadPlaceholder(adTag)?:false)
            placeholderLayout = ta.getResourceId(R.styleable.AdBannerView_placeholderLayout,getAdListener()?.getPlaceholderLayoutId(adTag)?:0)
            ta.recycle()
        }
        // inflatePlaceholder must run after preLoadPlaceholder and placeholderLayout are read,
        // because it returns early when preloading is off.
        addChildViews()
        inflatePlaceholder()
    }

    /**
     * Recreated on demand after onDetachedFromWindow cancels it; the SupervisorJob keeps one
     * failed launch from cancelling the others.
     */
    private fun getViewScope(): CoroutineScope {
        viewScope?.let { return it }
        return CoroutineScope(Dispatchers.Main + SupervisorJob()).also { viewScope = it }
    }

    /**
     * Does nothing until ON_CREATE has enabled the banner. After that it loads again with the
     * given activity, but only if the delegate still reports enabled.
     */
    fun startLoad(activity: ComponentActivity) {
        if (!bannerEnabled) {
            return
        }
        val adListener = getAdListener()
        if(adListener ==null){
            logAds("AdBannerView====>Banner代理为空， bannerView隐藏")
            adsBannerViewListener?.hide()
            collapseViewDeferred()
            visibility = GONE
            return
        }
        getViewScope().launch {
            if (adListener.isEnabled()) {
                loadBanner(activity, adListener)
            }
        }
    }


    var adsBannerViewListener: BannerViewListener? = null


    /**
     * Hides the placeholder, then uses a one-shot global layout listener to copy the ad
     * container's laid-out height into this view's layoutParams, removing itself after the first
     * pass.
     */
    override fun onShow() {
        placeholderFrameLayer.visibility = GONE
        logAds("AdBannerView====>onAdShow--当前view宽度${adsFrameLayout.height}  ad高度${adsFrameLayout.getChildAt(0)?.height}")
        adsFrameLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                logAds(
                    "addOnGlobalLayoutListener-  ${height} " +
                            "当前view高度${adsFrameLayout.height}  ad高度${adsFrameLayout.getChildAt(0)?.height}"
                )
                if (height != adsFrameLayout.height) {
                    layoutParams.height = adsFrameLayout.height // 或者根据子视图高度进行调整
                    requestLayout() // 确保重新布局
                }
                adsFrameLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        adsBannerViewListener?.show()
    }

    override fun onClose() {
        logAds("AdBannerView====>adBannerView--onAdLoaded")
    }

    /**
     * Only logs; visibility and the placeholder are left as they are.
     */
    override fun onError(vararg errorArg: Any) {
        logAds("AdBannerView====>adBannerView--onAdLoadError")
    }

    override fun onClick() {

    }

    /**
     * Brings the placeholder back if one was preloaded; otherwise the whole view is removed from
     * layout.
     */
    override fun onSkip() {
        logAds("AdBannerView====>-onAdClosed")
        adsBannerViewListener?.hide()
        if (preLoadPlaceholder) {
            placeholderFrameLayer.visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    /**
     * A non-null size returned by the delegate replaces aspectRatio and so changes the next
     * onMeasure.
     */
    open fun loadBanner(activity: ComponentActivity, delegate: BannerDelegate) {
       val ratio= delegate.loadBannerAd(adTag, activity, adsFrameLayout, this)
        ratio?.let { aspectRatio = it }
    }

    /**
     * Posted so it runs on a later main-thread pass. collapseView removes every child, including
     * both layers, and sets the height to 0.
     */
    fun collapseViewDeferred() {
        post {
            collapseView(this@AdBannerView)
        }
    }

    /**
     * Setting any placeholder turns on preLoadPlaceholder, so onSkip will show it again. The
     * holder and delegate are notified before the layer's content is replaced.
     */
    fun setPlaceholder(view: View) {
        preLoadPlaceholder = true
        placeholderViewHolder?.onPlaceholderReady(view)
        getAdListener()?.onPlaceholderAttached(adTag, view)
        placeholderView = view
        placeholderFrameLayer.removeAllViews()
        placeholderFrameLayer.addView(view)
    }

    fun setPlaceholderViewHolder(placeholderViewHolder: PlaceholderViewHolder) {
        this.placeholderViewHolder=placeholderViewHolder
        placeholderView?.let { view ->
            placeholderViewHolder.onPlaceholderReady(view)
        }
    }
    fun addChildViews() {
        addView(placeholderFrameLayer)
        addView(adsFrameLayout)
    }

    /**
     * A layout resource takes priority over the delegate's createPlaceholderView. Inflating with
     * this as parent but attachToRoot false gives FrameLayout params without adding the view
     * twice.
     */
    fun inflatePlaceholder() {
        if (!preLoadPlaceholder) return
        val inflatedView = if (placeholderLayout != 0) {
            LayoutInflater.from(context).inflate(placeholderLayout, this, false)
        } else {
            getAdListener()?.createPlaceholderView(adTag)
        }
        inflatedView?.let { setPlaceholder(it) }
    }

    /**
     * Returns without observing when no ComponentActivity is in the context chain. A lifecycle
     * registry replays past events to a new observer, so a view attached after creation still
     * receives ON_CREATE and, if resumed, ON_RESUME.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 获取 ComponentActivity 的 lifecycle
        this.compatActivity = getActivity()
        if (compatActivity == null) {
            logAds("onAttachedToWindow  compatActivity is null")
            return;
        } // 使用 ViewTreeLifecycleOwner 动态获取 Owner
        this.lifecycleOwner = findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycle?.addObserver(this)
        logAds("onAttachedToWindow", "" + lifecycleOwner)
    }

    /**
     * Cancels any pending isEnabled checks or loads so they cannot touch a detached view.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消协程并移除观察者
        viewScope?.cancel()
        viewScope = null
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    /**
     * Example: ratio 375x75 gives 5.0. Take width EXACTLY 1000, height AT_MOST 800, measured
     * height 300 and no padding. The height resolves to 300, giving a current ratio of 3.33. Width
     * is exact, so newHeight is 1000/5 = 200, which resolves to min(200, 800, 300) = 200, so the
     * result is 1000x200.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val ratio = aspectRatio ?: return
        if (ratio.width <= 0 || ratio.height <= 0) return

        val targetRatio = ratio.width.toFloat() / ratio.height

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        var changed = false
        // When both specs are exact, the parent's size stands and the ratio is ignored.
        if (widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) {
            var resolvedWidth = resolveMeasureSpec(measuredWidth, measuredWidth, widthMeasureSpec)
            var resolvedHeight = resolveMeasureSpec(measuredHeight, measuredHeight, heightMeasureSpec)

            val currentRatio: Float = (resolvedWidth - paddingLeft - paddingRight).toFloat() / (resolvedHeight - paddingTop - paddingBottom)

            if (abs(currentRatio - targetRatio) < 1e-07) {
                return
            }

            // Width is adjusted first; height only if width was not adjusted
            if (widthMode != View.MeasureSpec.EXACTLY) {
                // Width is derived from the content height and the target ratio, then padding is
                // added back.
                val newWidth = ((resolvedHeight - paddingTop - paddingBottom) * targetRatio).toInt() + paddingLeft + paddingRight
                // resolveMeasureSpec caps the candidate at measuredWidth, so the new width is
                // accepted only if it does not grow beyond what super measured.
                if (heightMode == View.MeasureSpec.EXACTLY) {
                    resolvedWidth = resolveMeasureSpec(newWidth, measuredWidth, widthMeasureSpec)
                }
                // Accepting the width sets changed, which skips the height adjustment below.
                if (newWidth <= resolvedWidth) {
                    changed = true
                    resolvedWidth = newWidth
                }
            }
            if (!changed && heightMode != View.MeasureSpec.EXACTLY) {
                val newHeight = ((resolvedWidth - paddingLeft - paddingRight) / targetRatio).toInt() + paddingTop + paddingBottom
                if (widthMode == View.MeasureSpec.EXACTLY) {
                    resolvedHeight = resolveMeasureSpec(newHeight, measuredHeight, heightMeasureSpec)
                }
                if (newHeight <= resolvedHeight) {
                    resolvedHeight = newHeight
                }
            }
            setMeasuredDimension(resolvedWidth, resolvedHeight)
        }
    }

    /**
     * Only ON_CREATE and ON_RESUME are handled; other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            logAds("AdBannerView====>开始加载banner广告--$adTag "+getAdListener())
            try {
                val adListener = getAdListener()
                if(adListener==null){
                    logAds("AdBannerView====>Banner代理为空， bannerView隐藏")
                    adsBannerViewListener?.hide()
                    visibility = GONE
                    return
                }
                // Runs on the main dispatcher, so layout params and visibility can be changed
                // directly after the suspend call.
                getViewScope().launch {
                    if (adListener.isEnabled()) {
                        logAds("AdBannerView====>Banner开关已打开")
                        if (useInitSize) {
                            logAds("AdBannerView====>Banner使用固定初始化尺寸")
                            post { notifyExposedIfVisible(this@AdBannerView) }
                            logAds("AdBannerView====>Banner开始设置尺寸")
                            logAds("AdBannerView====>Banner初始化尺寸：${initSize ?: "null"}")
                            // The delegate's getBannerSize for this tag takes priority, with
                            // initSize as the fallback; the height is treated as dp.
                            val size = getAdListener()?.let { delegate ->
                                delegate.getBannerSize(adTag).also {
                                    logAds("AdBannerView====>Banner代理尺寸：${it ?: "null"}")
                                } ?: initSize
                            } ?: initSize
                            size?.let { size ->
                                val layoutParams = layoutParams
                                val context = this@AdBannerView.context
                                // Only the height changes; the width keeps whatever the layout
                                // gave it.
                                layoutParams.height = dpToPx(context, size.height.toFloat())
                                requestLayout() // 请求重新布局
                            }
                        }
                        // Because bannerEnabled flips only once, later ON_CREATE events never
                        // reload. The activity comes from attach time, or else from the source if
                        // it is a ComponentActivity.
                        if (!bannerEnabled) {
                            bannerEnabled = true
                            (compatActivity ?: source as? ComponentActivity)?.let {
                                loadBanner(it, adListener)
                                visibility =VISIBLE
                            }
                        }
                        return@launch
                    } else {
                        if (bannerEnabled) {
                            adsBannerViewListener?.hide()
                            visibility = INVISIBLE
                        } else {
                            adsBannerViewListener?.hide()
                        }
                    }
                }
            } catch (_: Exception) {
                adsBannerViewListener?.hide()
            }
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            reloadAd()
        }
    }

    /**
     * Never loads an ad. It only re-checks the delegate, and hides and collapses the view when the
     * delegate is missing or disabled.
     */
    fun reloadAd(){
        if (!bannerEnabled) {
            return
        }
        val adListener = getAdListener()
        if(adListener ==null){
            logAds("AdBannerView====>Banner代理为空， bannerView隐藏")
            adsBannerViewListener?.hide()
            collapseViewDeferred()
            visibility = GONE
            return
        }
        getViewScope().launch {
            if (!adListener.isEnabled()) {
                adsBannerViewListener?.hide()
                collapseViewDeferred()
                visibility = GONE
            }
        }
    }

    /**
     * Example: desiredSize 200, otherSize 300, AT_MOST 800 gives 200. EXACTLY 500 gives 500
     * regardless of the other arguments. UNSPECIFIED with desiredSize 400 and otherSize 300 gives
     * 300.
     */
    fun resolveMeasureSpec(desiredSize: Int, otherSize: Int, measureSpec: Int): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        val size = View.MeasureSpec.getSize(measureSpec)
        return when (mode) {
            View.MeasureSpec.EXACTLY -> size
            View.MeasureSpec.AT_MOST -> desiredSize.coerceAtMost(size).coerceAtMost(otherSize)

            View.MeasureSpec.UNSPECIFIED -> desiredSize.coerceAtMost(otherSize)
            else -> desiredSize
        }
    }

    /**
     * Rounds to the nearest pixel: 75 dp at density 2.75 is 206.25, and adding 0.5 truncates to
     * 206.
     */
    open fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density // 获取设备密度
        return (dp * density + 0.5f).toInt() // 转换为整数像素
    }

    // 示例：将像素转换为 dp
    @Suppress("unused")
    open fun pxToDp(context: Context, px: Float): Int {
        val density = context.resources.displayMetrics.density
        return (px / density + 0.5f).toInt() // 转换为整数 dp
    }

    // 通用查找 Activity 的方法
    fun getActivity(context: Context = this.context): ComponentActivity? {
        if (context is ComponentActivity) {
            return context
        }
        if (context is ContextWrapper) {
            return getActivity(context.baseContext)
        }
        return null
    }

    /**
     * Maps the current vendor's type string to a fixed initial size. An unlisted type returns from
     * the function and leaves initSize unchanged, as does a missing vendor.
     */
    fun applyVendorInitSize() {
        // 获取当前广告供应商对象，如果为空则直接返回
        val adsVendor = AdsUtils.getCurrentAdsOrNull() ?: return

        initSize = when (adsVendor.getAdsType()) {
            "VIVO_ADS" -> Size(375, 81)
            "TT_ADS" -> Size(375, 75)
            "XY_ADS" -> Size(375, 81)
            "GOOGLE_ADS" -> Size(375, 75)
            "OPPO_ADS" -> Size(375, 75)
            "VUNGLE_ADS" -> Size(375, 81)
            "XIAOMI_ADS" -> Size(375, 81)
            "FS_ADS" -> Size(375, 75)
            "HW_ADS" -> Size(375, 57)
            else -> return // 不在处理列表时直接退出
        }
    }

    companion object {
        private fun createAdsFrameLayout(context: Context): FrameLayout {
            val frameLayout = FrameLayout(context)
            frameLayout.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            return frameLayout
        }
        private fun createPlaceholderFrameLayer(context: Context): FrameLayout {
            val frameLayout = FrameLayout(context)
            // Clear wherever the placeholder view does not cover the layer.
            frameLayout.setBackgroundColor(Color.TRANSPARENT)
            frameLayout.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            return frameLayout
        }

        /**
         * Removing all children also removes the placeholder layer and ad container; only
         * addChildViews would put them back.
         */
        private fun collapseView(view: AdBannerView) {
            // 移除子视图并重置高度
            view.removeAllViews()
            view.layoutParams.height = 0
            view.requestLayout() // 重新布局
        }

        /**
         * Runs from a posted call, after layout, so a height of 0 means the view was never laid
         * out or has been collapsed.
         */
        private fun notifyExposedIfVisible(view: AdBannerView) {
            // 仅在高度有效时向外回调
            if (view.height != 0) {
                view.adsBannerViewListener?.onBannerExposed()
            }
        }
    }
}
