package app.emoticon

import android.content.Context
import android.net.Uri
import app.backstack.AlbumLaunchConfig
import app.backstack.AlbumResult
import app.backstack.BackStackController
import app.backstack.navigateToAlbum
import imaging.FilePaths
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * 从 URI 复制文件到内部存储
 * @param context 上下文
 * @param uri 源 URI
 * @return 复制后的文件路径，失败返回 null
 */
private fun copyUriToFile(context: Context, uri: Uri): String? {
    // 确保目录存在
    File(FilePaths.materialDir).mkdirs()

    // 生成唯一文件名
    val fileName = "material_${System.currentTimeMillis()}_${UUID.randomUUID()}"
    // The time and a random UUID together make name clashes between repeated or concurrent imports
    // practically impossible.
    val targetFile = File(FilePaths.getMaterialFile(fileName))

    // A null stream from the resolver and any copy exception both give null, so one bad URI never
    // aborts the batch.
    return try {
        // 复制文件
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(targetFile).use { output ->
                input.copyTo(output)
            }
        } ?: return null
        targetFile.absolutePath
    } catch (e: Exception) {
        targetFile.delete()
        null
    }
}

/**
 * 批量复制 URI 到内部存储
 * @param context 上下文
 * @param uris URI 列表
 * @return 成功复制的文件路径列表
 */
fun copyUrisToFiles(context: Context, uris: List<Uri>): List<String> {
    // Failed copies are dropped, so the result can be shorter than uris. Survivors keep the input
    // order.
    return uris.mapNotNull { uri -> copyUriToFile(context, uri) }
}

/**
 * 打开 ALBUM 并处理导入结果
 *
 * 功能：
 * - 接收用户选择的图片 URI 列表
 * - 将选中的图片复制到内部存储
 * - 通过回调通知导入完成
 *
 * @receiver 用于打开 ALBUM 的导航器
 * @param context 用于访问 ContentResolver
 * @param onMaterialImported 素材导入完成后的回调（可选）
 */
fun BackStackController.importMaterials(
    context: Context,
    onMaterialImported: () -> Unit = {}
) {
    navigateToAlbum(AlbumLaunchConfig(true, 1, Int.MAX_VALUE, false, isRepeatedSelection = true)) { result ->
        handleImportResult(context, result, onMaterialImported)
    }
}

/**
 * 处理 ALBUM 返回的导入结果
 */
private fun handleImportResult(
    context: Context,
    result: AlbumResult,
    onMaterialImported: () -> Unit
) {
    // Cancelled never invokes onMaterialImported.
    when (result) {
        is AlbumResult.Cancelled -> {
            // 用户取消选择，无需任何操作
        }

        is AlbumResult.Single -> {
            val filePaths = copyUrisToFiles(context, listOf(result.uri))
            // The callback runs only when at least one file was copied. Partial success still
            // counts.
            if (filePaths.isNotEmpty()) {
                onMaterialImported()
            }
        }

        is AlbumResult.Multiple -> {
            val filePaths = copyUrisToFiles(context, result.uris)
            if (filePaths.isNotEmpty()) {
                onMaterialImported()
            }
        }
    }
}
