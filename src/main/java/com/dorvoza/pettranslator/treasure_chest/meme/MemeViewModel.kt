/*
 * Holds the meme screen's UI state as Compose snapshot state, so composables that read it
 * recompose when it changes. On creation it scans a meme folder under the app's external documents
 * directory. It fills imagePaths with the absolute paths of the .png files found there, and
 * calling loadMemeImages again rescans. memeTemplates is a fixed list of twelve drawable entries.
 * The remaining fields hold selection, tab, scroll and page values that callers read and write.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import com.dorvoza.pettranslator.treasure_chest.R
import java.io.File

/**
 * 表情包ViewModel
 * 管理表情包相关的UI状态，包括模板列表、选中状态、滚动位置等
 * 使用AndroidViewModel以便获取应用上下文
 */
class MemeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Matches only by the name's suffix and ignores case, so "A.PNG" passes and "a.png.txt"
         * fails.
         */
        fun isPngFile(file: File, s: String): Boolean {
            return s.endsWith(".png", ignoreCase = true)
        }
    }

    // 表情包模板列表，包含图片资源ID和一个布尔标志
    val memeTemplates = listOf(
        MemeBean(R.drawable.ic_meme_1, false),
        MemeBean(R.drawable.ic_meme_2, false),
        MemeBean(R.drawable.ic_meme_3, false),
        MemeBean(R.drawable.ic_meme_4, true),
        MemeBean(R.drawable.ic_meme_5, true),
        MemeBean(R.drawable.ic_meme_6, true),
        MemeBean(R.drawable.ic_meme_7, true),
        MemeBean(R.drawable.ic_meme_8, true),
        MemeBean(R.drawable.ic_meme_9, true),
        MemeBean(R.drawable.ic_meme_10, true),
        MemeBean(R.drawable.ic_meme_11, true),
        MemeBean(R.drawable.ic_meme_12, true)
    )

    val imagePaths = mutableStateListOf<String>()

    // Track import state
    val isImporting = mutableStateOf(false)

    // 当前选中的表情包，使用Compose的状态机制，使得状态变化时UI自动更新
    val selectedMeme = mutableStateOf<Any?>(null)

    // 当前选中的标签索引
    val selectedTabIndex = mutableIntStateOf(0)

    // 表情包网格的滚动位置
    val scrollPosition = mutableIntStateOf(0)

    // the start of the first page index is 0
    var pageIndex = 0

    val selectedImageUri = mutableStateOf<Uri?>(null)

    val pendingIndex = mutableIntStateOf(0)

    val memeDirPath = "${application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}/meme"

    val memeDir = File(memeDirPath)

    /**
     * This init block runs after the property initializers above it, so memeDir is already set
     * when loadMemeImages reads it.
     */
    init {
        loadMemeImages()
    }

    /**
     * 从应用外部文档目录下的meme文件夹加载PNG图片路径
     * 目录存在时先清空已有路径，再添加找到的文件的绝对路径
     */
    fun loadMemeImages() {
        val memeFolder = File(memeDir.absolutePath)
        val isExists = memeFolder.exists()
        val isDir = memeFolder.isDirectory
        // If the folder is missing or is not a directory, the existing paths stay as they are;
        // only an existing directory causes a clear and refill.
        if (isExists && isDir) {
            if (imagePaths.isNotEmpty()) {
                imagePaths.clear()
            }

            // listFiles returns null on an I/O error; the safe call keeps that null, and the check
            // below then adds nothing.
            val filePaths =
                memeFolder
                    .listFiles { _, s: String ->
                        isPngFile(memeFolder, s)
                    }?.map { it.absolutePath }

            // 处理收集结果
            if (!filePaths.isNullOrEmpty()) {
                imagePaths.addAll(filePaths.toList())
            }
        }
    }
}
