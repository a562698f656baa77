/*
 * Converts between Drawable, Bitmap and encoded byte arrays, and decodes bitmaps from raw
 * resources or bytes. Drawable-to-bytes calls run drawableToBitmap and then one of the compress
 * helpers, while bytes-to-drawable calls run decodeBytes and then bitmapToDrawable, which wraps
 * the result with the application's resources. Each entry point returns null for null input, and
 * the byte decoders also return null for empty arrays, instead of throwing.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object BitmapUtils {

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        
        // 检查是否已经是BitmapDrawable
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            // Returns the drawable's own bitmap rather than a copy, so changing the result also
            // changes what the drawable shows.
            return drawable.bitmap
        }
        
        // 确保有尺寸，如果没有则设置默认尺寸
        val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            // A drawable with no intrinsic size, such as a plain colour that reports -1 for both
            // sides, is rendered into a 1x1 bitmap. Any opacity other than OPAQUE selects
            // ARGB_8888 so that alpha is kept; opaque drawables use RGB_565 at 2 bytes per pixel.
            Bitmap.createBitmap(1, 1, if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
        }
        
        val canvas = Canvas(bitmap)
        // The bounds must cover the canvas, or draw would use the drawable's current bounds, which
        // may be empty and draw nothing; this call changes the caller's drawable bounds.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
    @Throws(IOException::class)
    fun bitmapToPngBytes(bitmap: Bitmap?): ByteArray? {
        if (bitmap == null) return null

        // PNG is lossless, so compress ignores the 100 quality value here.
        return ByteArrayOutputStream().use { outputStream ->
            // 使用PNG格式和最大质量压缩

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.toByteArray()
        }
    }
    @Throws(IOException::class)
    fun bitmapToBytes(bitmap: Bitmap?, format: Bitmap.CompressFormat,quality:Int): ByteArray? {
        if (bitmap == null) return null

        // The quality value follows Bitmap.compress, from 0 to 100, and only lossy formats use it.
        // The Boolean that compress returns is not checked, so a failed encode returns the bytes
        // written so far, which may be none.
        return ByteArrayOutputStream().use { outputStream ->
            bitmap.compress(format, quality, outputStream)
            outputStream.flush()
            outputStream.toByteArray()
        }
    }
    fun bitmapToDrawable(bitmap: Bitmap?): Drawable? {
        if(bitmap==null){
            return null
        }
        // Using the application's resources lets the drawable scale by the app's display density.
        return  BitmapDrawable(Utils.getApp().resources, bitmap)
    }
    fun loadResourceBitmap(id: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val opt = BitmapFactory.Options()
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888
        opt.inPurgeable = true
        opt.inInputShareable = true
        // A mutable ARGB_8888 result can be drawn on or edited pixel by pixel by the caller.
        opt.inMutable = true
        bitmap = decodeResource(id, opt)
        return bitmap
    }

    fun decodeResource(id: Int, options: BitmapFactory.Options?): Bitmap? {
        // openRawResource throws for an unknown id; use closes the stream even if decoding throws,
        // and decodeStream returns null for data it cannot decode.
        val inStream: InputStream = Utils.getApp().resources.openRawResource(id)
        return inStream.use { BitmapFactory.decodeStream(it, null, options) }
    }

    fun decodeBytes(bytes: ByteArray?): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun decodeBytesWithOptions(bytes: ByteArray?, options: BitmapFactory.Options?): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    fun bytesToDrawable(bytes: ByteArray?): Drawable? {
        if (bytes == null || bytes.isEmpty()) return null
        // Bytes that are not a readable image give null here, so no drawable is built.
        val bitmap = decodeBytes(bytes) ?: return null
        return bitmapToDrawable(bitmap)
    }
    
    // 从Drawable转换为PNG格式的ByteArray
    @Throws(IOException::class)
    fun drawableToBytes(drawable: Drawable?): ByteArray? {
        if (drawable == null) return null
        // drawableToBitmap returns non-null for any non-null drawable, so the elvis branch only
        // satisfies the nullable type.
        val bitmap = drawableToBitmap(drawable) ?: return null
        return bitmapToPngBytes(bitmap)
    }
    
    // 从Drawable转换为指定格式和质量的ByteArray
    @Throws(IOException::class)
    fun drawableToBytesWithFormat(drawable: Drawable?, format: Bitmap.CompressFormat, quality: Int): ByteArray? {
        if (drawable == null) return null
        val bitmap = drawableToBitmap(drawable) ?: return null
        return bitmapToBytes(bitmap, format, quality)
    }

}
