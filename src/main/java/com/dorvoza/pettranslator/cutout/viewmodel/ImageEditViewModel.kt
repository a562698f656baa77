/*
 * Holds the image editor's screen state and loads what it shows: sticker categories from the
 * injected repository, the files of the material directory and the picture Uri of a work. The UI
 * reads the Compose state properties and collects categories, a read-only view of a private
 * MutableStateFlow. Loading runs in viewModelScope coroutines, and runCatching catches repository
 * errors instead of letting them propagate. applyWork and applyStickers open a work, and
 * applyStickers sets isCameraSource before calling loadImage, which reads that flag to pick the
 * file.
 */
package com.dorvoza.pettranslator.cutout.viewmodel

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import imaging.FilePaths
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.model2.StickerCategory
import app.storage.CacheRepository
import app.sticker.touch.StickerTouchController
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.bean.WorkDataBean

@HiltViewModel
class ImageEditViewModel @Inject constructor(
    private val stickerRepository: CacheRepository
) : ViewModel() {
    //图片uri
    var imageUri by mutableStateOf<Uri?>(null)
    //是否是拍照
    var isCameraSource by mutableStateOf(false)
    //是否正在处理
    var isProcessing by mutableStateOf(false)
    //是否在编辑
    var isEditing by mutableStateOf(false)
    // 当前工作文件名
    var fileName by mutableStateOf("")

    /**
     * Filled by loadLocalFiles with the contents of the material directory, and replaced as a
     * whole on each call rather than merged.
     */
    var files = mutableStateListOf<File>()
    //贴纸分类
    private val _categories = MutableStateFlow<List<StickerCategory>>(listOf())
    val categories: StateFlow<List<StickerCategory>> = _categories.asStateFlow()
    //当前选中的贴纸分类
    var selectedSticker by mutableStateOf<StickerCategory?>(null)
    /**
     * Replaces the categories with the result of refresh. On failure the previous list stays and
     * nothing is logged, and unlike loadCategories this never changes selectedSticker.
     */
    fun loadStickers() {
        viewModelScope.launch {
            runCatching { stickerRepository.refresh() }
                .onSuccess { c ->
                    _categories.value = c
                }
        }
    }

    fun loadCategories() {
        viewModelScope.launch {
            runCatching {
                stickerRepository.loadAll()
            }.onSuccess { cachedCategories ->
                _categories.value = cachedCategories
                // A selection the user already made survives a reload. With an empty list,
                // firstOrNull gives null, so nothing is selected.
                if (selectedSticker == null) {
                    //默认选中第一个
                    selectedSticker = cachedCategories.firstOrNull()
                }
            }.onFailure { throwable ->
                throwable.printStackTrace()
                Log.e("ImageEditViewModel", "加载贴纸分类失败", throwable)
            }
        }
    }
    fun loadLocalFiles(){
        viewModelScope.launch(Dispatchers.IO  ) {
            val files = FileUtils.listFilesInDir(FilePaths.getMaterialDir())
            // The qualified name is needed because the local val files shadows the property.
            // Clearing first stops entries from an earlier call from piling up.
            this@ImageEditViewModel.files.clear()
            this@ImageEditViewModel.files.addAll(files)
        }
    }
    fun loadImage( workName: String) {
        // Depends on isCameraSource having been set beforehand: true picks the cutout path for
        // workName, and false picks the master path.
        val file = if (isCameraSource) {
            File(FilePaths.getCutoutPath(workName))
        } else {
            File(FilePaths.getMasterPath(workName))
        }
        imageUri = UriUtils.file2Uri(file)
    }

    /** Opens a material: its picture, no stickers, a fresh history. */
    fun applyWork(workBean: WorkBean, controller: StickerTouchController) {
        isCameraSource = false
        imageUri = workBean.materialUri
        controller.resetHistory()
    }

    /** Opens a saved work: its picture (the cutout when it still fits) and its stickers. */
    suspend fun applyStickers(
        isCutout: Boolean,
        workBean: WorkBean,
        controller: StickerTouchController,
        data: WorkDataBean,
    ) {
        // Must come before loadImage, which reads this flag to choose between the cutout file and
        // the master file.
        isCameraSource = isCutout
        loadImage(workBean.workName)
        controller.restoreStickers(data.materialStickers)
    }

}
