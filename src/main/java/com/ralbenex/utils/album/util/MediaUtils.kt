/*
 * Decodes images from file paths or content Uris into downsampled, EXIF-corrected bitmaps, and
 * saves bitmaps, images and videos into DCIM/Camera. Decoding runs decodeSource: a bounds-only
 * pass picks inSampleSize, decodeWithRetry decodes (doubling the sample on OutOfMemoryError), and
 * applyOrientation redraws the result upright and capped at reqWidth. Saving picks a target
 * through createImageSource or createVideoSource: a MediaStore row on Android 10 and later,
 * otherwise a plain file under cameraPath. The input is then streamed into that target with okio.
 * File targets also trigger a media-scanner broadcast, and every path returns the resulting Uri or
 * null on failure.
 */
package com.ralbenex.utils.album.util

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import app.media.toSink
import app.media.toSource

import com.ralbenex.utils.album.source.BaseMediaSource
import com.ralbenex.utils.album.source.FileSource
import com.ralbenex.utils.album.source.UriSource
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

import okio.Buffer
import okio.Source
import okio.buffer
import okio.sink

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.IOException

object MediaUtils {

  /**
   * Evaluated once on first use; spaces are stripped so the generated default file names contain
   * none.
   */
  private val appName: String by lazy {
    AppUtils.getAppName().replace(" ", "")
  }

  /**
   * Resolved when the object is initialised; together with cameraPath it is only used as the
   * pre-Android 10 write location.
   */
  val dcimPath = @Suppress("DEPRECATION") Environment.getExternalStoragePublicDirectory(
    Environment.DIRECTORY_DCIM
  ).absolutePath
  val cameraPath = dcimPath + File.separator + "Camera"

  /**
   * A null path yields null without touching storage; the remaining arguments go straight to
   * decodeSource.
   */
  @JvmStatic
  @JvmOverloads
  fun loadBitmapFromPath(
    path: String?,
    reqWidth: Int = Int.MIN_VALUE,
    reqHeight: Int = 0,
    inMutable: Boolean = true
  ): Bitmap? {
    if (path == null) return null
    val fileSource = FileSource(path, 1)
    return decodeSource(fileSource, reqWidth, reqHeight, inMutable)
  }

  /**
   * The default reqWidth of Int.MIN_VALUE selects the aspect-ratio based sample size and leaves
   * the decoded image unscaled in applyOrientation.
   */
  @JvmStatic
  @JvmOverloads
  fun loadBitmap(
    uri: Uri?,
    reqWidth: Int = Int.MIN_VALUE,
    reqHeight: Int = Int.MIN_VALUE,
    inMutable: Boolean = true
  ): Bitmap? {
    if (uri == null) return null
    val uriSource = UriSource(uri, 1)
    return decodeSource(uriSource, reqWidth, reqHeight, inMutable)
  }

  /**
   * Returns null when no descriptor can be opened, the bounds pass finds no image, or any
   * Exception is thrown; an OutOfMemoryError rethrown by decodeWithRetry is not an Exception and
   * reaches the caller.
   */
  fun decodeSource(
    inputSource: BaseMediaSource,
    reqWidth: Int,
    reqHeight: Int,
    inMutable: Boolean
  ): Bitmap? {
    try {
      val fileDescriptorRead = inputSource.getFileDescriptor("r") ?: return null
      val options = BitmapFactory.Options()
      options.inJustDecodeBounds = true
      options.inSampleSize = 1

      // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory is
      // allocated.
      BitmapFactory.decodeFileDescriptor(fileDescriptorRead, null, options)

      // Non-positive bounds mean the descriptor did not decode as an image, so nothing further is
      // attempted.
      if (options.outWidth <= 0 || options.outHeight <= 0) {
        return null
      }

      // 计算 sampleSize
      if (reqWidth <= 0) {
        // 高质量加载小图模式
        options.inSampleSize =
          calculateSampleSize(options.outWidth, options.outHeight)
      } else {
        // 低质量加载大图模式
        val shouldDownscale = options.outWidth > reqWidth || options.outHeight > reqWidth
        // With reqWidth > 0 the sample is the larger of the width and height factors, both
        // measured against reqWidth. Example: 4000x3000 and reqWidth 1000 give a width factor of 4
        // and a height factor of 2, so inSampleSize is 4.
        options.inSampleSize = if (shouldDownscale) {
          // Doubles value from 2 while size / value still exceeds min, then keeps value on an
          // exact match or steps back one power. Example: size 1500 and min 1000 stop at 2 with
          // 750, which is not equal, so the factor is 1.
          val findPowerOfTwo = { size: Int, min: Int ->
            var value = 2
            while (size / value > min) {
              value *= 2
            }
            if (size / value == min) value else value / 2
          }
          val widthScale = findPowerOfTwo(options.outWidth, reqWidth)
          val heightScale = findPowerOfTwo(options.outHeight, reqWidth)
          widthScale.coerceAtLeast(heightScale)
        } else {
          1
        }

        // 将图片读入内存
      }
      // The same options object now performs the real decode with the chosen inSampleSize.
      options.inJustDecodeBounds = false
      options.inMutable = inMutable

      // reqWidth also serves as maxSize for applyOrientation, so the longest side of the final
      // bitmap is capped at reqWidth only when it is positive.
      val bitmap = decodeWithRetry(inputSource, options, reqHeight) ?: return null
      // 开启 java 层的图片方向纠正
      val bitmapResult = applyOrientation(bitmap, readExifOrientation(inputSource.getFileDescriptor("r")), reqWidth)
      return bitmapResult
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
      return null
    }
  }


  /**
   * 高质量保存小图 suspend
   */
  suspend fun saveBitmapToMediaSuspend(
    bitmap: Bitmap?,
    name: String? = null,
    extend: String = ".jpg",
    quality: Int = 100
  ): Uri? {
    // A null bitmap short-circuits before the switch to the IO dispatcher.
    if (bitmap == null) return null
    return withContext(Dispatchers.IO) {
      val buffer = Buffer()
      val format = if (extend == ".png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
      // Any extension other than .png is compressed and labelled as JPEG.
      val mimeType = when (extend) {
        ".jpg" -> "image/jpeg"
        ".png" -> "image/png"
        else -> "image/jpeg"
      }
      // The whole compressed image is held in an in-memory okio Buffer, which then serves as the
      // Source for saveStreamToMedia.
      bitmap.compress(format, quality, buffer.outputStream())
      buffer.flush()
      saveStreamToMedia(buffer, name, extend, mimeType)
    }
  }


  /**
   * 输入流 以高质量方式保存到相册 Android 10 以上为 MediaStore 方式，以下为文件方式
   */
  private fun saveSourceToMedia(
    inputSource: BaseMediaSource,
    name: String? = null,
    extend: String = ".jpg",
    mimeType: String
  ): Uri? {
    return try {
      // A source that cannot be opened returns null before any MediaStore row or file is created.
      val byteFrameSource = inputSource.toSource() ?: return null
      saveStreamToMedia(byteFrameSource, name, extend, mimeType)
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
      null
    }
  }


  /**
   * 输入流 以高质量方式保存到相册 Android 10 以上为 MediaStore 方式，以下为文件方式
   */
  private fun saveStreamToMedia(
    byteFrameSource: Source,
    name: String? = null,
    extend: String = ".jpg",
    mimeType: String
  ): Uri? {
    try {
      // Without a name, the file is called appName followed by the current time in milliseconds,
      // so repeated saves get distinct names.
      val sourceTarget =
        createImageSource(
          name ?: "$appName${System.currentTimeMillis()}",
          extend,
          mimeType
        ) ?: return null
      // Closed by the use block below whether copying succeeds or fails.
      val inputStream = byteFrameSource.buffer()
      try {
        inputStream.use {
          // This return leaves the whole function from inside the inline use block, so the input
          // stream is still closed.
          val sink = sourceTarget.toSink() ?: return null
          sink.buffer().use {
            it.writeAll(inputStream)
            it.flush()
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
        return null
      }
      // Files written directly are announced to the media scanner so they appear in the gallery;
      // MediaStore targets need no broadcast.
      if (sourceTarget is FileSource) {
        val uri = Uri.fromFile(File(sourceTarget.path))
        Utils.getApp().sendBroadcast(
          Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            uri
          )
        )
        return uri
      } else if (sourceTarget is UriSource) {
        return sourceTarget.uri
      }
      return null
    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }
  }


  /**
   * 高质量保存大图 suspend ( Android 10 以上为 MediaStore 方式，以下为文件方式 )
   */
  suspend fun saveUriToMediaSuspend(
    uri: Uri,
    name: String? = null,
    extend: String = ".jpg"
  ): Uri? {
    return withContext(Dispatchers.IO) {
      // Unlike saveBitmapToMediaSuspend, any extension other than .jpg or .png is labelled
      // image/heic here.
      val mimeType = when (extend) {
        ".jpg" -> "image/jpeg"
        ".png" -> "image/png"
        else -> "image/heic"
      }
      val uriSource = UriSource(uri, 1)
      saveSourceToMedia(uriSource, name, extend, mimeType)
    }
  }

  /**
   * 高质量保存大图 suspend ( Android 10 以上为 MediaStore 方式，以下为文件方式 )
   */
  suspend fun saveFileToMediaSuspend(
    path: String,
    name: String? = null,
    extend: String = ".jpg"
  ): Uri? {
    return withContext(Dispatchers.IO) {
      val mimeType = when (extend) {
        ".jpg" -> "image/jpeg"
        ".png" -> "image/png"
        else -> "image/heic"
      }
      // The bytes are copied unchanged; the extension only picks the MIME type and the file name.
      val fileSource = FileSource(path, 2)
      saveSourceToMedia(fileSource, name, extend, mimeType)
    }
  }


  /**
   * 高质量复制文件 suspend ( Android 10 以上为 MediaStore 方式，以下为文件方式 )
   */
  suspend fun copyUriToMediaSuspend(
    uri: Uri,
    name: String? = null,
    extend: String = ".mp4"
  ): Uri? {
    return withContext(Dispatchers.IO) {
      // The copy target comes from createVideoSource, so .mp4 and .mov go to the video collection
      // and every other extension goes through createImageSource as a GIF.
      val uriSource = UriSource(uri, 2)
      copySourceToMedia(uriSource, name, extend)
    }
  }

  /**
   * 高质量复制文件 suspend ( Android 10 以上为 MediaStore 方式，以下为文件方式 )
   */
  suspend fun copyFileToMediaSuspend(
    path: String,
    name: String? = null,
    extend: String = ".mp4"
  ): Uri? {
    return withContext(Dispatchers.IO) {
      val fileSource = FileSource(path, 2)
      copySourceToMedia(fileSource, name, extend)
    }
  }

  /**
   * 将资源文件拷贝到媒体库  Android 10 以上为 MediaStore 方式，以下为文件方式
   */
  private fun copySourceToMedia(
    inputSource: BaseMediaSource,
    name: String? = null,
    extend: String = ".mp4"
  ): Uri? {
    try {
      val sourceTarget =
        createVideoSource(name ?: "$appName${System.currentTimeMillis()}", extend) ?: return null
      // The source is opened only after the target exists, so a failing input can leave an empty
      // MediaStore row or file behind.
      val inputStream = inputSource.toSource()?.buffer() ?: return null
      try {
        inputStream.use {
          val sink = sourceTarget.toSink() ?: return null
          sink.buffer().use {
            it.writeAll(inputStream)
            it.flush()
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
        return null
      }
      if (sourceTarget is FileSource) {
        // Here the announced Uri comes from UriUtils.file2Uri, whereas saveStreamToMedia uses
        // Uri.fromFile.
        val uri = UriUtils.file2Uri(File(sourceTarget.path))
        Utils.getApp().sendBroadcast(
          Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            uri
          )
        )
        return uri
      } else if (sourceTarget is UriSource) {
        return sourceTarget.uri
      }
      return null
    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }
  }


  /**
   * 读取 bimap
   */
  private fun decodeWithRetry(
    dataSource: BaseMediaSource,
    options: BitmapFactory.Options,
    reqHeight: Int
  ): Bitmap? {
    // Opens a fresh descriptor on each attempt, so a retry does not depend on how far the failed
    // attempt read.
    try {
      val fileDescriptorRead = dataSource.getFileDescriptor("r") ?: return null
      return BitmapFactory.decodeFileDescriptor(
        fileDescriptorRead,
        null,
        options
      )

    } catch (exception: OutOfMemoryError) {
      // 重新 decode
      if (options.outWidth < reqHeight || options.outHeight < reqHeight) {
        // Once either decoded bound drops below reqHeight, the error is rethrown instead of
        // retried. With the Int.MIN_VALUE default, this check never stops the retries.
        throw exception
      }
      // Doubling the sample size roughly quarters the pixel count of the next attempt.
      options.inSampleSize *= 2
      return decodeWithRetry(dataSource, options, reqHeight)
    }
  }

  /**
   * 读取 exif 信息
   */
  fun readExifOrientation(fileDescriptorRead: FileDescriptor?): Int {
    // A null descriptor or an unreadable EXIF block both fall back to ORIENTATION_NORMAL, which
    // applies no transform.
    return try {
      if (fileDescriptorRead != null) {
        ExifInterface(fileDescriptorRead).getAttributeInt(
          ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL
        )
      } else {
        ExifInterface.ORIENTATION_NORMAL
      }
    } catch (e: IOException) {
      e.printStackTrace()
      ExifInterface.ORIENTATION_NORMAL
    }
  }

  /**
   * 为 bimap 设置 exif 方向信息
   */
  private fun applyOrientation(bitmap: Bitmap, orientation: Int, maxSize: Int): Bitmap {
    var result = bitmap
    val matrix = Matrix()
    // Moves the bitmap centre to the origin so rotations and flips turn in place; the later
    // translate shifts the result back into positive coordinates.
    matrix.postTranslate(-result.width / 2f, -result.height / 2f)
    when (orientation) {
      ExifInterface.ORIENTATION_ROTATE_90 -> {
        matrix.postRotate(90f)
      }
      ExifInterface.ORIENTATION_ROTATE_180 -> {
        matrix.postRotate(180f)
      }
      ExifInterface.ORIENTATION_ROTATE_270 -> {
        matrix.postRotate(270f)
      }
      ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
        matrix.postScale(1f, -1f)
      }
      ExifInterface.ORIENTATION_TRANSPOSE -> {
        matrix.postRotate(90f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_TRANSVERSE -> {
        matrix.postRotate(270f)
        matrix.postScale(-1f, 1f)
      }
      else -> Unit
    }
    // EXIF orientations 5 to 8 (transpose, rotate 90, transverse, rotate 270) swap width and
    // height, while 1 to 4 keep them.
    val width =
      if (orientation < 5) result.width else result.height
    val height =
      if (orientation < 5) result.height else result.width

    val widthF: Float = width.toFloat()
    val heightF: Float = height.toFloat()
    val heightScaleRelativeToOriginMatrix = maxSize.toFloat() / heightF
    val widthScaleRelativeToOriginMatrix = maxSize.toFloat() / widthF

    // Translates by half the post-rotation size, so a 4000x3000 image rotated 90 degrees ends up
    // occupying 0..3000 by 0..4000.
    matrix.postTranslate(widthF / 2f, heightF / 2f)

    val targetWidth: Int
    val targetHeight: Int

    // Scales about the origin so the longest side becomes maxSize. Example: 3000x4000 after
    // rotation with maxSize 1000 uses the height scale 0.25, giving a 750x1000 target.
    if (maxSize > 0) {
      // 最长边变成 maxSize，其余的等比缩放
      if (width > maxSize || height > maxSize) {
        if (width > height) {
          targetWidth = maxSize
          val widthScaleRelativeToRotatedOrigin = widthScaleRelativeToOriginMatrix
          targetHeight = (widthScaleRelativeToRotatedOrigin * heightF).roundToInt()
          matrix.postScale(widthScaleRelativeToRotatedOrigin, widthScaleRelativeToRotatedOrigin, 0f, 0f)
        } else {
          targetHeight = maxSize
          val heightScaleRelativeToRotatedOrigin = heightScaleRelativeToOriginMatrix
          targetWidth = (heightScaleRelativeToRotatedOrigin * widthF).roundToInt()
          matrix.postScale(heightScaleRelativeToRotatedOrigin, heightScaleRelativeToRotatedOrigin, 0f, 0f)
        }
      } else {
        targetHeight = height
        targetWidth = width
      }
    } else {
      targetHeight = height
      targetWidth = width
    }

    try {
      val createBitmap =
        Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
      // The draw filter turns on anti-aliasing and bilinear filtering, smoothing edges when the
      // matrix rotates or scales.
      val canvas = Canvas(createBitmap).apply {
        setBitmap(createBitmap)
        drawFilter =
          PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
      }
      canvas.drawBitmap(result, matrix, null)
      // The input bitmap is recycled only after a successful redraw, so callers must not use it
      // afterwards.
      bitmap.recycle()
      result = createBitmap
    } catch (e: OutOfMemoryError) {
      // If the output bitmap cannot be allocated, the original is returned without rotation or
      // scaling.
      return bitmap
    }
    return result
  }


  /**
   * 计算 sampleSize
   */
  private fun calculateSampleSize(width: Int, height: Int): Int {
    // 宽高取偶数
    val correctionWith: Int = if (width % 2 == 1) {
      // Odd dimensions are rounded up to even before the ratio and the longest side are computed.
      width + 1
    } else {
      width
    }

    val correctionHeight: Int = if (height % 2 == 1) {
      height + 1
    } else {
      height
    }

    // 长边
    val longSide: Int = correctionWith.coerceAtLeast(correctionHeight)
    // 长宽比
    val scale: Float = correctionWith.coerceAtMost(correctionHeight).toFloat() / longSide.toFloat()

    // scale is the short side over the long side. Example: 4000x3000 gives 0.75 with longSide
    // 4000, so the sample size is 2.
    return if (scale <= 1.0f && scale > 0.5625f) {
      // 取 size
      if (longSide < 1664) {
        1
      } else if (longSide in 1664..4989) {
        2
      } else if (longSide in 4991..10239) {
        4
      } else {
        // Example: 12000x9000 has a ratio of 0.75, and 12000 / 1920 gives 6.
        max(1, longSide / 1920)
      }
    } else if (scale <= 0.5625f && scale > 0.5f) {
      // Covers ratios just above 1:2, for example 3840x2048, which gives 3840 / 1920 = 2; a zero
      // result is raised to 1.
      val sampleSize = longSide / 1920
      if (sampleSize == 0) 1 else sampleSize
    } else {
      // Equivalent to ceil(shortSide / 1920) for ratios of 1:2 or narrower. Example: 8000x2000 has
      // scale 0.25, so 8000 / 7680 rounds up to 2.
      ceil(longSide / (1920.0f / scale)).toInt()
    }
  }

  /**
   * 创建图片流目标文件 Uri
   */
  private fun createImageSource(
    fileName: String,
    extend: String,
    mimeType: String = "image/jpeg"
  ): BaseMediaSource? {
    // Android 10 及以上通过 MediaStore 创建，以下直接写文件
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // Android 10 and later insert a row with a relative path of DCIM/Camera. The display name
      // here is fileName without the extend argument, which is only used in the file branch.
      val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(
          MediaStore.MediaColumns.RELATIVE_PATH,
          "DCIM/Camera"
        )
      }
      val resource = Utils.getApp()
      // A null insert result makes the whole save return null.
      val imageUri = resource.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values
      ) ?: return null
      UriSource(imageUri, 1)
    } else {
      // Writes straight into the public Camera folder under DCIM, using the name plus the
      // extension.
      val imageFile = File(cameraPath, "$fileName$extend")
      FileSource(imageFile.absolutePath, 1)
    }
  }

  /**
   * 创建视频流目标文件 Uri
   */
  private fun createVideoSource(fileName: String, extend: String): BaseMediaSource? {
    // Android 10 及以上通过 MediaStore 创建，以下直接写文件
    val mimeType = when (extend) {
      ".mp4" -> "video/mp4"
      ".mov" -> "video/mov"
      else -> "image/gif"
    }
    // Any extension other than .mp4 or .mov is handled as a GIF and routed to the image
    // collection.
    if (mimeType.contains("gif")) {
      return createImageSource(fileName, extend, mimeType)
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val values = ContentValues().apply {
        // For .mov no MIME type is written; the extension is appended to the display name instead.
        if (!mimeType.contains("mov")) {
          put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
          put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        } else {
          put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.mov")
        }
        put(
          MediaStore.MediaColumns.RELATIVE_PATH,
          "DCIM/Camera"
        )
      }
      val resource = Utils.getApp()
      val imageUri = resource.contentResolver.insert(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        values
      ) ?: return null
      UriSource(imageUri, 2)
    } else {
      val imageFile = File(cameraPath, "$fileName$extend")
      FileSource(imageFile.absolutePath, 2)
    }
  }

  /**
   * bitmap 转 pngByteArray
   */
  @Throws(IOException::class)
  fun bitmapToPngBytes(sourceBitmap: Bitmap?): ByteArray? {
    // Lossless PNG ignores the quality value, so 100 is used only to fill the parameter.
    return bitmapToBytes(
      sourceBitmap,
      Bitmap.CompressFormat.PNG,
      100
    )
  }

  /**
   * bitmap 转 bytes
   */
  @Throws(IOException::class)
  fun bitmapToBytes(
    sourceBitmap: Bitmap?,
    format: Bitmap.CompressFormat,
    qualityPercent: Int
  ): ByteArray? {
    // A null bitmap gives null; otherwise the compressed bytes are gathered in memory and the
    // stream is closed by use.
    return sourceBitmap?.let {
      ByteArrayOutputStream().use { outputStream ->
        sourceBitmap.compress(
          format,
          qualityPercent,
          outputStream
        )
        outputStream.flush()
        outputStream.toByteArray()
      }
    }
  }

  /**
   * bitmap 保存到文件
   */
  @JvmStatic
  fun compressBitmapToFile(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
    qualityPercent: Int,
    file: File
  ): Boolean {
    // The file is opened through okio and closed by use; any Exception while opening or writing
    // gives false.
    return try {
      file.sink().buffer().outputStream().use {
        bitmap.compress(
          format,
          qualityPercent,
          it
        )
        it.flush()
      }
      true
    } catch (t: Exception) {
      false
    }
  }
}
