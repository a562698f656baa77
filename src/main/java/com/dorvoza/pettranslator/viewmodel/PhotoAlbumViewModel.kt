/*
 * A Hilt view model that fills the photo album table from image files under FilePaths.workDir.
 * syncPhotoAlbum checks the table on the IO dispatcher and calls scanPhotos only when it is empty.
 * scanPhotos walks the directory tree, keeps files whose lowercased extension is in
 * imageExtensions, and inserts them in one batch. Each row stores the path, name, modification
 * time and a day group string built with the pattern yyyy-M-d, so month and day carry no leading
 * zero.
 */
package com.dorvoza.pettranslator.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.database.dao.PhotoAlbumDao
import dagger.hilt.android.lifecycle.HiltViewModel
import imaging.FilePaths
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.PhotoAlbum

@HiltViewModel
class PhotoAlbumViewModel @Inject constructor() : ViewModel() {

    /**
     * The DAO is taken from the AppDatabase singleton when the view model is constructed, not
     * injected by Hilt.
     */
    private val dao: PhotoAlbumDao = AppDatabase.getInstance().photoAlbumDao()

    // 常见的图片扩展名
    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic")

    // 日期格式化器
    private val dateFormat = SimpleDateFormat("yyyy-M-d", Locale.getDefault())

    /**
     * 核心方法：扫描指定的文件夹并写入数据库
     */
    suspend fun scanPhotos() {
        val directoryPath = FilePaths.workDir
        val directory = File(directoryPath)

        // 检查目录是否有效
        if (!directory.exists() || !directory.isDirectory) return

        // walkTopDown also descends into subdirectories, so nested images are collected. Rows are
        // gathered in memory and written once after the walk ends.
        val photoList = mutableListOf<PhotoAlbum>()

        // 获取目录下所有文件
        directory.walkTopDown().forEach { file ->
            if (file.isFile && file.extension.lowercase() in imageExtensions) {
                // 获取文件最后修改时间作为日期
                val timestamp = file.lastModified().takeIf { it > 0 } ?: System.currentTimeMillis()

                // lastModified returns 0 when the time is unknown, and the code then falls back to
                // the current time. createTime and dateGroup always come from the same timestamp.
                photoList.add(
                    PhotoAlbum(
                        filePath = file.absolutePath,
                        fileName = file.name,
                        createTime = timestamp,
                        dateGroup = dateFormat.format(Date(timestamp))
                    )
                )
            }
        }

        // 批量插入数据库
        if (photoList.isNotEmpty()) {
            // The database call is skipped when no image files were found.
            dao.insertAll(photoList)
        }
    }

    /**
     * 初始化：数据库为空时调用 scanPhotos 将数据同步到数据库
     */
    fun  syncPhotoAlbum() {
        // The DAO query and the file walk block, so they run on Dispatchers.IO. The job belongs to
        // viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val existingPaths = dao.getAllPhotos()
            // Once the table holds any row, this method never rescans, so files added to workDir
            // later are not picked up here.
            if (existingPaths.isEmpty()) {
                LogUtils.dTag("PhotoAlbumViewModel", "No existing photos, syncing work path...")
                scanPhotos()
            }
        }
    }
}
