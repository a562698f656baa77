package app.overlay

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import app.padding.PaddingView
import app.padding.Widget

/**
 * [Widget] 的抽象基類：保存尺寸、繪製區域與當前連接的宿主 [PaddingView]。
 */
abstract class OverlayBase(
    context: Application,
) : Widget {

    /**
     * 顯式暴露 app
     */
    val app: Application = context

    private var width: Int = 0
    private var height: Int = 0

    override fun getWidth(): Int = width

    override fun getHeight(): Int = height

    /** 佈局邊界矩形。在 [layout] 被呼叫時儲存，在 [setBounds] 中返回。 */
    protected val bounds: Rect = Rect()

    /** 當前連接的宿主 [PaddingView]，由 [attach]/[detach] 管理。 */
    var attachedView: PaddingView? = null

    /**
     * 尺寸發生變化時由 [layout] 回調。
     *
     * @param oldWidth 調整前的寬度 (px)
     * @param oldHeight 調整前的高度 (px)
     * @param newWidth 調整後的寬度 (px)
     * @param newHeight 調整後的高度 (px)
     */
    abstract fun onLayoutChanged(
        oldWidth: Int,
        oldHeight: Int,
        newWidth: Int,
        newHeight: Int
    )

    /**
     * 最近一次 [layout] 回呼的佈局寬度（px）。
     */
    val widthPx get() = width

    /**
     * 最近一次 [layout] 回呼的佈局高度（px）。
     */
    val heightPx get() = height

    /** 在主線程直接重繪宿主視圖，否則投遞重繪。 */
    open fun refresh() {
        // invalidate is only for the main thread; other threads use postInvalidate. With no
        // attached view, nothing happens.
        if (isMainThread()) {
            attachedView?.invalidate()
        } else {
            attachedView?.postInvalidate()
        }
    }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * 返回當前小部件實例關聯的 [Application] 對象。
     */
    val application get() = app

    /** 返回當前連接的 [PaddingView]，若未 attach 則拋出 NullPointerException。 */
    fun requireAttachedView(): PaddingView = attachedView!!

    /**
     * 保存繪製區域；尺寸有變時更新寬高並回調 [onLayoutChanged]。
     */
    final override fun layout(
        newWidth: Int,
        newHeight: Int,
        drawingRect: Rect,
    ) {
        // Bounds are stored before the size check, so a moved rectangle with an unchanged size
        // still updates what setBounds returns.
        bounds.set(drawingRect)
        val oldWidth = width
        val oldHeight = height
        // An unchanged size skips onLayoutChanged.
        if (newWidth == oldWidth && newHeight == oldHeight) return
        width = newWidth
        height = newHeight
        // width and height are already updated here, so widthPx and heightPx read the new size
        // inside the callback.
        onLayoutChanged(oldWidth, oldHeight, newWidth, newHeight)
    }

    /**
     * 綁定到宿主 [PaddingView]。
     */
    override fun attach(view: PaddingView) {
        attachedView = view
    }

    /**
     * 解除與宿主視圖的綁定。
     */
    override fun detach(view: PaddingView) {
        attachedView = null
    }

    /**
     * 將最近一次 [layout] 保存的繪製區域寫入 [outRect]。
     */
    override fun setBounds(outRect: Rect) {
        outRect.set(bounds)
    }

}
