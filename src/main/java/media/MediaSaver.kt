/*
 * Loads bitmaps from a Uri or a file path with downsampling and EXIF orientation correction, and
 * copies images, videos and encoded bitmaps into the device's DCIM/Camera gallery. Loading runs in
 * three stages: a bounds-only decode picks inSampleSize, a full decode doubles the sample size
 * after an OutOfMemoryError, and a Matrix redraw applies the EXIF rotation or flip plus an
 * optional cap to targetSize. Saving chooses its target by Android version. On Q and later it
 * inserts a MediaStore row under DCIM/Camera; on earlier versions it writes a plain file in
 * cameraDir and then sends a media-scanner broadcast. The suspend save functions run the blocking
 * copy on Dispatchers.IO and return the saved item's Uri, or null when a step fails.
 */
package media

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.ralbenex.stickers.media.BaseMediaSource
import com.ralbenex.stickers.media.FileSource
import com.ralbenex.stickers.media.UriSource
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object MediaSaver {
    /**
     * Prefix for the names of saved files when the caller passes no name, with spaces removed; it
     * is read lazily on the first save.
     */
    private val appName by lazy {
        val appName = AppUtils.getAppName()
        appName.replace(" ", "")
    }

    /**
     * Resolved once, when the object is first used; cameraDir is the file target for saves before
     * Q.
     */
    val dcimDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
    val cameraDir = dcimDir + File.separator + "Camera"


    /**
     * 读取bitmap ,非法返回null
     * @param targetSize 如果大于0，智能计算inSampleSize,建议使用，性能好
     * @param minSize 内存不足重试时，宽或高小于该值则不再降采样
     */
    @JvmOverloads
    @JvmStatic
    fun loadBitmap(uri: Uri?, targetSize: Int = Int.MIN_VALUE, minSize: Int = Int.MIN_VALUE, inMutable: Boolean = true): Bitmap? {
        // A null Uri returns null without touching storage; otherwise the Uri is read through a
        // UriSource.
        if (uri == null) {
            return null
        } else {

            return decodeSampled(UriSource(uri, 1), targetSize, minSize, inMutable)
        }

    }


    /**
     * 读取bitmap ,非法返回null
     * @param targetSize 如果大于0，智能计算inSampleSize,建议使用，性能好
     * @param minSize 内存不足重试时，宽或高小于该值则不再降采样
     */
    @JvmOverloads
    @JvmStatic
    fun loadBitmap(path: String?, targetSize: Int = Int.MIN_VALUE, minSize: Int = 0, inMutable: Boolean = true): Bitmap? {
        // Unlike the Uri overload, this path overload defaults minSize to 0 rather than
        // Int.MIN_VALUE.
        if (path == null) {
            return null
        } else {
            return decodeSampled(FileSource(path, 1), targetSize, minSize, inMutable)
        }

    }


    /**
     * Decodes in three steps, each asking inputSource for a read descriptor again: a bounds-only
     * pass, the sampled decode via decodeWithRetry, and an EXIF read that applyOrientation uses to
     * rotate and cap the result. Any Exception is printed and turned into null. An
     * OutOfMemoryError rethrown by decodeWithRetry is an Error, not an Exception, so it passes
     * through this catch.
     */
    internal fun decodeSampled(
        inputSource: BaseMediaSource,
        targetSize: Int,
        minSize: Int,
        inMutable: Boolean
    ): Bitmap? {


        try {
            val fd: FileDescriptor = inputSource.getFileDescriptor("r") ?: return null
            val options = Options()
            options.inSampleSize = 1
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd, null, options)

            // Zero or negative bounds mean BitmapFactory could not read the header, so the method
            // ends with null.
            if (options.outWidth > 0 && options.outHeight > 0) {


                // Without a positive target, the aspect-ratio heuristic in calculateSampleSize
                // chooses the sample size.
                if (targetSize <= 0) {
                    options.inSampleSize = calculateSampleSize(
                        options.outWidth,
                        options.outHeight
                    )

                } else {

                    // The larger of the two per-side values wins. Example: 4000x3000 with
                    // targetSize 1000 gives 4 for the width and 2 for the height, so inSampleSize
                    // is 4 and the decode is 1000x750; applyOrientation then does the exact
                    // scaling. An image already within targetSize keeps 1.
                    if ((options.outWidth > targetSize) || (options.outHeight > targetSize)) {
                        options.inSampleSize = max(
                            calculateInSampleSize(options.outWidth, targetSize),
                            calculateInSampleSize(options.outHeight, targetSize)
                        )
                    }

                }


                // The same Options object carries the chosen inSampleSize into the real decode.
                options.inJustDecodeBounds = false
                options.inMutable = inMutable
                val decodeWithRetry =
                    decodeWithRetry(inputSource, options, minSize) ?: return null
                val exifOrientation = readExifOrientation(inputSource.getFileDescriptor("r"))
                return applyOrientation(
                    decodeWithRetry,
                    exifOrientation,
                    targetSize
                )
            }
            return null

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }


    }


    /**
     * PNG is lossless, so Bitmap.compress ignores the quality of 100.
     */
    @Throws(IOException::class)
    fun encodePng(bitmap: Bitmap?): ByteArray? = compressToBytes(bitmap, Bitmap.CompressFormat.PNG, 100)


    /**
     * A null bitmap gives null; otherwise returns the bytes compress wrote into an in-memory
     * stream, which use then closes.
     */
    @Throws(IOException::class)
    fun compressToBytes(bitmap: Bitmap?, format: CompressFormat, quality: Int): ByteArray? {
        if (bitmap == null) return null
        ByteArrayOutputStream().use { out ->
            bitmap.compress(format, quality, out)
            out.flush()
            return out.toByteArray()
        }
    }


    /**
     * Picks a sample size from the long side and the short-to-long ratio, after rounding both
     * sizes up to even numbers. Example: 4000x3000 has ratio 0.75, which is in the 1:1 to 16:9
     * band, and a long side in 1664..4989, so the result is 2.
     */
    fun calculateSampleSize(srcWidth: Int, srcHeight: Int): Int {
        var srcWidth = srcWidth
        var srcHeight = srcHeight
        var scale = 1
        // 确保尺寸为偶数
        if (srcWidth % 2 == 1) srcWidth++
        if (srcHeight % 2 == 1) srcHeight++

        val longSide = max(srcWidth, srcHeight)
        val shortSide = min(srcWidth, srcHeight)
        val scaleRatio = shortSide / longSide.toFloat() // 短边与长边的比例

        // A ratio above 0.5625 uses fixed long-side thresholds, a ratio in 0.5..0.5625 divides the
        // long side by 1920, and thinner images fall through to the last branch.
        if (scaleRatio <= 1.0f && scaleRatio > 0.5625f) { // 常规比例（1:1至16:9）
            when {
                longSide < 1664 -> scale = 1 // 不压缩
                longSide in 1664..4989 -> scale = 2 // 2倍降采样
                longSide in 4991..10239 -> scale = 4 // 4倍降采样
                else -> scale = max(1, longSide / 1920) // 动态计算，确保最小缩放为1
            }
        } else if (scaleRatio <= 0.5625f && scaleRatio > 0.5f) { // 长宽比比例接近2
            scale = max(1, longSide / 1920) // 按长边1920计算
        } else {
            // Because longSide / (1920 / ratio) equals shortSide / 1920, this rounds the short
            // side over 1920 up. Example: 1000x6000 has ratio 0.1667, and 6000 / 11520 = 0.52, so
            // the scale is 1.
            scale = ceil((longSide / (1920f / scaleRatio)).toDouble()).toInt() // 根据比例动态计算缩放值
        }

        return scale
    }


    // 获取相册地址 Uri
    private fun createImageTarget(name: String, suffix: String, mimeType: String? = "image/jpeg"): BaseMediaSource? {
        // On Q and later the gallery entry is a MediaStore row under DCIM/Camera, the suffix is
        // not used, and a null insert result ends with null. Earlier versions point a FileSource
        // at cameraDir/name+suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)   // 保持统一格式
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DCIM}/Camera"
                )
            }


            val cr = Utils.getApp().contentResolver
            val fileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            return UriSource(fileUri, 1)
        } else {
            val fileUri: String = File(cameraDir, "$name$suffix").absolutePath
            return FileSource(fileUri, 1)
        }

    }

    // 获取相册地址 Uri
    private fun createVideoTarget(name: String, suffix: String): BaseMediaSource? {

        // Only .mp4 and .mov count as video; every other suffix is treated as a GIF and saved
        // through the image collection instead.
        val mimeType = when (suffix) {
            ".mp4" -> "video/mp4"
            ".mov" -> "video/mov"
            else -> {
                "image/gif"
            }
        }
        if (mimeType.contains("gif")) return createImageTarget(name, suffix, mimeType)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val values = ContentValues().apply {
                // .mov entries are inserted without a MIME type and with the extension in the
                // display name; .mp4 entries get the MIME type and the bare name.
                if (!mimeType.contains("mov")) {
                    put(MediaStore.Video.Media.MIME_TYPE, mimeType)
                    put(MediaStore.Video.Media.DISPLAY_NAME, name)
                } else {
                    put(MediaStore.Video.Media.DISPLAY_NAME, "$name.mov")
                }

                put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DCIM}/Camera"
                )
            }

            val cr = Utils.getApp().contentResolver
            val fileUri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            return UriSource(fileUri, 2)
        } else {
            val fileUri: String = File(cameraDir, "$name$suffix").absolutePath
            return FileSource(fileUri, 2)
        }

    }

    /**
     * On OutOfMemoryError the same options are retried, recursively, with inSampleSize doubled
     * each time, until a decode succeeds or the bounds fall below minSize, in which case the error
     * is rethrown. With the loaders' default minSize (Int.MIN_VALUE or 0) and positive bounds, the
     * rethrow condition never holds. Returns null when the source gives no descriptor.
     */
    private fun decodeWithRetry(source: BaseMediaSource, options: Options, minSize: Int): Bitmap? {
        try {


            val fd = source.getFileDescriptor("r") ?: return null
            return BitmapFactory.decodeFileDescriptor(fd, null, options)
        } catch (e: java.lang.OutOfMemoryError) {
            if (options.outWidth < minSize || options.outHeight < minSize) {
                throw e
            }
            options.inSampleSize = options.inSampleSize * 2
            return decodeWithRetry(source, options, minSize)

        }
    }

    /**
     * Finds the largest power of two that still leaves size at or above targetSize, starting the
     * search at 2. Example: size 4000 with target 1000 stops at 4 with exactly 1000 and returns 4.
     * Size 3000 stops at 4 with 750 and returns 2, and size 1500 returns 1.
     */
    private fun calculateInSampleSize(size: Int, targetSize: Int): Int {
        var inSampleSize = 2
        while (size / inSampleSize > targetSize) {
            inSampleSize *= 2
        }
        if (size / inSampleSize == targetSize) {
            return inSampleSize
        } else {
            return inSampleSize / 2
        }
    }

    /**
     * A null descriptor or an unreadable EXIF block falls back to ORIENTATION_NORMAL, which
     * applyOrientation leaves unrotated.
     */
    fun readExifOrientation(fd: FileDescriptor?): Int {

            if (fd != null) {
                try {

                    val orientation = ExifInterface(fd).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    return orientation
                } catch (e: IOException) {

                    e.printStackTrace()
                }
            }
            return ExifInterface.ORIENTATION_NORMAL


    }


    /**
     * Builds a matrix that moves the bitmap's center to the origin, applies the EXIF rotation or
     * flip, then moves the image to the center of the output canvas. Cases not listed, including
     * NORMAL and UNDEFINED, add no transform.
     */
    private fun applyOrientation(bitmap: Bitmap, exifOrientation: Int, targetSize: Int): Bitmap {

        val m = Matrix().apply {
            postTranslate(bitmap.width / -2f, bitmap.height / -2f)
            when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    postRotate(90f)
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    postRotate(180f)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    postRotate(270f)
                }

                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    postScale(-1f, 1f)

                }

                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    postScale(1f, -1f)
                }

                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    postRotate(90f)
                    postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    postRotate(270f)
                    postScale(-1f, 1f)
                }

            }
        }
        val rotatedWidth: Int
        val rotatedHeight: Int
        // EXIF values 5 to 8 (transpose, rotate 90, transverse, rotate 270) swap width and height;
        // values below TRANSPOSE keep them.
        if (ExifInterface.ORIENTATION_TRANSPOSE > exifOrientation) {
            rotatedWidth = bitmap.width
            rotatedHeight = bitmap.height

        } else {
            rotatedWidth = bitmap.height
            rotatedHeight = bitmap.width

        }

        m.postTranslate(rotatedWidth / 2f, rotatedHeight / 2f)
        var rawWidth = rotatedWidth

        var rawHeight = rotatedHeight
        var scale = 1f
        // Scales the longer output side down to targetSize, about the origin, since the image
        // already sits at the canvas's top-left. Example: 400x300 with ROTATE_90 becomes 300x400,
        // and targetSize 200 then gives scale 0.5 and a 150x200 output.
        if (targetSize > 0 && (rawWidth > targetSize || rawHeight > targetSize)) {

            if (rawWidth > rawHeight) {
                scale = targetSize / rawWidth.toFloat()
                rawWidth = targetSize
                rawHeight = (rawHeight * scale).roundToInt()
            } else {
                scale = targetSize / rawHeight.toFloat()
                rawHeight = targetSize

                rawWidth = (rawWidth * scale).roundToInt()
            }

            m.postScale(scale, scale, 0f, 0f)
        }

        var rotatedBitmap: Bitmap
        try {

            rotatedBitmap = Bitmap.createBitmap(rawWidth, rawHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(rotatedBitmap)
            canvas.setBitmap(rotatedBitmap)
            // The filter adds anti-aliasing and bitmap filtering to every draw, so rotated or
            // scaled pixels are smoothed.
            val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawFilter = drawFilter
            canvas.drawBitmap(bitmap, m, null)
            // The decoded input is recycled only after the redraw succeeds; on OutOfMemoryError
            // the unrotated, unscaled input is returned instead.
            bitmap.recycle()

        } catch (e: java.lang.OutOfMemoryError) {
            rotatedBitmap = bitmap
        }

        return rotatedBitmap
    }

    // 图片压缩转化
    @JvmStatic
    fun saveBitmapToFile(bmp: Bitmap, format: CompressFormat, quality: Int, file: File): Boolean {
        // If compress returns false, the partly written file is deleted; any Exception returns
        // false.
        try {

            val compressed = file.sink().buffer().outputStream().use {
                val ok = bmp.compress(format, quality, it)
                it.flush()
                ok
            }
            if (!compressed) file.delete()
            return compressed
        } catch (e: Exception) {
            return false
        }
    }

    private fun saveImage(
        mediaSource: BaseMediaSource,
        name: String? = null,
        suffix: String = ".jpg",
        mimeType: String
    ): Uri? {
        try {
            // saveImage only opens the input as an okio Source; writeImage creates the target and
            // does the copy.
            val source = mediaSource.getInputStream()?.source() ?: return null
            return writeImage(source, name, suffix, mimeType)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    private fun writeImage(
        source: Source,
        name: String? = null,
        suffix: String = ".jpg",
        mimeType: String
    ): Uri? {
        try {
            // Without a name, the entry is named appName followed by the current time in
            // milliseconds.
            val fileTarget = createImageTarget(name ?: (appName + System.currentTimeMillis()), suffix, mimeType)
                ?: return null

            // use closes both streams, even on the early return when the target gives no output
            // stream.
            source.buffer()
                .use { input ->
                    val sink = fileTarget.getOutputStream()?.sink() ?: return null
                    sink.buffer().use { output ->
                        output.writeAll(input)
                        output.flush()
                    }
                }



            // Plain files are announced to the media scanner so the gallery indexes them;
            // MediaStore targets already have their content Uri.
            val uri = when (fileTarget) {
                is FileSource -> {
                    val uriFile = Uri.fromFile(File(fileTarget.path))

                    Utils.getApp()
                        .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile))

                    uriFile
                }

                is UriSource -> fileTarget.uri
                else -> return null
            }

            return uri

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    // 保存图片
    suspend fun saveImageFromUri(
        uri: Uri,
        name: String? = null,
        suffix: String = ".jpg",

        ): Uri? {
        return withContext(Dispatchers.IO) {
            // Any suffix other than .jpg or .png is labeled HEIC; the bytes are copied unchanged,
            // not re-encoded.
            val mimeType = when {
                suffix == ".jpg" -> "image/jpeg"
                suffix == ".png" -> "image/png"
                else -> "image/heic"
            }

            saveImage(
                UriSource(uri, 1),
                name,
                suffix,
                mimeType
            )
        }


    }

    // 保存图片
    suspend fun saveImageFromPath(
        path: String,
        name: String? = null,
        suffix: String = ".png",
    ): Uri? {
        // Same flow as saveImageFromUri, but reads from a file path and defaults to .png.
        return withContext(Dispatchers.IO) {
            val mimeType = when {
                suffix == ".jpg" -> "image/jpeg"
                suffix == ".png" -> "image/png"
                else -> "image/heic"
            }

            saveImage(
                FileSource(path, 2),
                name,
                suffix,
                mimeType
            )
        }


    }


    // 保存视频
    private fun saveVideo(
        mediaSource: BaseMediaSource,
        name: String? = null,
        suffix: String = ".mp4"
    ): Uri? {
        try {
            val fileTarget = createVideoTarget(name ?: (appName + System.currentTimeMillis()), suffix) ?: return null
            val source = mediaSource.getInputStream()?.source() ?: return null
            // Video bytes are copied unchanged from the input into the gallery target, with no
            // re-encoding.
            source.buffer()
                .use {
                    val sink = fileTarget.getOutputStream()?.sink() ?: return null
                    sink.buffer()
                        .use { output ->
                            output.writeAll(source)
                            output.flush()
                        }

                }
            val uri = when (fileTarget) {
                is FileSource -> {
                    // File targets before Q get their Uri from UriUtils.file2Uri rather than
                    // Uri.fromFile, then the same media-scanner broadcast as images.
                    val uriFile = UriUtils.file2Uri(File(fileTarget.path))
                    Utils.getApp()
                        .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile))

                    uriFile

                }

                is UriSource -> fileTarget.uri

                else -> return null
            }

            return uri

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    // 保存视频
    suspend fun saveVideoFromUri(
        uri: Uri,
        name: String? = null,
        suffix: String = ".mp4"
    ): Uri? {
        // Runs the copy on Dispatchers.IO; returns null if any step fails.
        return withContext(Dispatchers.IO) {
            saveVideo(UriSource(uri, 2), name, suffix)
        }

    }

    // 保存视频
    suspend fun saveVideoFromPath(
        path: String,
        name: String? = null,
        suffix: String = ".mp4"
    ): Uri? {
        return withContext(Dispatchers.IO) {
            saveVideo(FileSource(path, 2), name, suffix)
        }

    }


    // Bitmap 处理
    suspend fun saveBitmap(
        bitmap: Bitmap?,
        name: String? = null,
        suffix: String = ".png",
        quality: Int = 100
    ): Uri? {

        // A null bitmap returns null before switching dispatchers.
        bitmap ?: return null
        return withContext(Dispatchers.IO) {
            // .png 以 PNG 编码，其余以 JPEG 编码
            val format = if (suffix == ".png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            // Only .png is encoded as PNG; every other suffix, .jpg included, is JPEG-encoded and
            // labeled image/jpeg.
            val mimeType = when {
                suffix == ".jpg" -> "image/jpeg"
                suffix == ".png" -> "image/png"
                else -> "image/jpeg"
            }

            // The whole encoded image is held in an in-memory okio Buffer, which writeImage then
            // drains as its Source into the gallery target; quality affects only JPEG output.
            val buffer = Buffer()
            bitmap.compress(format, quality, buffer.outputStream())
            buffer.flush()

            writeImage(buffer, name, suffix, mimeType)
        }


    }




}
