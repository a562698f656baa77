/*
 * Holds the editing state of the diary entry screen. Title, content, photos and the selected entry
 * are Compose state, so the UI recomposes when they change. reset returns every field to its
 * starting value, and the DAO is taken from the shared AppDatabase when the view model is built.
 */
package com.dorvoza.pettranslator.diary.viewmodel

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.dorvoza.pettranslator.database.AppDatabase
import app.dao.PetDiaryDao
import app.data.PetDiaryWithImages

class AddPetDiaryViewModel : ViewModel() {
    val dao: PetDiaryDao = AppDatabase.getInstance().petDiaryDao()

    // 标题和内容
    var title by mutableStateOf("")
    var content by mutableStateOf("")

    // 图片选择
    var photos: SnapshotStateList<Uri> = mutableStateListOf<Uri>()
    /**
     * Nothing in this class stops photos from growing past this.
     */
    val maxPhotos = 9 // 最大图片数量
    // 是否可用
    var isEnabled by mutableStateOf(true)


    var selected by mutableStateOf<PetDiaryWithImages?>(null)
    /**
     * isDirty and selectedDate are plain fields, not Compose state, so changing them never triggers
     * recomposition.
     */
    var isDirty = false
    var selectedDate: Long? = null
    /*** 重置整个输入界面（清空所有输入框和选中状态）*/
    fun reset() {
        title = ""
        content = ""
        photos.clear()
        selected = null
        isEnabled = true
        isDirty = false
        selectedDate = null
    }
}
