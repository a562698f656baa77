/*
 * Keeps an ordered, copy-on-write list of IconSticker objects plus one selected sticker, builds
 * each new sticker with three control handles, and routes touch input to the stickers. List order
 * is stacking order: hit tests walk from the last index down so the topmost sticker wins, and draw
 * walks forward so later stickers paint over earlier ones. The list operations size, contains,
 * indexOf, lastIndexOf, remove and removeAt are final and forward to open hooks, so subclasses
 * change behaviour through the hooks. Listeners are stored on one lazily created TouchState that
 * is handed to every handle.
 */
package app.geometry

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.geometry2.DensityUtil
import app.shape.BaseHandle
import app.shape.DeleteHandle
import app.shape.ResizeHandle
import app.shape.RotateHandle
import app.sticker.IconSticker
import com.ralbenex.stickers.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * flipDrawable is the resource loaded on first use into flipIcon, which is the default icon for
 * stickers added without one.
 */
open class StickerGroup(
    val context: Context,
    @DrawableRes flipDrawable: Int = R.drawable.img_breasts_operation
) : CopyOnWriteArrayList<IconSticker>() {


    /**
     * Lazy, so it is created on the first createControls call; every handle of every sticker
     * receives this same instance and its listeners.
     */
    val touchState: TouchState by lazy { TouchState(this) }

    var movable = false
        get() = field
        set(value) {
            field = value
        }

    var locked = false
        get() = field
        set(value) {
            field = value
        }

    var bounds: RectF? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * x and y are the sticker's centre, so the fresh identity matrix is shifted by half the size:
     * x=300, y=400, w=h=200 gives a translation of (200, 300).
     */
    open fun addSticker(
        x: Float = 0f,
        y: Float = 0f,
        w: Int = defaultWidth,
        h: Int = defaultHeight,
        icon: Drawable? = flipIcon
    ): IconSticker {
        val matrix = Matrix()
        val sticker = createSticker(w, h, icon, matrix)

        val left = x - (w.toFloat() / 2f)
        val top = y - (h.toFloat() / 2f)
        sticker.translateBy(left, top)
        // Handles take the sticker in their constructors, so they can only be built after the
        // sticker exists.
        sticker.icons = createControls(sticker)
        // Selecting and then appending makes the new sticker both selected and topmost.
        setSelected(sticker)
        add(sticker)
        return sticker
    }


    /**
     * The matrix is used as given, with no centring, and initializer runs after the handles are
     * attached but before selection and insertion.
     */
    open fun addStickerWithMatrix(
        matrix: Matrix,
        w: Int = defaultWidth,
        h: Int = defaultHeight,
        icon: Drawable? = flipIcon,
        initializer: ((IconSticker) -> Unit)? = null
    ): IconSticker {
        val sticker = createSticker(w, h, icon, matrix)
        sticker.icons = createControls(sticker)
        initializer?.invoke(sticker)
        setSelected(sticker)
        add(sticker)
        return sticker
    }

    /**
     * Override point for subclasses that need a different IconSticker.
     */
    open fun createSticker(w: Int, h: Int, icon: Drawable?, matrix: Matrix): IconSticker {
        return IconSticker(w, h, icon, matrix)
    }

    /**
     * These hooks must call super; calling the final overrides below instead would recurse
     * forever, because those overrides call back into these hooks.
     */
    open fun countItems(): Int {
        return super.size
    }

    open fun indexOfItem(element: IconSticker): Int {
        return super.indexOf(element)
    }

    open fun lastIndexOfItem(element: IconSticker): Int {
        return super.lastIndexOf(element)
    }

    open fun containsSticker(element: IconSticker): Boolean {
        return super.contains(element)
    }


    open fun removeItem(element: IconSticker?): Boolean {
        return super.remove(element)
    }

    final override val size: Int
        get() = countItems()

    final override fun contains(element: IconSticker): Boolean {
        return containsSticker(element)
    }


    final override fun indexOf(element: IconSticker): Int {
        return indexOfItem(element)
    }

    final override fun lastIndexOf(element: IconSticker): Int {
        return lastIndexOfItem(element)
    }

    final override fun remove(element: IconSticker): Boolean {
        return removeItem(element)
    }

    /**
     * moveToTop and handleTouchEvent both reorder through this path, so an override of
     * removeStickerAt also sees those removals.
     */
    final override fun removeAt(index: Int): IconSticker {
        return removeStickerAt(index)
    }

    open fun removeStickerAt(index: Int): IconSticker {
        return super.removeAt(index)
    }

    open fun selectSticker(item: IconSticker?) {
        setSelected(item)
    }

    /**
     * Only stores the reference; previousSelected is left alone, and only selectStickerAt changes
     * it.
     */
    open fun setSelected(item: IconSticker?) {
        selectedSticker = item
    }

    open fun getSelectedSticker(): IconSticker? = selectedSticker

    var previousSelected: IconSticker? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Each icon is loaded once and then the same Drawable object is assigned to the matching
     * handle of every sticker.
     */
    val flipIcon: Drawable? by lazy { loadFlipIcon(flipDrawable) }

    private fun loadFlipIcon(drawableRes: Int): Drawable? {
        return loadDrawable(drawableRes)
    }

    val cloneIcon: Drawable? by lazy { loadCloneIcon() }

    private fun loadCloneIcon(): Drawable? {
        return loadDrawable(R.drawable.ic_clone)
    }

    val deleteIcon: Drawable? by lazy { loadDeleteIcon() }

    private fun loadDeleteIcon(): Drawable? {
        return loadDrawable(R.drawable.ic_sticker_delete)
    }

    val scaleIcon: Drawable? by lazy { loadScaleIcon() }

    private fun loadScaleIcon(): Drawable? {
        return loadDrawable(R.drawable.ic_scale)
    }


    fun loadDrawable(@DrawableRes drawableRes: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableRes)
    }


    /**
     * Handle order is rotate, delete, resize, each DensityUtil.dp(20f) square with a scale of 1.4;
     * the resize handle shows cloneIcon.
     */
    open fun createControls(sticker: IconSticker): Array<BaseHandle> {
        val handleSize = DensityUtil.dp(20f)

        val rotateHandle = RotateHandle(handleSize, handleSize, touchState, sticker)
        rotateHandle.drawable = scaleIcon
        rotateHandle.scale = 1.4f
        val deleteHandle = DeleteHandle(handleSize, handleSize, touchState, sticker)
        deleteHandle.drawable = deleteIcon
        deleteHandle.scale = 1.4f
        val resizeHandle = ResizeHandle(handleSize, handleSize, touchState, sticker)
        resizeHandle.drawable = cloneIcon
        resizeHandle.scale = 1.4f
        return arrayOf(rotateHandle, deleteHandle, resizeHandle)
    }

    /**
     * Read when addSticker is called without w or h, so changing them affects only stickers added
     * later.
     */
    var defaultWidth = 200
        get() = field
        set(value) {
            field = value
        }

    var defaultHeight = 200
        get() = field
        set(value) {
            field = value
        }

    private var selectedSticker: IconSticker? = null

    /**
     * Only the selected sticker is tested; a point on any other sticker returns false.
     */
    fun isSelectedHit(x: Float, y: Float): Boolean {
        if (getSelectedSticker() != null) {
            val selected = getSelectedSticker()
            if (selected != null && selected.containsPoint(x, y)) {
                return true
            }
        }
        return false
    }

    /**
     * Delegates to the selected sticker and gives false when nothing is selected; dragTo and
     * onDragAt below follow the same pattern.
     */
    fun isSelectedPointInside(x: Float, y: Float): Boolean {
        return getSelectedSticker()?.onTouchMove(x, y) ?: false
    }

    /**
     * Sets down, up and tap listeners in one call; the move listener must still be set separately,
     * and passing null clears all three.
     */
    fun setAllListeners(listener: AllListeners?) {
        touchState.setOnUpListener(listener)
        touchState.setOnTapListener(listener)
        touchState.setOnDownListener(listener)
    }

    /**
     * Returns the same value as getSelectedSticker; it is open so subclasses can choose another
     * sticker.
     */
    open fun findSelected(): IconSticker? {
        if (getSelectedSticker() == null) {
            return null
        } else {
            return getSelectedSticker()
        }
    }

    fun hitTestSelected(x: Float, y: Float): Boolean {
        return getSelectedSticker()?.dragTo(x, y) ?: false
    }

    /**
     * Changes no selection; it is true only when the topmost sticker whose onTouchDown accepts the
     * point is already selected, and stickers beneath it are never tested.
     */
    fun hitTest(x: Float, y: Float): Boolean {
        return hitTestStickers(x, y, false)
    }

    // 返回该位置最上层的贴纸是否为当前选中的贴纸
    fun hitTestStickers(x: Float, y: Float, requireEditable: Boolean): Boolean {
        // The requireEditable filter skips stickers by their visible flag, not their editable
        // flag.
        for (i in size - 1 downTo 0) {
            val sticker = get(i)
            if (requireEditable && !sticker.visible) continue
            if (sticker.onTouchDown(x, y)) {
                return getSelectedSticker() == sticker
            }
        }
        return false
    }

    fun selectAtPoint(x: Float, y: Float): Boolean {
        return selectStickerAt(x, y, false)
    }

    fun scrollSelected(dx: Float, dy: Float): Boolean {
        return getSelectedSticker()?.onDragAt(dx, dy) ?: false
    }

    var baseWidth = 0
        get() = field
        set(value) {
            field = value
        }


    var baseHeight = 0
        get() = field
        set(value) {
            field = value
        }

    var scale: Float? = null
        get() = field
        set(value) {
            field = value
        }

    var dirty = false
        get() = field
        set(value) {
            field = value
        }

    /** Copies made by ResizeHandle land to the left of the source instead of the right. */
    var anchorRight = false


    /**
     * On a hit, the topmost accepting sticker becomes selected; on a miss, selection toggles. With
     * A selected, a first miss stores A in previousSelected and clears the selection, and a second
     * miss restores A and clears previousSelected.
     */
    fun selectStickerAt(x: Float, y: Float, requireEditable: Boolean): Boolean {
        for (i in size - 1 downTo 0) {
            val sticker = get(i)
            if (requireEditable && !sticker.visible) continue
            if (sticker.onTouchDown(x, y)) {
                setSelected(sticker)
                return true
            }
        }
        // 未命中时在当前选中与上一次选中的贴纸之间切换
        if (getSelectedSticker() != null) {
            previousSelected = getSelectedSticker()
            setSelected(null)
        } else {
            setSelected(previousSelected)
            previousSelected = null
        }
        return false
    }


    /**
     * The last index is already on top, so it is ignored along with out-of-range indexes; with [a,
     * b, c], moveToTop(0) gives [b, c, a].
     */
    open fun moveToTop(index: Int) {
        if (index < 0 || index >= size - 1) return
        val temp = removeAt(index)
        add(temp)
    }

    /**
     * Unlike selectStickerAt, this filters on editable and clears the selection on a miss, with no
     * toggling.
     */
    fun selectVisibleAt(x: Float, y: Float): Boolean {
        for (i in size - 1 downTo 0) {
            val sticker = get(i)
            if (!sticker.editable) continue
            if (sticker.onTouchDown(x, y)) {
                setSelected(sticker)
                return true
            }
        }
        setSelected(null)
        return false
    }

    fun touchDown(
        x: Float,
        y: Float,
        bringToFront: Boolean = true
    ): Boolean {
        return touchDownSelect(x, y, false, bringToFront)
    }


    fun touchDownSelect(
        x: Float,
        y: Float,
        requireEditable: Boolean,
        bringToFront: Boolean = true
    ): Boolean {
        for (i in size - 1 downTo 0) {
            val sticker = get(i)
            if (requireEditable && !sticker.visible) continue
            if (sticker.onTouchDown(x, y)) {
                setSelected(sticker)
                // The sticker is selected before it is moved; selection holds the object, not its
                // index, so it stays valid after the reorder.
                if (bringToFront) moveToTop(i)
                return true
            }
        }
        setSelected(null)
        return false
    }

    /**
     * On ACTION_DOWN, the topmost sticker that consumes the event is selected and moved to the
     * end, and the method returns without sending the event again. A miss clears the selection, so
     * the call at the end returns false. Every other action goes only to the selected sticker.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            for (i in size - 1 downTo 0) {
                val sticker = get(i)
                if (sticker.handleTouchEvent(event)) {
                    setSelected(sticker)
                    if (i != size - 1) {
                        removeAt(i)
                        add(sticker)
                    }
                    return true
                }
            }
            setSelected(null)
        }

        // 事件未被拦截/消费 → 把事件发给当前选中的贴纸
        return getSelectedSticker()?.handleTouchEvent(event) ?: false
    }

    var visible: Boolean = true
        get() = field
        set(value) {
            field = value
        }

    var enabled: Boolean = true
        get() = field
        set(value) {
            field = value
        }


    /**
     * True if any sticker has an activeIcon set; any exception thrown while iterating counts as
     * false.
     */
    fun hasActiveSticker(): Boolean {
        return try {
            any { sticker -> sticker.activeIcon != null }
        } catch (e: Exception) {
            // 遍历出错时视为没有
            false
        }
    }

    /**
     * Tests only the stickers' handles via hitTestIcons, topmost first, and always returns false
     * while the group is hidden.
     */
    fun hitTestAll(x: Float, y: Float): Boolean {
        if (!visible) return false
        for (i in size - 1 downTo 0) {
            if (get(i).hitTestIcons(x, y)) {
                return true
            }
        }
        return false
    }

    /**
     * The copy-on-write iterator walks a snapshot, so stickers added or removed while drawing do
     * not change this pass.
     */
    fun draw(g: Canvas, paint: Paint) {
        if (!visible) return
        forEach { sticker -> sticker.drawAll(g, paint) }
    }

    interface OnDownListener {
        fun onDown(touchState: TouchState): Boolean
    }


    fun setOnDownListener(listener: OnDownListener?) {
        this.touchState.setOnDownListener(listener)
    }

    interface OnUpListener {
        fun onUp(touchState: TouchState): Boolean
    }


    fun setOnUpListener(listener: OnUpListener?) {
        this.touchState.setOnUpListener(listener)
    }

    interface OnMoveListener {
        fun onMove(sticker: IconSticker, x: Float, y: Float): Boolean
    }


    fun setOnMoveListener(listener: OnMoveListener?) {
        this.touchState.setOnMoveListener(listener)
    }

    interface OnTapListener {
        fun onTap(touchState: TouchState): Boolean
    }


    fun setOnTapListener(listener: OnTapListener?) {
        this.touchState.setOnTapListener(listener)
    }


    /**
     * Joins the down, up and tap listeners; the move listener is not included.
     */
    interface AllListeners : OnDownListener,
        OnUpListener, OnTapListener

// ===== 嵌套类：TouchState =====

    class TouchState(val windowGroup: StickerGroup) {

        /**
         * The group's setOn...Listener methods write these slots, and the getters expose them to
         * whoever holds this TouchState.
         */
        private var onDownListener: OnDownListener? = null
        private var onUpListener: OnUpListener? = null
        private var onTapListener: OnTapListener? = null
        private var onMoveListener: OnMoveListener? = null

        /**
         * Created once per TouchState; because one TouchState goes to every handle, anything
         * stored in matrix, floatValues, point or values is visible to all of them.
         */
        val matrix: Matrix = Matrix()
        val floatValues: FloatArray = FloatArray(2)
        val point: PointF = PointF()
        val values: HashMap<String, Any> = HashMap()

        fun getOnDownListener(): OnDownListener? = onDownListener

        fun getOnUpListener(): OnUpListener? = onUpListener

        fun getOnMoveListener(): OnMoveListener? = onMoveListener

        fun getOnTapListener(): OnTapListener? = onTapListener

        fun setOnDownListener(listener: OnDownListener?) {
            onDownListener = listener
        }

        fun setOnUpListener(listener: OnUpListener?) {
            onUpListener = listener
        }

        fun setOnMoveListener(listener: OnMoveListener?) {
            onMoveListener = listener
        }

        fun setOnTapListener(listener: OnTapListener?) {
            onTapListener = listener
        }

    }


}
