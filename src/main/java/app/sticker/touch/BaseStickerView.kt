/*
 * Runs sticker tools as a proxy over the ValroRelView, driving subclass hooks from attach and
 * detach. attach calls super first, runs initialize once, then enables. detach disables before
 * calling super. The pressed flag is set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL,
 * with each change redrawing drawRender, and while it is set press and release callbacks are
 * skipped. The undo LiveData feeds onSelectedChanged, and the active flag gates bindProxy.
 */
package app.sticker.touch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.gesture.InvalidateListener
import app.overlay.ValroRelView
import app.padding.ForwardingProxy
import app.padding.PaddingView

abstract class BaseStickerView(
    val drawRender: ValroRelView,
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
) : ForwardingProxy(drawRender), InvalidateListener {

    /**
     * Set after the first attach, so the click listener and onBindViews are set up once however
     * often the view is attached and detached.
     */
    private var initialized: Boolean = false
    var contentView: View? = null
    private var active: Boolean = false
    private var pressed: Boolean = false
    /**
     * disable clears this flag along with active.
     */
    var ready: Boolean = false
    private var _activity: AppCompatActivity? = null

    @get:StringRes
    abstract val labelResId: Int

    @get:IdRes
    abstract val viewId: Int

    @get:IdRes
    abstract val containerId: Int

    val isActive: Boolean
        get() = active

    abstract fun onAttachView()

    abstract fun onDetachView()

    open fun onSelectedChanged(selected: Boolean) {}

    abstract fun onBindViews()

    open fun onPrepare() {}

    abstract fun onEnableView()

    abstract fun onDisableView()

    open fun onSelectionChanged() {
        bindProxy()
    }

    open fun onDragEnd() {}

    open fun applyProxy() {
        bindProxy()
    }

    /**
     * Only between enable and disable does this hand drawRender to the attached view as its proxy;
     * with no attached view the safe call does nothing.
     */
    open fun bindProxy() {
        if (active) {
            drawRender.attachedView?.setProxy(drawRender)
        }
    }

    open fun onViewPressed(view: View) {
        if (isPressedBlocked()) return
        onSelectionChanged()
    }

    open fun onViewReleased(view: View) {
        if (isPressedBlocked()) return
        applyProxy()
    }

    open fun onViewDragEnd(view: View) {
        onDragEnd()
    }

    /**
     * By default this is just pressed, so after ACTION_DOWN marks pressed, onViewPressed and
     * onViewReleased return early until releasePressed runs.
     */
    open fun isPressedBlocked(): Boolean {
        return pressed
    }

    open fun isPressed(): Boolean {
        return pressed
    }

    open fun releasePressed() {
        pressed = false
        invalidate()
    }

    open fun markPressed() {
        pressed = true
        invalidate()
    }

    open fun canChangeUndoState(): Boolean {
        return true
    }

    open fun onViewClick(view: View) {
        onPrepare()
    }

    open fun isInteractive(): Boolean {
        return true
    }

    open fun initialize() {
        attachClickListener()
        onBindViews()
    }

    open fun attachClickListener() {
        // empty listener: the content view consumes clicks
        contentView?.setOnClickListener { }
    }

    open fun observeUndoRedo(undoState: LiveData<Boolean>, redoState: LiveData<Boolean>) {
        undoState.observe(lifecycleOwner) { state ->
            undoStateChange(state)
        }
        redoState.observe(lifecycleOwner) { state ->
            redoStateChange(state)
        }
    }

    /**
     * Undo changes reach onSelectedChanged only when canChangeUndoState allows it; redo changes do
     * nothing by default.
     */
    open fun undoStateChange(state: Boolean) {
        if (!canChangeUndoState()) return
        onSelectedChanged(state)
    }

    open fun redoStateChange(state: Boolean) {
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun enable() {
        // active is set before the hooks run, so isActive and bindProxy already work inside
        // onEnableView and onAttachView; disable clears it only after its hooks, in the mirror
        // order.
        active = true
        onEnableView()
        onAttachView()
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun disable() {
        onDetachView()
        onDisableView()
        active = false
        ready = false
    }

    /**
     * Consumes back presses only while active, rebinding the proxy.
     */
    open fun handleBackPress(): Boolean {
        if (active) {
            bindProxy()
            return true
        }
        return false
    }

    open fun handleTouch(view: View, event: MotionEvent): Boolean {
        // With the default isPressedBlocked this check is never true; it only matters for
        // overrides that block while not pressed.
        if (isPressedBlocked() && !pressed) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // An ACTION_DOWN on an unselected view returns false without marking pressed;
                // other actions fall through and return true.
                if (!view.isSelected) return false
                view.isPressed = true
                markPressed()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                releasePressed()
                view.isPressed = false
            }
        }
        return true
    }

    /**
     * Only a non-null activity is cached, so a null lookup is tried again on the next call.
     */
    fun getActivity(): AppCompatActivity? {
        if (_activity == null) {
            _activity = loadActivity(context)
        }
        return _activity
    }

    override fun invalidate() {
        drawRender.invalidate()
    }

    override fun onDrawingRectChanged(width: Int, height: Int, drawingRect: Rect) {
        super.onDrawingRectChanged(width, height, drawingRect)
    }

    /**
     * Order matters because Activity is itself a ContextWrapper: a ContextThemeWrapper around an
     * AppCompatActivity unwraps to that activity, but a plain Activity stops with null.
     */
    tailrec fun loadActivity(ctx: Context): AppCompatActivity? {
        return when (ctx) {
            is AppCompatActivity -> ctx
            is Activity -> null
            is ContextWrapper -> {
                loadActivity(ctx.baseContext)
            }
            else -> null
        }
    }

    /**
     * The super call comes first so that initialize and enable run with the view already attached.
     */
    override fun attach(view: PaddingView) {
        super.attach(view)
        if (!initialized) {
            initialize()
            initialized = true
        }
        enable()
    }

    /**
     * disable runs before the super call, so onDetachView still sees the view attached.
     */
    override fun detach(view: PaddingView) {
        disable()
        super.detach(view)
    }
}
