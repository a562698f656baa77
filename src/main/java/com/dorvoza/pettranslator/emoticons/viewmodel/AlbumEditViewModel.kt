/*
 * Copies images picked by content URI into a working directory from the repository and records
 * each one as a PhotoAlbum row. It can also export selected rows to the gallery through
 * MediaSaver, or delete their files and rows. Each action runs in viewModelScope on the IO
 * dispatcher inside runCatching and publishes one outcome to _state, which the UI observes and
 * resets with clearState. An import goes through importUris, then ensureTempDir once, then
 * saveImage for each URI, which uses buildFileName, getExtension, queryDisplayName and uniqueFile
 * before inserting the row.
 */
package com.dorvoza.pettranslator.emoticons.viewmodel

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.PhotoAlbum
import app.storage.MaterialRepository
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.database.AppDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import imaging.MediaSaver
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 从系统相册导入图片到作品目录，并写入数据库
 */
@HiltViewModel
class AlbumEditViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pathRepository: MaterialRepository
) : ViewModel() {

    companion object {
        const val TAG = "AlbumEditViewModel"
    }

    /**
     * The DAO comes from the database singleton rather than through the injected constructor.
     */
    private val photoAlbumDao = AppDatabase.getInstance().photoAlbumDao()
    /**
     * Null means no pending outcome. StateFlow does not re-emit a value equal to the current one,
     * so two identical results in a row, such as DeleteSuccess(2) twice, reach collectors only if
     * clearState runs in between.
     */
    private val _state = MutableStateFlow<AlbumEditState?>(null)
    val state: StateFlow<AlbumEditState?> = _state

    /**
     * 清除状态
     */
    fun clearState() {
        _state.value = null
    }

    /**
     * 删除选中的作品
     * @param selectedIds 要删除的作品ID集合
     */
    fun deleteSelected(selectedIds: Set<Long>) {
        // An empty selection returns without launching work or changing state.
        if (selectedIds.isEmpty()) return
        
        viewModelScope.launch(Dispatchers.IO) {
            
            // Any exception from the DAO or repository becomes DeleteFailed. Files and rows
            // already removed before the exception stay removed.
            runCatching {
                // 获取要删除的作品
                val toDelete = selectedIds.mapNotNull { id ->
                    photoAlbumDao.getById(id)
                }
                
                // 删除文件
                toDelete.forEach { album ->
                    pathRepository.deleteAll(listOf(album.filePath))

                    // 从数据库删除
                    photoAlbumDao.delete(album)
                }
                
                // Counts only the ids that exist in the database, because mapNotNull drops missing
                // ones. For example, ids {1, 2, 9} with no row for 9 report 2.
                toDelete.size
            }.onSuccess { count ->
                ToastUtils.showShort("删除成功")
                _state.value = AlbumEditState.DeleteSuccess(count)
            }.onFailure { error ->
                ToastUtils.showShort("删除失败")
                _state.value = AlbumEditState.DeleteFailed(error.message ?: "删除失败")
            }
        }
    }


    /**
     * 状态
     */
    sealed class AlbumEditState {
        data class ImportSuccess(val importedCount: Int) : AlbumEditState()
        data class ImportFailed(val error: String) : AlbumEditState()
        data class SaveSuccess(val savedCount: Int) : AlbumEditState()
        data class SaveFailed(val error: String) : AlbumEditState()
        data class DeleteSuccess(val deletedCount: Int) : AlbumEditState()
        data class DeleteFailed(val error: String) : AlbumEditState()
    }

    /**
     * 导入图片列表到作品目录
     */
    fun importUris(uris: List<Uri>) {
        if (uris.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The directory is checked once, before any copy, and a failure here aborts the
                // whole batch.
                val targetDir = ensureTempDir()
                var imported = 0
                // The first URI that throws ends the loop. Images copied before it keep their
                // files and rows, and later ones are skipped. The index keeps names distinct when
                // several images share the same millisecond.
                uris.forEachIndexed { index, uri ->
                    saveImage(uri, index, targetDir)
                    imported++
                }
                if (imported == 0) throw IOException("未导入任何图片")
                imported
            }.onSuccess { count ->
                withContext(Dispatchers.Main) {
                    _state.value = AlbumEditState.ImportSuccess(count)
                }
            }.onFailure { error ->
                Log.e(TAG, "导入失败", error)
                withContext(Dispatchers.Main) {
                    _state.value = AlbumEditState.ImportFailed(error.message ?: "导入失败")
                }

            }
        }
    }

    /**
     * 保存指定作品到系统相册
     * @param selectedIds 要保存的作品ID集合
     */
    fun saveSelected(selectedIds: Set<Long>) {
        if (selectedIds.isEmpty()) return
        
        viewModelScope.launch(Dispatchers.IO) {
            
            runCatching {
                // 获取要保存的作品
                val toSave = selectedIds.mapNotNull { id ->
                    photoAlbumDao.getById(id)
                }
                
                // 保存到系统相册
                var savedCount = 0
                toSave.forEach { album ->
                    val sourceFile = File(album.filePath)
                    // A false return is not an error. It only leaves the count lower, so
                    // SaveSuccess(0) is possible.
                    if (MediaSaver.saveImageToGallery(sourceFile, album.fileName)) {
                        savedCount++
                    }
                }
                
                savedCount
            }.onSuccess { count ->
                ToastUtils.showShort("保存成功")
                _state.value = AlbumEditState.SaveSuccess(count)
            }.onFailure { error ->
                ToastUtils.showShort("保存失败")
                _state.value = AlbumEditState.SaveFailed(error.message ?: "保存失败")
            }
        }
    }


    /**
     * 确保目标保存目录存在。
     */
    private suspend fun ensureTempDir(): File {
        // Calls the repository's directory setup before asking it for the temp directory.
        pathRepository.ensureDirectories()
        val dir = pathRepository.getTempDir()
        // Creates the directory only if it is missing. A failed mkdirs on a missing path throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("创建作品目录失败: ${dir.absolutePath}")
        }
        if (!dir.isDirectory) {
            throw IOException("作品路径不是文件夹: ${dir.absolutePath}")
        }
        if (!dir.canWrite()) {
            throw IOException("作品目录不可写: ${dir.absolutePath}")
        }
        return dir
    }

    private suspend fun saveImage(uri: Uri, index: Int, targetDir: File): PhotoAlbum {
        val resolver = context.contentResolver
        val now = System.currentTimeMillis()
        // The same timestamp feeds both the file name and the row's createTime, so the two agree.
        val fileName = buildFileName(uri, now, index)
        val target = uniqueFile(targetDir, fileName)

        // A null stream from the resolver is turned into an IOException naming the URI.
        resolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { output ->
                input.copyTo(output)
                output.flush()
            }
        } ?: throw IOException("无法读取图片: $uri")

        // A missing or zero-length result is deleted and no row is inserted, so the database never
        // points at an empty file.
        if (!target.exists() || target.length() <= 0L) {
            target.delete()
            throw IOException("图片写入失败: ${target.absolutePath}")
        }

        // The pattern has no zero padding, so single-digit months and days appear as one digit in
        // the group key.
        val dateGroup = SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(Date(now))
        val photoAlbum = PhotoAlbum(
            filePath = target.absolutePath,
            fileName = target.name,
            createTime = now,
            dateGroup = dateGroup
        )
        // The row is inserted only after the file has been written and checked.
        photoAlbumDao.insert(photoAlbum)
        return photoAlbum
    }

    private fun buildFileName(uri: Uri, timestamp: Long, index: Int): String {
        val timeText = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
            .format(Date(timestamp))
        val ext = getExtension(uri)
        // Produces names such as IMG_<time>_2.png for the third URI when the extension resolves to
        // png.
        return "IMG_${timeText}_${index}.$ext"
    }

    private fun getExtension(uri: Uri): String {
        // Resolution order is the MIME type through MimeTypeMap, then the suffix of the display
        // name, then "jpg". For example, an unknown MIME type with a display name "cat.PNG" gives
        // "png", and a display name with no dot gives "" and falls through to "jpg".
        return context.contentResolver.getType(uri)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.isNotBlank() }
            ?: queryDisplayName(uri)?.substringAfterLast('.', "")?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() }
            ?: "jpg"
    }

    private fun queryDisplayName(uri: Uri): String? {
        // Returns null when the provider gives no cursor.
        val cursor = context.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME),
            null,
            null,
            null
        ) ?: return null
        cursor.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex returns -1 when the provider omits the column, and that case
                // falls through to null.
                if (index >= 0) {
                    return it.getString(index)
                }
            }
        }
        return null
    }

    private fun uniqueFile(dir: File, fileName: String): File {
        // For "IMG_t_0.jpg" the base is "IMG_t_0" and the extension is "jpg". For a name with no
        // dot, the base is the whole name and the extension is empty.
        val base = fileName.substringBeforeLast(".")
        val ext = fileName.substringAfterLast(".", "")
        var target = File(dir, fileName)
        var counter = 1
        // Appends an increasing suffix until the name is free. For example, IMG_t_0.jpg becomes
        // IMG_t_0_1.jpg, then IMG_t_0_2.jpg.
        while (target.exists()) {
            val newName = if (ext.isEmpty()) "${base}_$counter" else "${base}_$counter.$ext"
            target = File(dir, newName)
            counter++
        }
        return target
    }
}
