/*
 * Saves or deletes a set of selected image files on an IO coroutine and publishes the outcome as
 * an EditState in a StateFlow, alongside a short toast. The state starts as null; each operation
 * replaces it with a success carrying a count or a failure carrying a message, and clearState puts
 * it back to null.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MaterialEditViewModel @Inject constructor() : ViewModel() {

    // 状态
    private val mutableState = MutableStateFlow<EditState?>(null)
    val state: StateFlow<EditState?> = mutableState

    /**
     * 保存表情包
     */
    fun saveFiles(selectedPaths: Set<String>) {
        if (selectedPaths.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            val saveResult = runCatching {
                // Counts only paths whose save returned true; for three paths where one returns
                // false, savedCount is 2. An exception from any path stops the count and leads to
                // SaveFailed, though files saved before it stay saved.
                selectedPaths.count { path ->
                    MediaSaver.saveImageToGallery(File(path))
                }
            }
            saveResult.onSuccess { savedCount ->
                ToastUtils.showShort("保存成功")
                mutableState.value = EditState.SaveSuccess(savedCount)
            }
            saveResult.exceptionOrNull()?.let { error ->
                ToastUtils.showShort("保存失败")
                mutableState.value = EditState.SaveFailed(error.message ?: "保存失败")
            }
        }
    }

    /**
     * 删除表情包
     */
    fun deleteFiles(selectedPaths: Set<String>) {
        if (selectedPaths.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            val deleteResult = runCatching {
                selectedPaths.fold(0) { count, path ->
                    val file = File(path)
                    // A missing file or a failed delete adds 0 rather than failing, so
                    // DeleteSuccess can report fewer files than were selected, even 0.
                    count + if (file.exists() && file.delete()) 1 else 0
                }
            }
            deleteResult.onSuccess { deletedCount ->
                ToastUtils.showShort("删除成功")
                mutableState.value = EditState.DeleteSuccess(deletedCount)
            }
            deleteResult.exceptionOrNull()?.let { error ->
                ToastUtils.showShort("删除失败")
                // A null exception message falls back to the same failure text as the toast.
                mutableState.value = EditState.DeleteFailed(error.message ?: "删除失败")
            }
        }
    }

    /**
     * 清除状态
     */
    fun clearState() {
        mutableState.value = null
    }

    /**
     * 编辑状态
     */
    sealed class EditState {
        data class SaveSuccess(val savedCount: Int) : EditState()
        data class SaveFailed(val error: String) : EditState()
        data class DeleteSuccess(val deletedCount: Int) : EditState()
        data class DeleteFailed(val error: String) : EditState()
    }
}
