/*
 * Draws the current DrawBean through a Matrix that a lazily built ZoomController also uses for pan
 * and zoom touches. A layout size change calls requestRedraw; a new, non-equivalent bean first
 * resets the matrix. When widget and image sizes are positive, requestRedraw fits the image into
 * the stored bounds and saves that as the controller's initial state. cachedBean is kept beside
 * the current bean for preview drawing and restoreState, and cacheMap holds objects by class name
 * or string key until close.
 */
package app.overlay

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import app.valrorel.BitmapValroRel
import app.valrorel.BitmapListener
import app.valrorel.DelegatingValroRel
import app.valrorel.DrawBean
import app.valrorel.EditableBean
import app.valrorel.FlippedBean
import app.gesture.InvalidateListener
import app.gesture.ZoomController
import app.geometry2.DensityUtil
import java.io.Closeable
import org.jetbrains.annotations.TestOnly

/**
 * 繪製圖片的覆蓋物，支援圖片的縮放、移動手勢。
 */
open class ValroRelView(context: Application) : OverlayBase(context),
    InvalidateListener,
    BitmapListener, Closeable {
    private var sourceBean: DrawBean? = null
    var cachedBean: DrawBean? = null
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    private var previewing: Boolean = false

    /**
     * Only reassignment runs this setter and forwards the matrix; in-place edits such as reset or
     * setRectToRect never call setMatrix.
     */
    open var matrix = Matrix()
        set(value) {
            field = value
            proxy.setMatrix(value)
        }
    val pointBuffer by lazy { FloatArray(2) }

    /**
     * Holds both class-name keys from getOrCreateObject and string keys such as the two constants
     * below; values may be null.
     */
    val cacheMap by lazy { HashMap<String, Any?>() }


    /**
     * 增加滑動和縮放手勢功能
     */
    val proxy by lazy { createProxy(context, this) }

    /**
     * 寬高改變，記錄宿主視圖尺寸並去重繪圖片
     */
    override fun onLayoutChanged(oldWidth: Int, oldHeight: Int, newWidth: Int, newHeight: Int) {
        // Records the host view's size rather than newWidth/newHeight; when nothing is attached,
        // no size is recorded and no redraw is requested.
        attachedView?.apply {
            viewWidth = width
            viewHeight = height
            requestRedraw()
        }
    }


    companion object {
        // 原始圖片緩存在 cacheMap 中的鍵。
        const val ORG_BEAN_KEY = "OrgValroRelCacheDiskBean"

        // 當前圖片緩存標記在 cacheMap 中的鍵。
        const val CURRENT_BEAN_KEY = "currentOrgValroRelCacheDiskBean"

        private fun createProxy(application: Application, view: ValroRelView) = ZoomController(
            application,
            view,
            view.matrix,
        )
    }

    /** 更新原圖引用；與之前的原圖不等價時重設變換矩陣。 */
    override fun setBean(bean: DrawBean?) {
        // A null bean gives false, so the matrix resets; an equivalent bean keeps the current zoom
        // and pan.
        val sameSource = bean != null && sourceBean?.isEquivalentTo(bean) == true
        sourceBean = bean
        if (sameSource.not()) {
            matrix.reset()
            requestRedraw()
        }
        // Runs even when no redraw was requested, so the new bean is still repainted.
        refresh()
    }


    /**
     * 若存在當前緩存標記，則移除它並從原始圖片緩存恢復 [cachedBean]；
     * 之後把（解包後的）[cachedBean] 設為當前圖片，與之前的圖片不等價時重設變換矩陣。
     */
    fun restoreState() {
        // The previous bean is captured before it is overwritten, for the equivalence check at the
        // end.
        val bean = sourceBean
        // Only the marker's type is checked; if the original loads as null, cachedBean keeps its
        // value.
        if (cacheMap[CURRENT_BEAN_KEY] is DrawCacheDiskBean) {
            removeCache(CURRENT_BEAN_KEY)
            (cacheMap[ORG_BEAN_KEY] as? DrawCacheDiskBean)?.loadValue()?.let {
                cachedBean = it
            }
        }
        // Removes only one DelegatingValroRel layer before the bean becomes current.
        val currentBean = cachedBean.let {
            if (it is DelegatingValroRel) it.unwrap()
            else it
        }
        sourceBean = currentBean
        cachedBean = currentBean
        // Unlike setBean, a null on either side skips the reset, and refresh is not called here.
        if (bean != null && currentBean != null && !currentBean.isEquivalentTo(bean)) {
            matrix.reset()
            requestRedraw()
        }
    }

    open fun requestRedraw() {
        sourceBean?.let {
            val width = it.width
            val height = it.height
            // Before the first layout widthPx is 0, so no redraw happens until a later call.
            if (width <= 0 || height <= 0 || widthPx <= 0 || heightPx <= 0) return
            // Off the main thread the work is posted to the attached view; if none is attached it
            // is dropped.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                redrawOn(width, height)
            } else attachedView?.post {
                redrawOn(width, height)
            }
        }
    }

    /**
     * 按圖片尺寸重新計算手勢控制器與變換矩陣，使圖片居中適配繪製區域，然後重繪。
     *
     * @param width  圖片寬度
     * @param height 圖片高度
     */
    fun redrawOn(width: Int, height: Int) {
        proxy.finishAnimation()
        proxy.setContentSize(
            widthPx,
            heightPx,
            width, height,
        )

        // viewWidth/viewHeight come only from onLayoutChanged; without them the matrix is left as
        // is and only invalidate runs.
        if (viewWidth > 0 && viewHeight > 0 && proxy.getViewBounds().width() > 0
            && proxy.getViewBounds().height() > 0
        ) {
            val src = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // 目標區域頂部上移 7dp
            var insertConfig = DensityUtil.dp(7f)
            val rectBuffer = Rect()
            setBounds(rectBuffer)
            val dst = RectF(rectBuffer)
                .apply {
                    top -= insertConfig.toFloat()
                }
            // CENTER scales uniformly: a 1000x500 image into a 1080x1600 area scales by 1.08 to
            // 1080x540, offset (1600-540)/2 = 530 down.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)

            // Taken after the fit, so the saved state is the fitted matrix.
            proxy.saveInitialState()
        }
        invalidate()
    }

    /**
     * 兩張圖都存在且不等價時，把 [level] 繪入手勢控制器的視圖區域；
     * 否則按變換矩陣繪製 [level]。
     */
    open fun drawBeans(canvas: Canvas, level: DrawBean?, secondary: DrawBean?) {
        if (level == null || secondary == null || level.isEquivalentTo(secondary)) {
            level?.draw(canvas, matrix)
        } else {
            // Here the matrix is ignored and the image goes into the controller's view bounds.
            level.drawBitmapToRectF(canvas, null, proxy.getViewBounds(), null)
        }
    }

    override fun invalidate() = refresh()

    /** 關閉預覽並重繪。 */
    fun hidePreview() {
        previewing = false
        invalidate()
    }

    /** 手勢控制器是否啟用。 */
    fun isProxyReady(): Boolean = proxy.enabled

    /**
     * Keyed by T's class name; a miss stores the new object, but a value of the wrong type is
     * replaced by an unstored creator() result on every call.
     */
    inline fun <reified T> getOrCreateObject(creator: () -> T): T {
        val key = T::class.java.name
        val cached = if (key in cacheMap) {
            cacheMap[key]
        } else {
            val newObject = creator()
            cacheMap[key] = newObject
            return newObject
        }
        return if (cached is T) cached else creator()
    }

    inline fun <reified T> getObject(): T? = cacheMap[T::class.java.name] as? T

    /**
     * Same hit, miss and type-mismatch rules as getOrCreateObject, with a caller-chosen key.
     */
    inline fun <reified T> getOrCreateKeyed(key: String, creator: () -> T): T {
        val cached = if (key in cacheMap) {
            cacheMap[key]
        } else {
            val newObject = creator()
            cacheMap[key] = newObject
            return newObject
        }
        return if (cached is T) cached else creator()
    }

    inline fun <reified T> getCached(key: String): T? = cacheMap[key] as? T

    /** 透過給予 key 作為緩存用途。 */
    fun putCache(key: String, value: Any): Any? = cacheMap.put(key, value)

    /**
     *  移除指定 key 名稱的暫存資料。
     */
    fun removeCache(key: String): Any? = cacheMap.remove(key)

    fun setProxyEnabled(enabled: Boolean) {
        proxy.enabled = enabled
    }

    /**
     * 給當前圖片設置疊加圖；位圖圖片先轉為可編輯圖片。
     */
    @TestOnly
    fun setOverlayBean(bean: DrawBean?) {
        // Editable beans change in place without invalidate; bitmap beans become an EditableBean
        // keeping the matrix; any other bean is ignored.
        val current = sourceBean
        if (current is EditableBean) {
            current.setOverlay(bean)
            return
        }
        if (current is BitmapValroRel) {
            val editable = EditableBean(current.bitmap)
            editable.setFlipped(current is FlippedBean)
            editable.setOverlay(bean)
            sourceBean = editable
            invalidate()
        }
    }

    /** 同時設為緩存圖片與當前圖片。 */
    fun applyBean(bean: DrawBean?) {
        // Set before setBean, which changes only sourceBean.
        cachedBean = bean
        setBean(bean)
    }

    /**
     * 開啟預覽並重繪。
     */
    fun showPreview() {
        previewing = true
        invalidate()
    }

    /** 當前圖片。 */
    override fun getSourceBean(): DrawBean? = sourceBean

    override fun setBitmap(bitmap: Bitmap?) = super.setBitmap(bitmap)

    /**
     * 觸摸事件交給手勢控制器處理。
     */
    override fun onTouch(event: MotionEvent): Boolean {
        // Every event is reported as consumed, whatever the controller does with it.
        proxy.onTouchEvent(event)
        return true
    }

    // 預覽時繪製緩存圖片與當前圖片，否則按變換矩陣繪製當前圖片
    override fun draw(canvas: Canvas) {
        // While previewing, drawBeans receives cachedBean as the bean to draw.
        if (previewing) drawBeans(canvas, cachedBean, sourceBean)
        else sourceBean?.draw(canvas, matrix)
    }

    override fun close() {
        try {
            // Each close failure is swallowed so later values still close; the map itself is not
            // cleared.
            cacheMap.values.forEach {
                if (it is Closeable) {
                    try {
                        it.close()
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (_: Exception) {
        }
    }


}
