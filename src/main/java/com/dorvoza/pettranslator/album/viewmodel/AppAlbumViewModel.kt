/*
 * Holds the state of a media picker screen: the open folder, the loaded media URIs, the selected
 * URIs, selection limits, media type and flags for loading, empty, camera, multiple choice,
 * repeated selection and reload. Screens use either the getters and setters or the extension
 * properties at the end. Those properties call the same methods, so both paths read and write one
 * shared state. updateState applies a new selection setup in one call, and mediaList must then be
 * filled again by whoever loads the folder.
 */
package com.dorvoza.pettranslator.album.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.ralbenex.utils.album.data.MediaFolder

/**
 * Holds album screen state in Compose state so reads recompose; minSelect and maxSelect are plain fields
 * whose changes trigger no recomposition.
 */
class AppAlbumViewModel : ViewModel() {

    private val loading = mutableStateOf(false)

    /**
     * Null means no position is selected.
     */
    private val _selectedPosition = mutableStateOf<Int?>(null)
    /**
     * A flag for the screen to act on. Nothing in this class sets it back, so whoever handles the
     * reload must clear it.
     */
    private val reloadRequested = mutableStateOf(false)

    private var minSelect = 1

    private val currentFolder = mutableStateOf<MediaFolder?>(null)
    private val showCamera = mutableStateOf(true)//是否显示照相机 默认true显示
    private val multipleChoice = mutableStateOf(false)
    private val repeatedSelection = mutableStateOf(false)
    private val emptyState = mutableStateOf(false)
    /**
     * Compose snapshot lists, so adding or removing URIs makes any reader recompose without
     * reassigning the list.
     */
    private val mediaList = mutableStateListOf<Uri>()
    /**
     * An int state with default 1. Its values are only stored and returned here.
     */
    private val mediaType = mutableIntStateOf(1)
    /**
     * Like minSelect, a plain field: a screen reading it does not recompose when it changes.
     */
    private var maxSelect = 1
    fun setMediaType(mediaType: Int) {
        this.mediaType.intValue = mediaType
    }


    fun getMediaType(): Int {
        return mediaType.intValue
    }

    fun isRepeatedSelection(): Boolean {
        return repeatedSelection.value
    }

    fun getMediaList(): SnapshotStateList<Uri> {
        return mediaList
    }

    fun getMinSelect(): Int {
        return minSelect
    }

    fun getMaxSelect(): Int {
        return maxSelect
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

    fun isMultipleChoice(): Boolean {
        return multipleChoice.value
    }
    fun isShowCamera(): Boolean {
        return showCamera.value
    }

    fun setMaxSelect(maxSelect: Int) {
        this.maxSelect = maxSelect
    }

    /**
     * Callers get this same list instance back and may change it directly, and updateState
     * replaces its contents in place.
     */
    private val selectedList = mutableStateListOf<Uri>()

    fun getSelectedList(): SnapshotStateList<Uri> {
        return selectedList
    }

    fun getSelectedPosition(): Int? {
        return _selectedPosition.value
    }

    fun setRepeatedSelection(value: Boolean) {
        repeatedSelection.value = value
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

    fun setMinSelect(value: Int) {
        minSelect = value
    }

    fun setReloadRequested(value: Boolean) {
        reloadRequested.value = value
    }

    fun setMultipleChoice(value: Boolean) {
        multipleChoice.value = value
    }

    /**
     * The media list is cleared but not refilled, so the caller must reload it. Loading,
     * emptyState, currentFolder and reloadRequested are left unchanged.
     */
    fun updateState(multipleChoice: Boolean, repeatedSelection: Boolean, minSelect: Int, maxSelect: Int, mediaType: Int, selected: List<Uri>) {
        setMultipleChoice(multipleChoice)
        setRepeatedSelection(repeatedSelection)
        this.minSelect = minSelect
        this.maxSelect = maxSelect
        setMediaType(mediaType)
        // Clearing rather than reassigning keeps the same list instances that screens already
        // hold, so they see the change.
        mediaList.clear()
        this.selectedList.clear()
        // The caller's list is copied into selectedList, so later changes to that list do not
        // reach the ViewModel.
        this.selectedList.addAll(selected)
    }

    fun setSelectedPosition(value: Int?) {
        _selectedPosition.value = value
    }
}

// The album screen and its bars read and set this state as properties.
val AppAlbumViewModel.minSelect: Int get() = getMinSelect()
val AppAlbumViewModel.maxSelect: Int get() = getMaxSelect()
val AppAlbumViewModel.mediaType: Int get() = getMediaType()
val AppAlbumViewModel.mediaList: SnapshotStateList<Uri> get() = getMediaList()
val AppAlbumViewModel.selectedList: SnapshotStateList<Uri> get() = getSelectedList()
val AppAlbumViewModel.isMultipleChoice: Boolean get() = isMultipleChoice()
/**
 * Same value as isMultipleChoice, under a second name.
 */
val AppAlbumViewModel.multipleChoice: Boolean get() = isMultipleChoice()
val AppAlbumViewModel.isRepeatedSelection: Boolean get() = isRepeatedSelection()
val AppAlbumViewModel.showCamera: Boolean get() = isShowCamera()
/**
 * A writable twin of showCamera. Both read the same state, so a write here shows through
 * showCamera too.
 */
var AppAlbumViewModel.isShowCamera: Boolean get() = isShowCamera(); set(value) = setShowCamera(value)
var AppAlbumViewModel.isLoading: Boolean get() = isLoading(); set(value) = setLoading(value)
var AppAlbumViewModel.reloadRequested: Boolean get() = isReloadRequested(); set(value) = setReloadRequested(value)
var AppAlbumViewModel.currentFolder: MediaFolder? get() = getCurrentFolder(); set(value) = setCurrentFolder(value)
var AppAlbumViewModel.selectedPosition: Int? get() = getSelectedPosition(); set(value) = setSelectedPosition(value)
