/*
 * Builds the meme-making screen in Compose: a black full-screen layout hosts a classic
 * sticker-editing View above a white panel holding a category tab row and a horizontal pager of
 * sticker grids. The tab row and the pager read the same paging list of category beans, so indexes
 * match. Tapping a tab animates the pager to that page, and each page, when it enters composition,
 * scrolls the tab row to centre its tab through scrollToPage. Each page asks StickersState for
 * that page's stickers and shows them in a four-column grid, and tapping a sticker launches
 * addSticker on the touch controller. The two dialogs close by writing false into a
 * MutableState<Boolean> that the caller owns.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickersBean
import com.dorvoza.pettranslator.treasure_chest.R
import app.sticker.touch.StickerTouchController
import app.overlay.ValroRelView
import app.stickers.StickersState
import kotlinx.coroutines.launch

/**
 * Horizontal tab strip of sticker categories. Items are keyed by className, so className values
 * must be distinct, because lazy lists reject duplicate keys. The caller owns the scroll state so
 * that it can scroll the strip from outside.
 */
@Composable
fun Classification(
    modifier: Modifier = Modifier,
    classificationData: LazyPagingItems<GetStickersIdBean>,
    classificationState: LazyListState,
    selectedItem: GetStickersIdBean?,
    onClickClassification: (Int, GetStickersIdBean) -> Unit
) {
    LazyRow(  // 横向列表
        state = classificationState,
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(18.dp, 14.dp, 18.dp, 14.dp),
        horizontalArrangement = Arrangement.spacedBy(23.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Reading by index through the paging items can trigger loading of nearby data, while a
        // placeholder that is still null renders nothing for that slot.
        items(classificationData.itemCount, key = classificationData.itemKey { it.className }) { index ->
            classificationData[index]?.let { item ->
                ClassificationItem(
                    classification = item,
                    isSelected = selectedItem != null && item == selectedItem
                ) { onClickClassification(index, item) }
            }
        }
    }
}

/**
 * Shows the category's localized label, darker and semi-bold when selected. If getLocalLanguage
 * returns null, nothing is emitted, so that tab has neither space nor a click target.
 */
@Composable
fun ClassificationItem(
    classification: GetStickersIdBean,
    isSelected: Boolean,
    onClickClassification: () -> Unit
) {
    classification.languageBean.getLocalLanguage()?.let { text ->
        Text(
            modifier = Modifier.clickable(onClick = onClickClassification),
            text = text,
            color = Color(if (isSelected) 0xFF333333 else 0xFF777777),
            fontSize = 16.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}

/**
 * Grid for one pager page. The pageCount parameter receives the pager's page index from
 * MemeMakeUI, and StickersState uses it together with the category list to supply that page's
 * paged stickers.
 */
@Composable
internal fun MemeContentPager(
    data: LazyPagingItems<GetStickersIdBean>,
    state: StickersState,
    pageCount: Int,
    getItem: (StickersBean) -> Unit
) {
    val items = state.getLazyPagingItems(
        pageCount,
        data
    )
    // Stays at 0 inside this function. It is passed on to StickerItem, where it is one of the keys
    // of the remembered image request.
    val pageIndex = remember { mutableIntStateOf(0) }
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // getLazyPagingItems may return null; in that case the grid has no items and shows only
        // its white background.
        items?.let {
            // Sticker ids serve as keys, so they must be unique within one page's list.
            items(items.itemCount, key = items.itemKey { it.id }) { index ->
                items[index]?.let { item ->
                    StickerItem(sticker = item, onClickItem = getItem, pageIndex = pageIndex.intValue)
                }
            }
        }
    }
}

/**
 * One square sticker cell: a thumbnail, an optional paid badge and a cache-state overlay. Tapping
 * the cell passes the sticker to onClickItem.
 */
@Composable
fun StickerItem(
    modifier: Modifier = Modifier,
    sticker: StickersBean,
    onClickItem: (StickersBean) -> Unit,
    pageIndex: Int
) {
    val shape = RoundedCornerShape(10.dp)
    // Remembered so that the click lambda keeps the same identity across recompositions and is
    // rebuilt only when the callback or the sticker changes.
    val onClickCallback = remember(onClickItem, sticker) {
        { onClickItem(sticker) }
    }
    // Paired with indication = null, so taps show no ripple or pressed effect.
    val interactionSource = remember { MutableInteractionSource() }
    Surface(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClickCallback,
        ),
        shape = shape
    ) {
        val context = LocalContext.current
        // The request is rebuilt only when pageIndex or sticker changes, so ordinary
        // recompositions reuse it instead of starting a new load of sticker.small.
        val imageRequest = remember(pageIndex, sticker) {
            ImageRequest.Builder(context)
                .data(sticker.small)
                .build()
        }
        Box(contentAlignment = Alignment.Center) {
            // The grey background shows until the image arrives. aspectRatio(1f) makes the cell as
            // tall as the column is wide, and Crop fills that square.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFD6D6D6))
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
            // pay == 1 marks a paid sticker with a small badge in the top-end corner. Any other
            // value shows no badge.
            if (sticker.pay == 1) {
                Image(
                    painter = painterResource(R.drawable.ic_vip_tip),
                    contentDescription = "VIP",
                    modifier = Modifier
                        .align(alignment = Alignment.TopEnd)
                        .padding(start = 0.dp, top = 3.dp, end = 4.dp)
                        .size(width = 16.5.dp, height = 7.5.dp)
                )
            }
            // Collects the sticker's cache-state flow so that the overlay updates as downloads
            // progress. -1 shows a download badge, 2 shows a spinner, and 0 shows nothing. Because
            // this when is used as a statement with no else branch, any other value also shows
            // nothing.
            when (val cacheState = sticker.getCacheState().collectAsState().value) {
                -1 -> Box(
                    modifier = Modifier
                        .align(alignment = Alignment.BottomStart)
                        .padding(start = 4.dp, bottom = 3.dp)
                        .size(15.dp)
                        .background(
                            brush = Brush.linearGradient(listOf(Color.Black.copy(alpha = 0.05f), Color.Black.copy(alpha = 0.35f))),  // 添加渐变
                            shape = CircleShape
                        )
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_download),
                        contentDescription = "下载",
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                    )
                }

                2 -> CircularProgressIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )

                0 -> {}
            }
        }
    }
}

/**
 * The dialog does not read the flag itself; the caller decides whether to compose it. A tap
 * outside, back, and the confirm text all set the flag to false.
 */
@Composable
fun MaxLimitDialog(showMaxLimit: MutableState<Boolean>) {
    Dialog(
        onDismissRequest = {
            showMaxLimit.value = false
        },
    ) {
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier.padding(26.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Message text from max_limit_tip, shown above a single confirm action.
                Text(
                    text = stringResource(R.string.max_limit_tip),
                    style = TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.height(26.dp))
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            showMaxLimit.value = false
                        },
                    text = stringResource(R.string.confirm),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    color = Color(0xFFEF7B7D)
                )
            }
        }
    }
}

/**
 * Two-button dialog. Cancel, a tap outside, or back set the flag to false, while confirm only
 * calls stillBack and leaves the flag unchanged.
 */
@Composable
fun BackConfirmDialog(
    showBackConfirm: MutableState<Boolean>,
    stillBack: () -> Unit
) {
    Dialog(
        onDismissRequest = {
            showBackConfirm.value = false
        },
    ) {
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier.padding(26.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.back_tip),
                    style = TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.height(26.dp))
                // The 14dp side padding and the 31dp spacer sit around two buttons with equal
                // weight 1f, so the remaining width is split evenly between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(14.dp, 0.dp, 14.dp, 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Outlined pink pill. It has a border and a light fill, drawn before the
                    // padding so that they cover the full pill.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .border(
                                width = 1.dp,
                                color = Color(0xFFEF7B7D),
                                shape = RoundedCornerShape(46.dp)
                            )
                            .background(
                                Color(0xFFFFF5F5),
                                RoundedCornerShape(46.dp)
                            )
                            .padding(0.dp, 10.dp, 0.dp, 10.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                showBackConfirm.value = false
                            },
                        text = stringResource(R.string.cancel),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        color = Color(0xFFEF7B7D)
                    )
                    Spacer(modifier = Modifier.width(31.dp))
                    // Filled pink pill for going back, with white bold text.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .background(
                                Color(0xFFEF7B7D),
                                RoundedCornerShape(46.dp)
                            )
                            .padding(0.dp, 10.dp, 0.dp, 10.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { stillBack() },
                        text = stringResource(R.string.confirm),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        color = Color(0xFFFFFFFF)
                    )
                }
            }
        }
    }
}

// 将指定项滚动到列表可视区域的中间，不可见时直接滚动到该项
suspend fun scrollToPage(listState: LazyListState, page: Int) {
    // Layout info exists only for items that are currently laid out, so a page whose tab is
    // off-screen takes the else branch.
    val itemInfo = listState.layoutInfo.visibleItemsInfo.find { it.index == page }
    if (itemInfo != null) {
        // Half of viewportEndOffset serves as the centre. For example, an end of 1080 gives 540.
        // An item at offset 700 with size 100 has its centre at 750, so the list scrolls forward
        // by 210; a negative distance scrolls back.
        val viewportCenter = listState.layoutInfo.viewportEndOffset / 2
        val itemCenter = itemInfo.offset + (itemInfo.size / 2)
        val scrollDistance = (itemCenter - viewportCenter).toFloat()
        listState.animateScrollBy(  // 平滑移动项到屏幕正中间
            value = scrollDistance,
            animationSpec = tween(300) // 滑动动画
        )
    } else {
        // Brings the tab into view by moving it to the start of the viewport without centring it.
        listState.animateScrollToItem(page)
    }
}

/**
 * Whole editor screen. The pager starts on the view model's pendingIndex, and the page count is
 * read lazily from itemCount, so pages appear as categories load. Save and back are forwarded to
 * the caller.
 */
@Composable
internal fun MemeMakeUI(
    memeViewModel: MemeViewModel,
    state: StickersState,
    drawRender: ValroRelView,
    stickersTouchValroRel: StickerTouchController,
    onClickSave: () -> Unit,
    onClickPop: () -> Unit
) {
    val lazyPagingItems = state.getIdLazyPagingItems()
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val pagerState = rememberPagerState(
        initialPage = memeViewModel.pendingIndex.intValue,
        pageCount = { lazyPagingItems.itemCount }
    )
    // The empty tap detector consumes taps on the black background so that they do not reach
    // whatever lies beneath this screen.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color.Black)
            .pointerInput(Unit) {
                detectTapGestures { }  // 拦截背景点击，避免穿透
            }
    ) {
        // The back button and save text sit at the top corners. The sticker view stretches from
        // below the back button down to the top of the bottom panel.
        val (save, back, diyView, diyStickerLayout) = createRefs()
        // zIndex 2 draws this above the other children, so it stays tappable where they overlap.
        Image(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .zIndex(2f)
                .size(24.dp)
                .constrainAs(back) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .clickable { onClickPop() },
        )

        Text(
            text = stringResource(R.string.save),
            modifier = Modifier
                .zIndex(2f)
                .constrainAs(save) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .clickable { onClickSave() },
            color = Color(0xFFFFFFFF),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )

        // The factory runs once to create the classic sticker View from the touch controller and
        // the renderer. There is no update block, so later recompositions do not hand new
        // instances of them to the existing View.
        AndroidView(
            factory = { context -> StickerViewFactory(stickersTouchValroRel, drawRender).invoke(context) },
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(diyView) {
                    top.linkTo(back.bottom)
                    bottom.linkTo(diyStickerLayout.top)
                    // fillToConstraints makes the height equal to the gap between the back
                    // button's bottom and the panel's top.
                    height = Dimension.fillToConstraints
                },
        )  // 使用AndroidView包装传统View开发的贴纸控件
        // Fixed-height panel anchored to the bottom, with rounded top corners.
        Column(
            modifier = Modifier
                .height(285.dp)
                .fillMaxWidth()
                .background(
                    color = Color(0xFFFFFFFF),
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .constrainAs(diyStickerLayout) {
                    bottom.linkTo(parent.bottom)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Derived on each recomposition from currentPage, so the highlight follows swipes.
            // getItemSafely yields null while the list is shorter than that page, and then no tab
            // is highlighted.
            val selectedItem = lazyPagingItems.getItemSafely(pagerState.currentPage)
            Classification(
                modifier = Modifier,
                classificationData = lazyPagingItems,
                classificationState = listState,
                selectedItem = selectedItem,
                onClickClassification = { index, _ ->
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
            )
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                // 页面缓冲数量，0=仅加载当前可见页
                beyondViewportPageCount = 0,
                userScrollEnabled = true
            ) { index ->
                LaunchedEffect(index) {
                    scrollToPage(listState, index)
                }
                MemeContentPager(
                    data = lazyPagingItems,
                    state = state,
                    pageCount = index,
                    getItem = { sticker ->
                        scope.launch { stickersTouchValroRel.addSticker(sticker) }
                    }
                )
            }
        }
    }
}

// 越界或读取失败时返回 null
fun <T : Any> LazyPagingItems<T>.getItemSafely(index: Int): T? {
    // Only the upper bound is checked here. A negative index reaches get, and the exception it
    // throws is caught. For example, with itemCount 5, index 5 returns null directly, while index
    // 2 returns the loaded item or null if that placeholder is not loaded yet.
    try {
        if (index < itemCount) {
            // get, unlike peek, records the access, so it can also trigger loading of pages near
            // this index.
            return get(index)
        }
    } catch (e: Exception) {
    }
    return null
}
