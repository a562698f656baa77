/*
 * Copies an existing image file into the shared Pictures collection and reports success as a
 * Boolean. On API 29 and above it inserts a pending MediaStore row, streams the bytes into it and
 * then clears the pending flag. Older versions copy into the public Pictures folder and ask the
 * media scanner to index the new file. getMimeType derives the stored type from the file
 * extension.
 */
package imaging

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.IOException

object MediaSaver {

    fun saveImageToGallery(sourceFile: File, displayName: String = sourceFile.name): Boolean {
        // 检查源文件是否存在
        if (!sourceFile.exists()) {
            return false
        }

        val mimeType = getMimeType(sourceFile)
        val context = Utils.getApp()

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上使用 MediaStore
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PetTranslator")
                // A pending row stays hidden from other apps until the bytes are written and the
                // flag is cleared.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val resolver = context.contentResolver
            // insert can return null, which skips the let block and reaches the false return
            // below.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            uri?.let { imageUri ->
                try {
                    resolver.openOutputStream(imageUri)?.use { outputStream ->
                        sourceFile.inputStream().use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    } ?: throw IOException("cannot open $imageUri")

                    // 标记为非挂起状态
                    contentValues.clear()
                    // Clearing first means the update changes only IS_PENDING, which makes the
                    // item visible.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(imageUri, contentValues, null, null)
                    return true
                } catch (e: Exception) {
                    // Deleting the row on any failure leaves no empty pending entry behind.
                    resolver.delete(imageUri, null, null)
                    return false
                }
            }

            return false
        } else {
            // Android 9 及以下使用传统方式
            val imageDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PetTranslator"
            ).apply { mkdirs() }

            val destFile = File(imageDir, displayName)

            return try {
                // An existing file with the same display name is replaced, because overwrite is
                // true.
                sourceFile.copyTo(destFile, overwrite = true)

                // 通知媒体库
                val filePath = destFile.absolutePath
                // Scanning runs without waiting and without a callback, so true is returned
                // whatever the scan result.
                MediaScannerConnection.scanFile(context, arrayOf(filePath), null, null)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    // 辅助函数：获取文件MIME类型
    fun getMimeType(file: File): String {
        return when (file.extension.lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "bmp" -> "image/bmp"
            "webp" -> "image/webp"
            "heic" -> "image/heic"
            else -> "image/*"
        }
    }
}
