/*
 * Saves a single image file to the gallery via MediaSaver on an IO coroutine tied to the
 * ViewModel's lifetime, then shows a short toast: success only when the call returns true, failure
 * when it returns false or throws.
 */
package com.dorvoza.pettranslator.emoticons.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import imaging.MediaSaver

import com.blankj.utilcode.util.ToastUtils

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ImagePreviewViewModel @Inject constructor() : ViewModel() {

    /**
     * 保存图片
     *
     * @param path 图片文件路径
     */
    fun saveImage(path: String) {
        // A blank path returns without starting any work or showing a toast.
        if (path.isBlank()) return
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                MediaSaver.saveImageToGallery(File(path))
            }

            result.onSuccess { success ->
                if (success) {
                    ToastUtils.showShort("保存成功")
                } else {
                    ToastUtils.showShort("保存失败")
                }
            }

            result.onFailure {
                ToastUtils.showShort("保存失败")
            }
        }
    }
}
