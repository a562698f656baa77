/*
 * Debugging aid that logs a bitmap or drawable and shows it in a dialog over the top activity.
 * showBitmap wraps a bitmap and hands it to showDrawable. showDrawable logs first, then on the
 * main thread places the image in an ImageView over a checkerboard background, shrinks oversized
 * bitmaps with fitSize, and adds a caption with the label and pixel size. The checkerboard comes
 * from CheckerDrawable, which fills its bounds with the repeating paint from createCheckerPaint.
 * Callers get a Deferred that completes with true once the user cancels the dialog.
 */
package image.preview

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.Gravity
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.toColorInt
import app.windowsize.windowSize
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Builds a paint whose shader tiles a 2x2 checkerboard of the two colors.
fun createCheckerPaint(cellSize: Int, @ColorInt colorA: Int, @ColorInt colorB: Int): Paint {
    // The bitmap is two cells on each side, so one shader tile holds exactly two cells of each
    // color.
    val bitmap =
        Bitmap.createBitmap(cellSize * 2, cellSize * 2, Bitmap.Config.ARGB_8888)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.style = Paint.Style.FILL
    paint.color = colorA

    val canvas = Canvas(bitmap)

    val rect = Rect(0, 0, cellSize, cellSize)
    canvas.drawRect(rect, paint)

    // With cellSize 10, the rect moves from (0,0,10,10) to (10,10,20,20), the diagonal cell, which
    // is still colorA.
    rect.offset(cellSize, cellSize)
    canvas.drawRect(rect, paint)

    paint.color = colorB

    // The rect moves to the top-right cell (cell,0,2cell,cell). The next offset lands on the
    // bottom-left cell (0,cell,cell,2cell).
    rect.offset(0, -cellSize)
    canvas.drawRect(rect, paint)

    rect.offset(-cellSize, cellSize)
    canvas.drawRect(rect, paint)

    // REPEAT on both axes tiles the 2x2 pattern across whatever area is drawn with the returned
    // paint.
    val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    val shaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    shaderPaint.shader = shader
    return shaderPaint
}

/**
 * Scales the longer side down to containerSize and keeps the aspect ratio. For example, 2000x1000
 * into 800 gives p=0.4 and Size(800,400), while sizes already within the limit come back
 * unchanged.
 */
fun fitSize(width: Int, height: Int, containerSize: Int): Size {
    return if (width > containerSize || height >= containerSize) {
        if (width > height) {
            val p = containerSize.toFloat() / width
            val h = (height * p).roundToInt()
            Size(containerSize, h)
        } else {
            val p = containerSize.toFloat() / height
            val w = (width * p).roundToInt()
            Size(w, containerSize)
        }
    } else {
        Size(width, height)
    }
}

/**
 * Passes level 3 so the logged call site skips this extra wrapper frame.
 */
fun showBitmap(bitmap: Bitmap?, label: String? = null) =
    showDrawable(bitmap?.let { BitmapDrawable(it) }, label, 3)

// Logs the drawable and shows it in a dialog; the result completes when the dialog is cancelled.
fun showDrawable(drawable: Drawable?, label: String? = null, level: Int = 1): Deferred<Boolean> {
    val deferred = CompletableDeferred<Boolean>()
    // Shifts the stack frame LogUtils reports by level so the log points at the caller, then
    // resets it to 0 so later logs are unaffected.
    LogUtils.getConfig().setStackOffset(level)
    LogUtils.e("test_", label, drawable, drawable?.intrinsicWidth, drawable?.intrinsicHeight, (drawable as? BitmapDrawable)?.bitmap)
    LogUtils.getConfig().setStackOffset(0)
    // The deferred is returned at once and the dialog is built later on the main thread. With no
    // top activity nothing is shown and the deferred is never completed.
    GlobalScope.launch(Dispatchers.Main) {
        val activity = ActivityUtils.getTopActivity() ?: return@launch
        val dialog = AppCompatDialog(activity)
        val checkerDrawable = CheckerDrawable()
        val imageView = ImageView(activity)
        imageView.background = checkerDrawable
        // These stay 0 for non-bitmap or null drawables, so the caption then reads 0*0.
        var w = 0
        var h = 0
        if (drawable is BitmapDrawable) {
            val bm = drawable.bitmap
            w = bm.width
            h = bm.height
            // The limit is 80% of the window's x size and is checked against both width and
            // height.
            val containerSize =
                (activity.windowSize.x * 0.8f).toInt()
            if (bm.width > containerSize || bm.height > containerSize) {
                val fitSize = fitSize(bm.width, bm.height, containerSize)
                // This draws into a new filtered bitmap and leaves the passed-in bitmap as it is.
                val scaledBitmap =
                    Bitmap.createScaledBitmap(bm, fitSize.width, fitSize.height, true)
                imageView.setImageBitmap(scaledBitmap)
            } else {
                imageView.setImageBitmap(bm)
            }
        }
        // Covers drawables that are not a BitmapDrawable. A null drawable leaves the view empty.
        if (imageView.drawable == null) {
            imageView.setImageDrawable(drawable)
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val textView = AppCompatTextView(activity)
        // A null label is formatted as the text null, for example null(0*0).
        val text = String.format("%s(%s)", label, "${w}*$h")
        textView.text = text
        textView.setTextColor(Color.RED)
        textView.textSize = 24.0f
        textView.gravity = Gravity.CENTER
        val layout = LinearLayoutCompat(activity)
        layout.orientation = LinearLayoutCompat.VERTICAL
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the caption spans the layout's width.
        layout.addView(textView, LinearLayoutCompat.LayoutParams(-1, -2))
        layout.addView(imageView)
        dialog.setContentView(layout)
        // Only cancelling the dialog completes the deferred, and always with true.
        dialog.setOnCancelListener { deferred.complete(true) }
        dialog.show()
    }
    return deferred
}

/**
 * Background that fills its whole bounds with one checkerboard paint, built once with 10dp cells.
 */
private class CheckerDrawable : Drawable() {
    private val checkerPaint = createCheckerPaint(
        SizeUtils.dp2px(10.0f), "#E5E5E5".toColorInt(), "#A8A8A8".toColorInt()
    )

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, checkerPaint)
    }

    /**
     * Alpha and color filter go straight to the shared paint, so they affect every later draw.
     */
    override fun setAlpha(alpha: Int) {
        checkerPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        checkerPaint.colorFilter = colorFilter
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat")
    )
    /**
     * Reported as translucent because setAlpha can lower the paint's alpha.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
