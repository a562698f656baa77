/*
 * Renders one pager page. It keeps a LazyListState in step with the page number, then draws
 * MemeContentPager with the paging items, the stickers state and a click handler built from the
 * scope and touch controller.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import kotlinx.coroutines.CoroutineScope
import app.stickers.StickersState
import app.sticker.touch.StickerTouchController

internal class PagerItemRenderer(
    private val listState: LazyListState,
    private val items: LazyPagingItems<GetStickersIdBean>,
    private val stickers: StickersState,
    private val scope: CoroutineScope,
    private val touchController: StickerTouchController
) {
    @Composable
    fun RenderPagerItem(
        pagerScope: PagerScope,
        page: Int
    ) {
        // 页码变化时将列表滚动到对应位置
        LaunchedEffect(page) {
            // The effect is keyed on page, so it restarts only when page changes and cancels any
            // scroll still running. The page number is used directly as the item index: page 3
            // scrolls the list to item 3.
            listState.animateScrollToItem(page)
        }

        MemeContentPager(
            data = items,
            state = stickers,
            pageCount = page,
            getItem = remember(scope, touchController) {
                // remember, keyed on scope and touchController, keeps one StickerClickHandler
                // across recompositions and builds a new one only when either key changes.
                StickerClickHandler(
                    scope = scope,
                    touchController = touchController
                )
            }
        )
    }
}
