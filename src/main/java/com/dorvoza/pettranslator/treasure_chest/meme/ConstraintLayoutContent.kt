/*
 * Draws the sticker editing screen inside a ConstraintLayout: a back icon and a save label pinned
 * to the top, an Android sticker view filling the space below them, and a white bottom panel
 * holding a category row linked to a horizontal sticker pager. The instance is itself the
 * composable content lambda, and all the layout state it shares arrives through its constructor.
 * Each composition resets the scope, creates fresh references and builds the children. After
 * composition a SideEffect copies the scope's container into a RawConstraintSet, which is either
 * stored or sent on the channel.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import androidx.paging.compose.LazyPagingItems
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.treasure_chest.R
import app.sticker.touch.StickerTouchController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import app.overlay.ValroRelView
import app.stickers.StickersState

class ConstraintLayoutContent(
    val flag: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: SendChannel<RawConstraintSet>,
    val constraintSetA: MutableState<RawConstraintSet?>,
    val constraintSetB: MutableState<RawConstraintSet?>,
    val onBack: () -> Unit,
    val onSave: () -> Unit,
    val touchController: StickerTouchController,
    val valroRelView: ValroRelView,
    val items: LazyPagingItems<GetStickersIdBean>,
    val listState: LazyListState,
    val pagerState: PagerState,
    val coroutineScope: CoroutineScope,
    val stickersState: StickersState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Assigns the shared flag each time this content composes; whether readers of it are
        // notified depends on that state's equality policy.
        flag.value = Unit
        // Only an Unknown source is replaced, so a source already set elsewhere is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting first means the refs and constraints created below describe only this pass,
        // which matters because the container is cloned after composition.
        scope.reset()
        with(scope) {
            // The four refs are taken in this order: save label, back icon, sticker view, bottom
            // panel; refParent names the panel, not the layout itself.
            val (refBtnEnd, refBtn, refViewAttach, refParent) = scope.createRefs()
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(2f)
                    .size(24.dp)
                    .constrainAs(
                        refBtn, ConstrainTopStartAnchors
                    )
                    .clickable(onClick = onBack),
            )
            Text(
                text = stringResource(id = R.string.save),
                modifier = Modifier.Companion
                    .zIndex(2f)
                    .constrainAs(refBtnEnd, ConstrainTopEndAnchors)
                    .clickable(
                        onClick = onSave
                    ),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // The sticker view is constrained between the back icon and the panel, so its height
            // is whatever lies between the top bar and the 285 dp panel.
            AndroidView(
                factory = StickerViewFactory(
                    touchController, valroRelView
                ), modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(
                        refViewAttach, ConstrainBetweenLayouts(
                            refBtn, refParent
                        )
                    ),
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(285.dp)
                    .background(
                        Color.Companion.White, RoundedCornerShape(
                            topStart = 8.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 0.dp
                        )
                    )
                    .constrainAs(
                        refParent, ConstrainBottomAnchor
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The pager's current page selects the item, so swiping the pager recomposes this
                // with a new bean for the category row.
                val bean = getItemSafely(
                    items, pagerState.currentPage
                )

                // A category click ignores its second argument and animates the pager to the given
                // page; animateScrollToPage suspends, so it runs in a launched coroutine.
                ClassificationRow(
                    items, listState, bean, onPageClick = { page, _ ->
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(page)
                        }
                    })
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth(),
                    pageContent = PagerContent(
                        listState, items, stickersState, coroutineScope, touchController
                    )
                )
            }
        }
        // The first composition stores the constraint set, later ones send it through the channel
        SideEffect {
            // Cloning detaches the set from the scope's container, which the next composition
            // resets and rebuilds.
            val set = RawConstraintSet(
                scope.containerObject.clone()
            )
            // If either state is null, both end up holding the same set object; trySend does not
            // suspend, and its result is ignored, so a set that cannot be delivered is dropped.
            if (constraintSetA.value == null || constraintSetB.value == null) {
                constraintSetA.value = set
                constraintSetB.value = constraintSetA.value
            } else {
                channel.trySend(set)
            }
        }
    }
}
