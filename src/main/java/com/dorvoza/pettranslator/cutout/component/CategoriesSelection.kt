/*
 * A sticker picker panel for the image editor: a horizontal bar with a clear button and category
 * chips, above a grid of the stickers in the chosen category. The categories list and the current
 * choice (`selectedSticker`) live in ImageEditViewModel. `TopBar` writes the choice back through
 * `onSelect`, and the grid reads it on the next recomposition. Tapping a sticker goes through an
 * optional VIP check, then adds the sticker via StickerTouchController and passes a lambda that
 * records analytics. `TopBar` and `TopItem` hold no state of their own and only receive the
 * selection and callbacks.
 */
package com.dorvoza.pettranslator.cutout.component

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ralbenex.accountservices.logic.startMemPage
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.LogUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.cutout.R
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import analytics.Analytics
import app.model2.StickerCategory
import app.sticker.touch.StickerTouchController
import app.theme2.AppColors
import coil3.compose.AsyncImage
import imaging.ChannelUtils
import imaging.VipGate
import kotlinx.coroutines.launch

/**
 * Panel entry point. `point` and `workBean` are accepted but not read here, and analytics go
 * through a page-level buried point obtained from the current lifecycle owner.
 */
@Composable
internal fun CategoriesSelection(
    modifier: Modifier = Modifier,
    viewModel: ImageEditViewModel,
    stickersTouchValroRel: StickerTouchController,
    point: BuriedPoint?,
    workBean: WorkBean
) {
    val pageBuriedPoint = Analytics.getBuriedPoint("PetStickerPackPage", LocalLifecycleOwner.current)
    val context = LocalContext.current
    val categoriesState by viewModel.categories.collectAsState()
    val selectedCategory = viewModel.selectedSticker
    val coroutineScope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()

    // Keyed on the whole category object, so categories load on first composition and again each
    // time the selection changes to an unequal value.
    LaunchedEffect(selectedCategory) {
        viewModel.loadCategories()
    }

    // Keyed on the identifier only, so the grid jumps back to its first item when a different
    // category is picked, but not when the selection is replaced by one with the same identifier.
    LaunchedEffect(selectedCategory?.identifier) {
        gridState.scrollToItem(0)
    }
    // Logs the first category's sticker list whenever the collected state changes; an empty list
    // logs "null".
    LaunchedEffect(categoriesState) {
        LogUtils.d(categoriesState.getOrNull(0)?.stickerList.toString())
    }

    // The caller's modifier is applied first, then the translucent white background and a height
    // limited to 134–210 dp.
    Column(
        modifier = Modifier
            .then(modifier)
            .background(Color(0xB3FFFFFF))
            .heightIn(min = 134.dp, max = 210.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(Modifier.height(13.dp))

        TopBar(
            categories = categoriesState,
            selected = selectedCategory,
            onSelect = { viewModel.selectedSticker = it },
            onClear = {
                stickersTouchValroRel.removeInvalidItems()
            }
        )

        Spacer(Modifier.height(12.dp))

        // Adaptive columns are at least 72 dp wide. For example, 333 dp of width fits (333 + 15) /
        // (72 + 15) = 4 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(72.dp),
            modifier = Modifier.fillMaxWidth(),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
        ) {
            // With no category selected, the grid is empty.
            val list = selectedCategory?.stickerList ?: emptyList()

            itemsIndexed(
                items = list,
                key = { _, item -> item.identifier + item.fileName }
            ) { index, sticker ->
                val isVip = !ChannelUtils.isGoogleChannel() && index >= 2

                val onStickerClick = {
                    coroutineScope.launch {
                        // `fileName` is treated as a URI string here and as the image model at
                        // 151.
                        val imageUrl = Uri.parse(sticker.fileName)
                        // The trailing lambda sends two tracking events, each flushed at once; the
                        // second uses the category title, or an empty string when nothing is
                        // selected.
                        stickersTouchValroRel.addSticker(imageUrl, false) {
                            pageBuriedPoint.trackParams("ContentPage", "贴纸").flush()
                            pageBuriedPoint.trackParams("Sticker", selectedCategory?.title ?: "").flush()
                        }
                    }
                }

                val onItemClick = {
                    if (isVip) {
                        // Non-members are sent to the membership page only when the context is a
                        // ComponentActivity; otherwise the tap does nothing.
                        VipGate.runIfVip(
                            context = context,
                            noVipFun = {
                                (context as? ComponentActivity)?.startMemPage()
                            },
                            vipFun = {
                                onStickerClick()
                            }
                        )
                    } else {
                        onStickerClick()
                    }
                }

                Box(
                    modifier = Modifier.size(72.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncImage(
                        model = sticker.fileName,
                        contentDescription = null,
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .noFeedbackClick {
                                onItemClick.invoke()
                            }
                    )

                    // The badge is 10 dp, drawn inset 6 dp from the tile's top-left corner.
                    if (isVip) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip),
                            contentDescription = "VIP",
                            modifier = Modifier
                                .size(10.dp)
                                .align(Alignment.TopStart)
                                .offset(x = 6.dp, y = 6.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * A stateless category bar; it compares each category with `selected` using `==`.
 */
@Composable
private fun TopBar(
    categories: List<StickerCategory>,
    selected: StickerCategory?,
    onSelect: (StickerCategory) -> Unit,
    onClear: () -> Unit
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clear button is the first lazy item, so it scrolls along with the chips. Its 15 dp
        // spacer adds to the row's 12 dp spacing.
        item {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AsyncImage(
                    model = R.drawable.ic_clean_categories,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .noFeedbackClick { onClear() }
                )
                Spacer(Modifier.width(15.dp))
            }
        }
        items(categories) { item ->
            TopItem(
                selected = selected == item,
                category = item,
                onClick = { onSelect(item) })
        }
    }
}

/**
 * A fixed 70×26 dp pill. Only the text inside it responds to taps, not the whole pill.
 */
@Composable
private fun TopItem(
    selected: Boolean,
    category: StickerCategory,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(width = 70.dp, height = 26.dp)
            .background(
                color = if (selected) AppColors.accentColor() else Color.Transparent,
                shape = CircleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = category.title,
            modifier = Modifier
                .align(Alignment.Center)
                .noFeedbackClick {
                    onClick()
                },
            color = if (selected) {
                Color.White
            } else {
                Color.Black
            }
        )
    }
}
