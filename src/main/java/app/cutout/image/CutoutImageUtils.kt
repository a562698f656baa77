/*
 * Cuts the subject out of the edited image with an on-device MediaPipe segmenter and saves bitmaps
 * and work data for the editing screens. cutoutImage loads the image, shrinks or enlarges a copy
 * for the model, turns the category mask into an alpha mask, stretches it over the original and
 * keeps only the masked pixels. The result goes to cache, is copied to the work's cutout path, and
 * the view model is updated on the main thread. The other helpers save captures to the album
 * table, thumbnails, cache or the gallery, compare image sizes from headers only, and write
 * stickers as JSON.
 */
package app.cutout.image

import app.data.PhotoAlbum
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.PaintCompat
import app.geometry.StickerGroup
import com.ralbenex.stickers.bean.MaterialStickers
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.framework.image.ByteBufferExtractor
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenter
import com.dorvoza.pettranslator.cutout.R
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.bean.WorkDataBean
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import com.dorvoza.pettranslator.database.AppDatabase
import app.valrorel.BitmapValroRel
import imaging.FilePaths
import media.MediaSaver
import app.overlay.ValroRelView
import permission.PermissionManager
import app.sticker.touch.StickerTouchController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自适应缩放策略：
 * - 最短边不小于 minSize
 * - 最长边不大于 maxSize
 */
fun Bitmap.resizeForSegmentation(minSize: Int, maxSize: Int): Bitmap {
    // Delegates to scaleBitmapToRange, so the receiver itself comes back when it is already within
    // range, not a copy.
    return scaleBitmapToRange(
        this,
        minSize,
        maxSize
    )
}

/**
 * 模型抠图
 *
 * @param model  编辑页 ViewModel
 * @param workName 作品名称（用于拼接 filePath）
 * @param scope  协程 Scope
 * @param context 用于 cache 读写
 *
 * @return true 表示成功，false 表示失败
 */
suspend fun cutoutImage(
    model: ImageEditViewModel,
    workName: String,
    scope: CoroutineScope,
    context: Context
): Boolean = withContext(Dispatchers.Default) {
    try {
        // A null load throws IllegalArgumentException, which the catch below turns into the
        // failure toast and a false result.
        val originalBitmap = requireNotNull(
            MediaSaver.loadBitmap(
                model.imageUri
            )
        )
        // The model sees only this resized copy, while the final composite uses the original size.
        // For example, 4000x3000 scales by 0.32 to 1280x960.
        val inputBitmap = originalBitmap.resizeForSegmentation(224, 1280)

        // The landscape model is chosen only for images strictly wider than tall, so a square
        // image uses the default model.
        val modelName = if (inputBitmap.width > inputBitmap.height)
            "selfie_segmenter_landscape.tflite"
        else
            "selfie_segmenter.tflite"

        // 配置 Segmenter
        val segmenter = ImageSegmenter.createFromOptions(
            Utils.getApp(),
            ImageSegmenter.ImageSegmenterOptions.builder()
                .setBaseOptions(
                    BaseOptions.builder()
                        .setModelAssetPath(modelName)
                        .build()
                )
                .setRunningMode(RunningMode.IMAGE)
                .setOutputCategoryMask(true)
                .setOutputConfidenceMasks(false)
                .build()
        )

        // This must match the directory saveBitmapToCache writes to, because the copy step below
        // rebuilds the cached file's path from it by name.
        val baseCacheDir = context.cacheDir.path + File.separator + "images"
        FileUtils.createOrExistsDir(baseCacheDir)

        // 运行模型
        val maskResult = try {
            // The segmenter is closed in finally, so it is released even when segment throws.
            segmenter.segment(
                BitmapImageBuilder(inputBitmap).build()
            )
        } finally {
            segmenter.close()
        }

        // 生成 ARGB mask：类别值为 0 的像素不透明，其余透明
        val mpImage = maskResult.categoryMask().get()
        // The category mask holds one byte per pixel in row-major order. The rewind makes the
        // sequential get() calls below start at pixel 0, so index i lines up with the bitmap
        // pixel.
        val buffer = ByteBufferExtractor.extract(mpImage)
        buffer.rewind()

        // The mask is at the resized input's size, not the original's. Category 0 becomes opaque
        // white and every other category becomes fully transparent.
        val maskPixels = IntArray(mpImage.width * mpImage.height) { i ->
            // 类别值非 0 的像素置为透明
            if (buffer.get().toInt() and 0xFF != 0)
                0x00000000
            else
                0xFFFFFFFF.toInt()
        }

        // The stride equals the width because the pixel array has no row padding.
        val maskBitmap = Bitmap.createBitmap(
            maskPixels,
            0,
            mpImage.width,
            mpImage.width,
            mpImage.height,
            Bitmap.Config.ARGB_8888
        )

        // 创建输出 Bitmap
        val resultBitmap =
            Bitmap.createBitmap(
                originalBitmap.width,
                originalBitmap.height,
                Bitmap.Config.ARGB_8888
            )

        // 创建画笔
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

        // 画布绑定输出 bitmap
        val canvas = Canvas(resultBitmap)

        // 1) 先绘制 mask，缩放到原图尺寸
        canvas.drawBitmap(
            maskBitmap,
            null,
            Rect(0, 0, originalBitmap.width, originalBitmap.height),
            paint
        )

        // 2) 切换混合模式为 SRC_IN（核心抠图逻辑）
        //    - 只保留 mask 不透明区域内的原图
        PaintCompat.setBlendMode(paint, BlendModeCompat.SRC_IN)
        // SRC_IN keeps the original only where the mask already drawn on the canvas has alpha. The
        // mask must be drawn first, or nothing would be kept. Filtered scaling can leave partial
        // alpha along edges.
        canvas.drawBitmap(originalBitmap, 0f, 0f, paint)

        // This name is fixed, so each cutout overwrites the same cache file before it is copied.
        val imageName = "result_${PermissionManager.BACKGROUND.code}.png"
        // 中间结果写入 cache
        requireNotNull(
            saveBitmapToCache(
                context = context,
                bitmap = resultBitmap,
                fileName = imageName
            )
        )

        // 输出结果写入 FilePaths.getCutoutPath(workName)
        val outFile = File(FilePaths.getCutoutPath(workName))
        FileUtils.createOrExistsFile(outFile)

        // A false copy result throws IllegalStateException, sending control to the failure branch.
        check(
            FileUtils.copy(
                File(baseCacheDir + File.separator + imageName),
                outFile
            )
        )

        // 切换到主线程刷新
        withContext(Dispatchers.Main) {
            // From here the editor shows the cutout file. fileName is cleared on both the success
            // and failure paths.
            model.imageUri = UriUtils.file2Uri(outFile)
            model.fileName = ""
            ToastUtils.showShort(R.string.the_cutout_is_complete)
        }

        true
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            model.fileName = ""
            ToastUtils.showShort(R.string.failed_to_cutout)
        }
        false
    }
}


/**
 * 在主线程截取渲染结果的副本，再保存到相册，结束后回收副本
 */
suspend fun saveRenderedBitmap(
    renderView: ValroRelView,
    controller: StickerTouchController
): Boolean {
    // The captured bitmap is copied on the main thread, so saving works on a separate bitmap. This
    // returns false when there is no source, or the capture is not a BitmapValroRel, or the copy
    // is null.
    val snapshot = withContext(Dispatchers.Main) {
        // A missing source ends the block with null, which makes the function return false.
        val source = renderView.getSourceBean() ?: return@withContext null
        (controller.captureBitmap(source) as? BitmapValroRel)
            ?.bitmap
            ?.copy(Bitmap.Config.ARGB_8888, false)
    } ?: return false
    // The copy is recycled even if saving throws, and the guard avoids recycling it twice.
    return try {
        saveBitmapToAlbum(snapshot)
    } finally {
        if (!snapshot.isRecycled) {
            snapshot.recycle()
        }
    }
}

/**
 * 将 Bitmap 保存到作品目录，并写入相册数据库
 */
suspend fun saveBitmapToAlbum(bitmap: Bitmap) = withContext(Dispatchers.Default) {
    try {
        val nowTime = Date()
        // The millisecond time is stored in the album record, while the formatted strings are used
        // for the file name and the day field.
        val timeMillis = System.currentTimeMillis()
        val nowTime0 =
            SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(nowTime)
        val nowTime1 = SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(nowTime)

        // The name is unique only to the millisecond, so two saves within the same millisecond
        // write to the same file.
        val fileName = "IMG_$nowTime0.png"
        // When FileUtils.createOrExistsDir rejects the directory, nothing is written and false is returned.
        val target = File(FilePaths.getWorkDir()).takeIf {
            FileUtils.createOrExistsDir(it)
        } ?: return@withContext false

        val file = File(target, fileName)

        // use closes the stream on every path. A compress failure becomes an IOException, which
        // the catch turns into false.
        FileOutputStream(file).use {
            val success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            if (!success) throw IOException("bitmap compress failed")
        }

        // The record is inserted only after the PNG is fully written. It stores the path, name,
        // epoch milliseconds and an unpadded year-month-day string.
        AppDatabase
            .getInstance()
            .photoAlbumDao()
            .insert(
                PhotoAlbum(
                    file.absolutePath,
                    fileName,
                    timeMillis,
                    nowTime1,
                )
            )
        true
    } catch (error: Throwable) {
        error.printStackTrace()
        false
    }
}


/**
 * 自适应缩放策略：
 * - 如果最短边 < minSize，按比例放大使最短边 == minSize
 * - 如果最长边 > maxSize，按比例缩小使最长边 == maxSize
 * - 如果本身满足要求，不缩放
 */
fun scaleBitmapToRange(
    bitmap: Bitmap,
    minSize: Int,
    maxSize: Int
): Bitmap {
    val w = bitmap.width
    val h = bitmap.height

    // Enlarging is checked first, using the larger ratio so both sides reach minSize. Example:
    // 100x300 with min 224 gives max(2.24, 0.747) = 2.24, so 224x672. The result is not checked
    // again against maxSize: 100x2000 becomes 224x4480.
    val scale = when {
        // 太小，放大
        w < minSize || h < minSize -> max(minSize.toFloat() / w, minSize.toFloat() / h)

        // 太大，缩小
        w > maxSize || h > maxSize -> min(maxSize.toFloat() / w, maxSize.toFloat() / h)

        // 满足范围，不缩放
        else -> 1f
    }

    // The exact float comparison returns the same instance, so callers cannot assume they own a
    // separate copy.
    if (scale == 1f) return bitmap

    // toInt truncates, so a scaled side can end up one pixel below the exact target.
    val scaledW = (w * scale).toInt()
    val scaledH = (h * scale).toInt()

    return Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true)
}

/**
 * 将 Bitmap 等比例缩放并保存到指定目录。
 *
 * @param bitmap          要保存的图片
 * @param destinationPath 保存目录
 * @param max             图片最长边的最大值，超过则等比例缩放
 * @return                是否保存成功
 */
fun saveBitmapToFile(
    bitmap: Bitmap,
    destinationPath: String,
    max: Int = 512
): Boolean {
    return try {
        // --- 1. 计算缩放比例 ---
        val scale = if (bitmap.width > max || bitmap.height > max) {
            min(max.toFloat() / bitmap.width, max.toFloat() / bitmap.height)
        } else {
            1f
        }

        // --- 2. 若需要缩放则创建缩放图 ---
        val targetBitmap = if (scale == 1f) {
            bitmap
        } else {
            val newWidth = (bitmap.width * scale).toInt()
            val newHeight = (bitmap.height * scale).toInt()
            Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        }

        // --- 3. 确保目录存在 ---
        FileUtils.createOrExistsDir(destinationPath)

        // --- 4. 创建输出文件 ---
        val file = File(
            destinationPath,
            "t_${System.currentTimeMillis()}.png"
        )

        // compress's boolean is passed out of use, so the stream is closed before the result is
        // checked.
        val compressed = FileOutputStream(file).use { fos ->
            targetBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
        }

        // 如果 targetBitmap 是新生成的缩放图，则回收
        if (targetBitmap !== bitmap) {
            // Only the scaled copy is recycled, so the caller's bitmap stays usable.
            targetBitmap.recycle()
        }

        // A failed encode leaves no partial file behind.
        if (!compressed) file.delete()
        compressed
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}



/**
 * 判断作品的 master / cutout 两张图片
 * 是否存在且宽高完全一致
 */
fun isWorkFilesSameSize(workName: String): Boolean {
    // An empty name is rejected before any path is built from it.
    if (workName.isEmpty()) return false

    val masterFile = File(FilePaths.getMasterPath(workName))
    val cutoutFile = File(FilePaths.getCutoutPath(workName))

    if (!masterFile.exists() || !cutoutFile.exists()) {
        return false
    }

    // Pair equality compares width and height by value. Any unreadable header makes the result
    // false.
    val masterSize = decodeImageSize(masterFile) ?: return false
    val cutoutSize = decodeImageSize(cutoutFile) ?: return false

    return masterSize == cutoutSize
}

/**
 * 只读取图片宽高，不解码像素；读取失败返回 null
 */
fun decodeImageSize(file: File): Pair<Int, Int>? {
    val options = BitmapFactory.Options().apply {
        // With bounds-only decoding, no pixel memory is allocated. decodeFile just fills outWidth
        // and outHeight.
        inJustDecodeBounds = true
    }

    BitmapFactory.decodeFile(
        file.absolutePath,
        options
    )

    // A width or height that is not positive is treated as a failed read.
    return if (options.outWidth > 0 && options.outHeight > 0) {
        options.outWidth to options.outHeight
    } else {
        null
    }
}


/**
 * 将 Bitmap 写入 App Cache 的 images 目录中
 * 返回值为实际写入的 File，如果失败则返回 null
 */
fun saveBitmapToCache(
    context: Context,
    bitmap: Bitmap,
    fileName: String
): File? {
    val baseCacheDir = context.cacheDir.path + File.separator + "images"
    // The file is created before writing. Only an IOException leads to null, and compress's
    // boolean is not checked.
    val outFile = File(baseCacheDir, fileName).also { FileUtils.createOrExistsFile(it) }
    return try {
        FileOutputStream(outFile).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        }
        outFile
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

/**
 * 将 Bitmap 保存到系统相册
 */
@Suppress("DEPRECATION")
fun saveBitmapToGallery(
    context: Context,
    bitmap: Bitmap,
    fileName: String
): Boolean {
    return try {
        // On Android 10 and later, the image is inserted through MediaStore into Pictures by
        // relative path. Older versions write the file directly and then ask the media scanner to
        // index it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }

            val resolver = context.contentResolver
            val uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )

            // When insert gives no URI, the function returns false without writing.
            uri?.let {
                val outputStream = resolver.openOutputStream(it)
                outputStream?.use { os ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                }
            } ?: return false
        } else {
            // Android 10 以下旧方式
            val imagesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            // An existing file with the same name in Pictures is overwritten.
            val imageFile = File(imagesDir, fileName)
            FileOutputStream(imageFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }

            // 通知系统媒体库刷新
            MediaScannerConnection.scanFile(
                context,
                arrayOf(imageFile.absolutePath),
                arrayOf("image/png"),
                null
            )
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * 取出当前贴纸，把作品数据保存为 JSON
 */
fun saveWork(
    workBean: WorkBean,
    advanced: Boolean,
    stickersTouchValroRel: StickerTouchController,
) = stickersTouchValroRel.withStickers { stickersWindowGroup ->
    writeWorkData(workBean, advanced, stickersWindowGroup)
}

/**
 * Flattens each sticker into a MaterialStickers entry holding its label, 3x3 matrix values, size
 * and mirror flag. These go into a WorkDataBean with the work bean and the advanced flag, and Gson
 * writes it to the work's data path. Failures are only printed, so callers get no signal.
 */
fun writeWorkData(
    model: WorkBean,
    advanced: Boolean,
    stickersWindowGroup: StickerGroup
) {
    val stickers = stickersWindowGroup.map { sticker ->
        val values = FloatArray(9)
        // getValues fills the nine matrix entries in row-major order, so the matrix can be rebuilt
        // later with setValues.
        sticker.matrix.getValues(values)
        MaterialStickers(
            sticker.label ?: "",
            values,
            sticker.width,
            sticker.height,
            sticker.mirrored
        )
    }
    val workData = WorkDataBean(model, stickers, advanced)
    try {
        // The whole file is replaced with the new JSON on each save.
        val json = Gson().toJson(workData)
        File(FilePaths.getWorkDataPath(model.workName)).apply {
            FileUtils.createOrExistsFile(this)
            this.writeText(json)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 保存作品缩略图
 */
fun saveWorkPreview(
    workName: String,
    stickersTouchValroRel: StickerTouchController,
    render: ValroRelView,
) {
    // With no source bean, nothing is captured and no thumbnail is written.
    val source = render.getSourceBean() ?: return
    // This is a hard cast, so a capture of another type throws ClassCastException, whereas
    // saveRenderedBitmap uses a safe cast.
    val valroRel = stickersTouchValroRel.captureBitmap(source) as BitmapValroRel
    // The thumbnail path is used as a directory. The image is capped at the default 512 pixels and
    // named t_ followed by the current milliseconds.
    saveBitmapToFile(valroRel.bitmap, FilePaths.getThumbnailPath(workName))
}
