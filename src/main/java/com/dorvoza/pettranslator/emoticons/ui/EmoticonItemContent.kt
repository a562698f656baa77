/*
 * Renders one date group as a lazy-list item. It takes groups[index] and passes its label, photos,
 * editing flag and selection to renderDataGroup, along with two callbacks held in the composer's
 * remembered slots. The body is skipped when the change bits show that nothing changed.
 */
package com.dorvoza.pettranslator.emoticons.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.data.PhotoAlbum
import app.data.PhotoAlbumGroup

class EmoticonItemContent(
    private val groups: List<PhotoAlbumGroup>,
    private val selectedIds: MutableState<Set<Long>>,
    private val paths: List<String>,
    private val onPathSelected: (List<String>, Int) -> Unit,
    private val editingState: MutableState<Boolean>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var bits = changed
        // If the caller's bits say nothing about scope, the composer is asked, and 4 is ORed in
        // when it changed or 2 when not. index works the same way with 0x20 and 0x10.
        if (changed and 0x6 == 0) {
            bits = bits or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            bits = bits or if (composer.changed(index)) 0x20 else 0x10
        }
        // Example: changed = 0x80 with scope and index both unchanged gives 0x92, so the body is
        // skipped.
        if (
            composer.shouldExecute(
                (bits and 0x93) != 0x92,
                bits and 0x1,
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    bits,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }

            val group = groups[index]
            composer.startReplaceGroup(2036418746)
            val dateGroup: String = group.dateGroup
            val photos: List<PhotoAlbum> = group.photos

            val isEditing = isEditingState(editingState)
            val selected = selectedIds.value
            // Remembered slots are read in call order, so both rememberedValue calls must keep
            // this sequence. The toggle is built once and then reused.
            var toggleCallback = composer.rememberedValue()
            if (toggleCallback == Composer.Empty) {
                toggleCallback = EmoticonToggleCallback(selectedIds)
                composer.updateRememberedValue(toggleCallback)
            }

            // The path callback is rebuilt when paths or onPathSelected changes.
            val lambdaChanged = composer.changedInstance(paths) or composer.changed(onPathSelected)
            var pathSelected = composer.rememberedValue()
            if (lambdaChanged || pathSelected == Composer.Empty) {
                pathSelected = PathIndexCallback(paths, onPathSelected)
                composer.updateRememberedValue(pathSelected)
            }

            @Suppress("UNCHECKED_CAST")
            renderDataGroup(
                dateGroup,
                photos,
                isEditing,
                selected,
                toggleCallback as (Long) -> Unit,
                pathSelected as (String) -> Unit,
                composer,
                0x6000,
                0,
            )

            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
