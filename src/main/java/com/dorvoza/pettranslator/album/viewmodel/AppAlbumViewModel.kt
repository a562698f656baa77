package com.dorvoza.pettranslator.album.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.ralbenex.utils.album.data.MediaFolder

/**
 * Holds album screen state in Compose state so reads recompose; page and pageSize are plain fields
 * whose changes trigger no recomposition.
 */
class AppAlbumViewModel : ViewModel() {

    private val loading = mutableStateOf(false)

    /**
     * Null means no item is selected.
     */
    private val _selectedPosition = mutableStateOf<Int?>(null)
    private val reloadRequested = mutableStateOf(false)

    private var page = 1

    private val currentFolder = mutableStateOf<MediaFolder?>(null)
    private val showCamera = mutableStateOf(true)//是否显示照相机 默认true显示
    private val previewing = mutableStateOf(false)
    private val loadingMore = mutableStateOf(false)
    private val emptyState = mutableStateOf(false)
    private val mediaList = mutableStateListOf<Uri>()
    private val spanCount = mutableIntStateOf(1)
    private var pageSize = 1
    fun setSpanCount(spanCount: Int) {
        this.spanCount.intValue = spanCount
    }


    fun getSpanCount(): Int {
        return spanCount.intValue
    }

    fun isLoadingMore(): Boolean {
        return loadingMore.value
    }

    fun getMediaList(): SnapshotStateList<Uri> {
        return mediaList
    }

    fun getPage(): Int {
        return page
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun getCurrentFolder(): MediaFolder? {
        return currentFolder.value
    }

    fun isReloadRequested(): Boolean {
        return reloadRequested.value
    }

    fun isEmptyState(): Boolean {
        return emptyState.value
    }

    fun isLoading(): Boolean {
        return loading.value
    }

    fun isPreviewing(): Boolean {
        return previewing.value
    }
    fun isShowCamera(): Boolean {
        return showCamera.value
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    private val selectedList = mutableStateListOf<Uri>()

    fun getSelectedList(): SnapshotStateList<Uri> {
        return selectedList
    }

    fun getSelectedPosition(): Int? {
        return _selectedPosition.value
    }

    fun setLoadingMore(value: Boolean) {
        loadingMore.value = value
    }

    fun setEmptyState(value: Boolean) {
        emptyState.value = value
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun setCurrentFolder(folder: MediaFolder?) {
        currentFolder.value = folder
    }

    fun setShowCamera(value: Boolean) {
        showCamera.value = value
    }

    fun setPage(value: Int) {
        page = value
    }

    fun setReloadRequested(value: Boolean) {
        reloadRequested.value = value
    }

    fun setPreviewing(value: Boolean) {
        previewing.value = value
    }

    /**
     * The page flag sets previewing, not the page number. The media list is cleared but not
     * refilled, so the caller must reload it. Loading, emptyState, currentFolder and reloadRequested
     * are left unchanged.
     */
    fun updateState(page: Boolean, loadMore: Boolean, currentPage: Int, pageSize: Int, spanCount: Int, selected: List<Uri>) {
        setPreviewing(page)
        setLoadingMore(loadMore)
        this.page = currentPage
        this.pageSize = pageSize
        setSpanCount(spanCount)
        mediaList.clear()
        // Clearing before addAll replaces the selection, so repeated calls never duplicate
        // entries.
        this.selectedList.clear()
        this.selectedList.addAll(selected)
    }

    fun setSelectedPosition(value: Int?) {
        _selectedPosition.value = value
    }
}

// The album screen and its bars read and set this state as properties.
val AppAlbumViewModel.page: Int get() = getPage()
val AppAlbumViewModel.pageSize: Int get() = getPageSize()
val AppAlbumViewModel.spanCount: Int get() = getSpanCount()
val AppAlbumViewModel.mediaList: SnapshotStateList<Uri> get() = getMediaList()
val AppAlbumViewModel.selectedList: SnapshotStateList<Uri> get() = getSelectedList()
val AppAlbumViewModel.isPreviewing: Boolean get() = isPreviewing()
val AppAlbumViewModel.previewing: Boolean get() = isPreviewing()
val AppAlbumViewModel.isLoadingMore: Boolean get() = isLoadingMore()
val AppAlbumViewModel.showCamera: Boolean get() = isShowCamera()
var AppAlbumViewModel.isShowCamera: Boolean get() = isShowCamera(); set(value) = setShowCamera(value)
var AppAlbumViewModel.isLoading: Boolean get() = isLoading(); set(value) = setLoading(value)
var AppAlbumViewModel.reloadRequested: Boolean get() = isReloadRequested(); set(value) = setReloadRequested(value)
var AppAlbumViewModel.currentFolder: MediaFolder? get() = getCurrentFolder(); set(value) = setCurrentFolder(value)
var AppAlbumViewModel.selectedPosition: Int? get() = getSelectedPosition(); set(value) = setSelectedPosition(value)
