/*
 * Toggles an album id in the shared selection by replacing the set: an id that is present is
 * removed and one that is missing is added.
 */
package com.dorvoza.pettranslator.emoticons.ui

import androidx.compose.runtime.MutableState

class EmoticonToggleCallback(
    private val selectedIds: MutableState<Set<Long>>,
) : (Long) -> Unit {
    override fun invoke(albumId: Long) {
        selectedIds.value =
            if (selectedIds.value.contains(albumId)) {
                selectedIds.value - albumId
            } else {
                selectedIds.value + albumId
            }
    }
}
