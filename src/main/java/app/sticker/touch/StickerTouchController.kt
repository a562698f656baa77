package app.sticker.touch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.MotionEvent
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.geometry.StickerGroup
import app.overlay.ValroRelView
import app.padding.PaddingView
import app.sticker.IconSticker
import app.valrorel.BitmapValroRel
import app.valrorel.DrawBean
import com.dorvoza.pettranslator.bean.StickersBean
import com.dorvoza.pettranslator.cutout.ui.ViewFactory
import com.ralbenex.stickers.StickerOverlay
import java.io.File
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.ralbenex.stickers.bean.MaterialStickers
import com.blankj.utilcode.util.NetworkUtils
import coil3.SingletonImageLoader
import coil3.asDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.Utils
import java.util.concurrent.CancellationException

/**
 * The editor's sticker layer over the picture of [valroRel]: adds, draws and moves the stickers
 * (in picture coordinates), keeps an undo/redo history of them, and renders picture and stickers
 * into one bitmap.
 *
 * @param layerLimit how many stickers the canvas takes (no limit unless given)
 */
class StickerTouchController(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    valroRel: ValroRelView,
    private val layerLimit: Int = Int.MAX_VALUE,
    private val onToggleLayerPickerShown: () -> Unit,
    private val onToggleChangeBgShown: () -> Unit,
    private val onToggleTabsShown: () -> Unit,
    private val onDismissTabs: () -> Unit,
) {

    /** The meme maker's controller: it reports changes, paid stickers and the sticker limit. */
    constructor(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        drawView: ValroRelView,
        onModified: (Boolean) -> Unit,
        onRequiresLoginChange: (Boolean) -> Unit,
        stickerLimitDialog: () -> Unit,
    ) : this(context, lifecycleOwner, drawView, onToggleLayerPickerShown = {}, onToggleChangeBgShown = {},
        onToggleTabsShown = {}, onDismissTabs = {}) {
        onModifiedListener = onModified
        onNeedVip = onRequiresLoginChange
        onLimitReached = stickerLimitDialog
    }

    val drawRender: ValroRelView = valroRel

    /** The stickers, in drawing order; the selected one shows its frame and handles. */
    private val stickerViewOf: StickerOverlay = StickerOverlay(context).apply {
        selectionListener = { old, new ->
            old?.frameVisible = false
            old?.editable = false
            new?.frameVisible = true
            new?.editable = true
            drawRender.invalidate()
        }
        itemAddedListener = { recordHistory() }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val inverse = Matrix()
    private val point = FloatArray(2)

    private var onMatrixChange: (() -> Unit)? = null
    private var extraStateProvider: (() -> String?)? = null
    private var onPathChange: ((String?) -> Unit)? = null
    private var onStateChange: ((Boolean, Boolean) -> Unit)? = null
    private var onNeedVip: (Boolean) -> Unit = {}
    private var onModifiedListener: (Boolean) -> Unit = {}
    private var onLimitReached: () -> Unit = {}

    /** Stickers from a paid slot: saving them needs membership. */
    private val vipStickers = HashSet<IconSticker>()

    /** Stickers are being loaded: touches wait. */
    private var loading = false
    private var changed = false

    /** Snapshots of the stickers; [historyIndex] is the one on screen. */
    private val history = ArrayList<Snapshot>()
    private var historyIndex = -1

    private class StickerState(
        val label: String?,
        val values: FloatArray,
        val width: Int,
        val height: Int,
        val mirrored: Boolean,
        val drawable: Drawable?,
        val needVip: Boolean,
    )

    private class Snapshot(val stickers: List<StickerState>, val extra: String?)

    /** Decode size of a sticker: the longer side of the picture, 1024 px before one is set. */
    private val maxCount: Int
        get() = drawRender.getSourceBean()?.let { maxOf(it.width, it.height) }?.takeIf { it > 0 } ?: 1024

    fun setOnMatrixChange(listener: () -> Unit) {
        onMatrixChange = listener
    }

    fun setExtraStateProvider(provider: () -> String?) {
        extraStateProvider = provider
    }

    fun setOnPathChange(listener: (String?) -> Unit) {
        onPathChange = listener
    }

    fun setOnStateChange(listener: (Boolean, Boolean) -> Unit) {
        onStateChange = listener
        notifyState()
    }

    fun setOnNeedVip(listener: (Boolean) -> Unit) {
        onNeedVip = listener
    }

    /** A paid sticker is on the canvas. */
    fun isNeedVip(): Boolean = stickerViewOf.any { it in vipStickers }

    /** The view that shows the picture and takes the touches. */
    fun AddClipmapLayout(render: ValroRelView): PaddingView = ViewFactory(this, render).invoke(context)

    fun <R> withStickers(block: (StickerGroup) -> R): R = block(stickerViewOf)

    // ---- adding ----

    suspend fun addSticker(data: Any, async: Boolean, onAdded: () -> Unit) =
        addSticker(data, null, null, null, async, onAdded = onAdded)

    /** A sticker of the meme library; a paid one (pay != 0) makes saving need membership. */
    suspend fun addSticker(sticker: StickersBean, onAdded: () -> Unit = {}) =
        addSticker(sticker.big, null, null, null, false, sticker.pay != 0, onAdded)

    /**
     * Loads [data] (a Uri, File or path) and adds it as a sticker: with [matrix] and the given size
     * when set, else centred on the picture with its longer side a third of the picture's shorter
     * side. [onAdded] runs on the main thread once it is on the canvas.
     */
    suspend fun addSticker(
        data: Any,
        width: Int?,
        height: Int?,
        matrix: Matrix?,
        async: Boolean,
        needVip: Boolean = false,
        onAdded: () -> Unit,
    ) {
        if (stickerViewOf.size >= layerLimit) {
            withContext(Dispatchers.Main) { onLimitReached() }
            return
        }
        if (async) drawRender.requestRedraw()
        val imageLoader = SingletonImageLoader.get(drawRender.application)
        val request = ImageRequest.Builder(drawRender.application)
            .data(data)
            .size(maxCount)
            .build()
        val result = imageLoader.execute(request)
        if (result !is SuccessResult) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    Utils.getApp(), if (NetworkUtils.isConnected()) "网络超时" else "网络未连接", Toast.LENGTH_SHORT
                ).show()
            }
            return
        }
        val drawable = toOpaqueDrawable(result.image.asDrawable(context.resources))
        withContext(Dispatchers.Main) {
            val label = when (data) {
                is File -> data.absolutePath
                else -> data.toString()
            }
            val added = if (matrix != null) {
                stickerViewOf.addStickerWithMatrix(
                    matrix,
                    width ?: drawable.intrinsicWidth,
                    height ?: drawable.intrinsicHeight,
                    drawable
                ) { it.label = label }
            } else {
                val source = drawRender.getSourceBean()
                val sourceW = source?.width ?: stickerViewOf.defaultWidth * 3
                val sourceH = source?.height ?: stickerViewOf.defaultHeight * 3
                val w0 = width ?: drawable.intrinsicWidth.coerceAtLeast(1)
                val h0 = height ?: drawable.intrinsicHeight.coerceAtLeast(1)
                val scale = minOf(sourceW, sourceH) / 3f / maxOf(w0, h0)
                val w = (w0 * scale).toInt().coerceAtLeast(1)
                val h = (h0 * scale).toInt().coerceAtLeast(1)
                stickerViewOf.addSticker(sourceW / 2f, sourceH / 2f, w, h, drawable).apply { this.label = label }
            }
            if (needVip) vipStickers.add(added)
            drawRender.invalidate()
            onNeedVip(isNeedVip())
            onAdded()
            recordHistory()
        }
    }

    /** Puts back the stickers of a saved work; the history starts from them. */
    suspend fun restoreStickers(items: List<MaterialStickers>) {
        loading = true
        try {
            loadStickers(items, false, false, true, { clearHistory() }, false)
        } finally {
            loading = false
        }
    }

    /** Removes every sticker. */
    fun removeInvalidItems() {
        if (stickerViewOf.isEmpty()) return
        stickerViewOf.setSelected(null)
        stickerViewOf.clear()
        drawRender.invalidate()
        onNeedVip(isNeedVip())
        recordHistory()
    }

    private fun createSource(path: String): Any =
        if (path.startsWith(File.separator)) File(path) else Uri.parse(path)

    /** A drawable of its own, fully opaque, so changing it leaves the loader's copy alone. */
    private fun toOpaqueDrawable(drawable: Drawable): Drawable =
        drawable.mutate().apply { alpha = 255 }

    // ---- drawing ----

    /** The picture with [matrix], then the stickers over it. */
    fun draw(canvas: Canvas, matrix: Matrix, source: DrawBean?) {
        source?.draw(canvas, matrix)
        val count = canvas.save()
        canvas.concat(matrix)
        stickerViewOf.drawItemContents(canvas, paint)
        stickerViewOf.drawItemFrames(canvas, paint)
        canvas.restoreToCount(count)
    }

    /** Picture and stickers (without frames or handles) at the picture's size. */
    fun captureBitmap(source: DrawBean): DrawBean {
        val bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        source.draw(canvas, Matrix())
        stickerViewOf.drawItemContents(canvas, paint)
        return BitmapValroRel(bitmap)
    }

    // ---- touch (from TouchDrawHandler) ----

    fun isInside(e: MotionEvent): Boolean = drawRender.getSourceBean() != null

    fun isBlocked(e: MotionEvent): Boolean = loading

    fun reset() {
        changed = false
    }

    private fun mapToPicture(e: MotionEvent): FloatArray {
        drawRender.matrix.invert(inverse)
        point[0] = e.x
        point[1] = e.y
        inverse.mapPoints(point)
        return point
    }

    /**
     * A stroke starts on each event the handler lets through; only the finger going down picks
     * the sticker, later starts keep it and its drag anchor.
     */
    fun onStart(e: MotionEvent) {
        if (e.actionMasked != MotionEvent.ACTION_DOWN) return
        onDismissTabs()
        val p = mapToPicture(e)
        stickerViewOf.touchDown(p[0], p[1])
        drawRender.invalidate()
    }

    fun onMove(e: MotionEvent) {
        val sticker = stickerViewOf.getSelectedSticker() ?: return
        val p = mapToPicture(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (e.pointerCount == 1) {
                sticker.onTouchMove(p[0], p[1])
                changed = true
            }
            MotionEvent.ACTION_UP -> {
                stickerViewOf.scrollSelected(p[0], p[1])
                changed = true
            }
        }
    }

    fun afterMove(e: MotionEvent) {
        if (changed) onMatrixChange?.invoke()
        drawRender.invalidate()
    }

    /** A cancelled gesture lets go of the handle it was on. */
    fun onCancel(e: MotionEvent) {
        if (e.actionMasked == MotionEvent.ACTION_CANCEL) stickerViewOf.getSelectedSticker()?.activeIcon = null
    }

    fun onEnd() {
        if (changed) recordHistory()
        changed = false
        drawRender.invalidate()
    }

    // ---- history ----

    private fun snapshot() = Snapshot(
        stickerViewOf.map { sticker ->
            val values = FloatArray(9)
            sticker.matrix.getValues(values)
            StickerState(sticker.label, values, sticker.width, sticker.height, sticker.mirrored, sticker.drawable, sticker in vipStickers)
        },
        extraStateProvider?.invoke(),
    )

    fun recordHistory() {
        while (history.size > historyIndex + 1) history.removeAt(history.size - 1)
        history.add(snapshot())
        historyIndex = history.size - 1
        notifyState()
    }

    private fun clearHistory() {
        history.clear()
        historyIndex = -1
    }

    /** Forgets the history; the stickers on screen are its start. */
    fun resetHistory() {
        clearHistory()
        recordHistory()
    }

    fun canUndo(): Boolean = historyIndex > 0

    fun canRedo(): Boolean = historyIndex < history.size - 1

    fun undo() {
        if (!canUndo()) return
        historyIndex--
        apply(history[historyIndex])
    }

    fun redo() {
        if (!canRedo()) return
        historyIndex++
        apply(history[historyIndex])
    }

    private fun apply(snapshot: Snapshot) {
        stickerViewOf.setSelected(null)
        stickerViewOf.clear()
        for (state in snapshot.stickers) {
            val matrix = Matrix().apply { setValues(state.values) }
            val sticker = stickerViewOf.addStickerWithMatrix(matrix, state.width, state.height, state.drawable) {
                it.label = state.label
                it.mirrored = state.mirrored
            }
            if (state.needVip) vipStickers.add(sticker)
        }
        stickerViewOf.setSelected(null)
        onPathChange?.invoke(snapshot.extra)
        onNeedVip(isNeedVip())
        notifyState()
        drawRender.invalidate()
    }

    private fun notifyState() {
        onStateChange?.invoke(canUndo(), canRedo())
        onModifiedListener(canUndo())
    }

    /**
     * Stickers load one by one. The first failure skips every remaining item, the runnable and the
     * history record.
     */
    private suspend fun loadStickers(
        items: List<MaterialStickers>,
        startProcessing: Boolean,
        async: Boolean,
        lastResponse: Boolean,
        runnable: () -> Unit,
        first: Boolean
    ) {
        try {

            for (stickerInfo in items) {
                if (async) {
                    drawRender.requestRedraw()
                }

                val imageLoader = SingletonImageLoader.get(drawRender.application)
                val request = ImageRequest.Builder(drawRender.application)
                    .data(createSource(stickerInfo.path))
                    .size(maxCount)
                    .build()

                val target = imageLoader.execute(request)
                // Any other result is turned into an exception, so it takes the toast path in the
                // catch block.
                if (target is SuccessResult) {
                    val bitmap = target.image

                    val drawable = toOpaqueDrawable(bitmap.asDrawable(context.resources))
                    val matrix = Matrix().apply {
                        // Matrix.setValues reads nine values, so a shorter array throws and the
                        // load stops.
                        setValues(stickerInfo.matrix)
                    }

                    withContext(Dispatchers.Main) {
                        stickerViewOf.addStickerWithMatrix(
                            matrix,
                            stickerInfo.width,
                            stickerInfo.height,
                            drawable
                        ) {
                            it.label = stickerInfo.path
                            it.selectable = first
                        }
                    }

                    // When true, the view redraws after every sticker. Otherwise it redraws once
                    // after the loop.
                    if (startProcessing) {
                        withContext(Dispatchers.Main) {
                            drawRender.invalidate()
                            onNeedVip(isNeedVip())
                        }
                    }

                } else {
                    throw RuntimeException()
                }

            }

            if (!startProcessing) {
                withContext(Dispatchers.Main) {
                    drawRender.invalidate()
                    onNeedVip(isNeedVip())
                }
            }

            withContext(Dispatchers.Main) {
                runnable.invoke()
                // History is recorded only for the last response, after the runnable.
                if (lastResponse) {
                    recordHistory()
                }
            }

        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not reported as a load error.
            if (e is CancellationException) {
                throw e
            }
            // Every failure shows one of these two messages. Which one depends only on
            // NetworkUtils.isConnected().
            withContext(Dispatchers.Main) {
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(
                        Utils.getApp(), "网络未连接", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        Utils.getApp(), "网络超时", Toast.LENGTH_SHORT
                    ).show()
                }
                // Redraws so that stickers added before the failure still appear.
                drawRender.invalidate()
            }
        }
    }

}
