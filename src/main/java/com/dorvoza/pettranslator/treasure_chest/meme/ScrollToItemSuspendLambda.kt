/*
 * Packages a scroll of a LazyListState to one fixed index as a suspend function object that a
 * coroutine can run; scrollToPage does the actual work.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToItemSuspendLambda(
    val state: LazyListState,
    val index: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        scrollToPage(
            state, index
        )
    }
}
