/*
 * Shows the saved photos as date groups in a three-column grid, with an edit mode for picking
 * several photos to save or delete and a floating button that imports new images from an album
 * picker. Photo groups come from a DAO flow collected into state, and AlbumShowScreen passes them
 * down through DataGroup to ImageItem. The selection is kept only in AlbumShowScreen as a set of
 * photo ids, and each tap reports back up through callbacks. Save, delete and import go to
 * AlbumEditViewModel. Whenever its state turns non-null, the screen leaves edit mode and drops the
 * selection.
 */
package com.dorvoza.pettranslator.emoticons.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.LogUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.emoticons.R
import com.dorvoza.pettranslator.emoticons.viewmodel.AlbumEditViewModel
import emoticons.dialog.EmoticonsConfirmDeleteDialog
import app.backstack.AlbumLaunchConfig
import app.backstack.AlbumResult
import app.backstack.BackStackController
import app.backstack.navigateToAlbum
import app.data.PhotoAlbum
import app.theme2.AppColors
import analytics.Analytics
import com.composables.core.rememberDialogState

/**
 * Owns all of the screen's mutable UI state: the selection, the edit flag and the delete dialog.
 * The child composables are stateless and only get values and callbacks. onPageChange gets the
 * flat list of every photo path plus the index of the tapped one, so a preview can page across
 * date groups.
 */
@Composable
fun AlbumShowScreen(
    onBack: () -> Unit,
    navigator: BackStackController,
    onPageChange: (List<String>, Int) -> Unit = { _, _ -> }
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered with no keys, so the tracking point is created once and reused by the save,
    // delete and upload taps, even if the lifecycle owner later changes.
    val point = remember {
        Analytics.getBuriedPoint("CameraAlbum", lifecycleOwner)
    }
    // Remembered so that recomposition does not fetch the DAO again and, more importantly, so the
    // flow below is built from one stable DAO.
    val photoAlbumDao = remember { AppDatabase.getInstance().photoAlbumDao() }
    val viewModel: AlbumEditViewModel = hiltViewModel()

    // The flow is created inside remember, so collection is not restarted on every recomposition.
    // Because the initial value is an empty list, the empty view can show for a moment before the
    // first emission arrives.
    val albumImages by remember { photoAlbumDao.queryAllGroupedByDateFlow() }.collectAsState(emptyList())

    // Holds ids rather than items, and being a Set, a photo cannot be selected twice; toggling
    // only adds or removes its id.
    var selectedItems by remember { mutableStateOf(emptySet<Long>()) }
    var isEditing by remember { mutableStateOf(false) }
    val dialogState = rememberDialogState(false)
    val uiState by viewModel.state.collectAsState()

    // Keyed on uiState, so it runs each time the view model publishes a new state. The null check
    // keeps the initial or cleared state from leaving edit mode. clearState is called after the
    // reset so the same result is not handled again.
    LaunchedEffect(uiState) {
        if (uiState != null) {
            isEditing = false
            selectedItems = emptySet<Long>()
            viewModel.clearState()
        }
    }

    // Rebuilt on every recomposition from the current groups, so after a delete or import it
    // already reflects the new album contents.
    val allIds = albumImages.flatMap { it.photos }
        .map { it.id }
        .toSet()

    // containsAll on an empty set is always true, so the isNotEmpty check stops an empty album
    // from reading as all selected. The same test inside onSelectAll makes that button a toggle:
    // with ids {1,2} and a selection of {1,2}, it clears the selection; with a selection of {1},
    // it selects {1,2}.
    val isAllSelected =
        selectedItems.containsAll(allIds) && allIds.isNotEmpty()

    Box {
        // 主要内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .navigationBarsPadding()
        ) {

            // 顶部状态栏
            TopBar(
                isEditing = isEditing,
                allSelected = isAllSelected,
                onBack = onBack,
                onEnterEdit = {
                    isEditing = true
                },
                onExitEdit = {
                    isEditing = false
                    selectedItems = emptySet<Long>()
                },
                onSelectAll = {
                    selectedItems =
                        if (selectedItems.containsAll(allIds) && allIds.isNotEmpty()) emptySet<Long>()
                        else allIds
                }
            )

            // 主内容区域
            if (albumImages.isEmpty()) {
                // 空态
                EmptyView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
            } else {
                // Emits one lazy item per date group rather than per photo, and each group lays
                // out its own rows of three.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // 所有图片路径，用于打开预览
                    val allPaths = albumImages.flatMap { it.photos }
                        .map { it.filePath }
                    // A tap outside edit mode sends allPaths and the position of the tapped path
                    // within it. For groups [a, b] and [c], tapping c sends ([a, b, c], 2).
                    // indexOf returns the first match, so with duplicate paths the preview opens
                    // at the earlier one.
                    items(albumImages) { group ->
                        DataGroup(
                            title = group.dateGroup,
                            items = group.photos,
                            isEditing = isEditing,
                            selected = selectedItems,
                            onItemIdClick = { id ->
                                selectedItems = if (id in selectedItems) {
                                    // A tap on a photo that is already selected removes its id;
                                    // the next branch adds it. Each tap creates a new set, so the
                                    // state change triggers recomposition.
                                    selectedItems - id
                                } else {
                                    selectedItems + id
                                }
                            },
                            onItemNameClick = { path ->
                                onPageChange(allPaths, allPaths.indexOf(path))
                            },
                        )
                    }
                }

                // 底部操作栏（编辑模式时显示）
                if (isEditing) {
                    // Sits inside the non-empty branch, so the bar never shows over the empty view
                    // even in edit mode. Save passes the current selection as it stands, which may
                    // be empty.
                    EditBottomBar(
                        onSave = {
                            point.trackParams("albumOperations", "保存")
                                .flush()

                            viewModel.saveSelected(selectedItems)
                        },
                        onDelete = {
                            // 有选中项时弹出删除确认
                            if (selectedItems.isNotEmpty()) {
                                // The confirm dialog opens only when at least one photo is
                                // selected; with nothing selected, tapping delete does nothing.
                                dialogState.visible = true
                            }
                        }
                    )
                }
            }

            // Placed outside the empty/non-empty branch so the dialog stays composed in both
            // states. onConfirm reads selectedItems when it runs, so the selection deleted is the
            // one current at confirmation.
            EmoticonsConfirmDeleteDialog(
                dialogState,
                onConfirm = {
                    point.trackParams("albumOperations", "删除")
                        .flush()
                    viewModel.deleteSelected(selectedItems)
                }
            )
        }

        // 悬浮上传按钮
        if (!isEditing) {
            // Shown only outside edit mode. It is aligned to the Box's bottom-end corner, then
            // moved 25dp left and 40dp up so it floats above the list.
            AsyncImage(
                model = R.drawable.ic_album_add,
                contentDescription = null,
                modifier = Modifier
                    .size(50.dp)
                    .align(Alignment.BottomEnd)
                    .offset((-25).dp, (-40).dp)
                    .noFeedbackClick {

                        // The upload event is sent when the button is tapped, before the picker
                        // opens, so it is counted even if the user then cancels.
                        point.trackParams("albumOperations", "上传")
                            .flush()

                        // Asks for multiple choice with at least one image, no practical upper
                        // limit (Int.MAX_VALUE), nothing preselected and repeated selection
                        // allowed.
                        navigator.navigateToAlbum(
                            config = AlbumLaunchConfig(
                                isMultipleChoice = true,  // 启用多选模式
                                minSelect = 1,            // 至少选择1张
                                maxSelect = Int.MAX_VALUE,
                                selectedList = emptyList(),
                                isRepeatedSelection = true,
                            ),
                        ) { result ->
                            LogUtils.d("AlbumShowScreen", "Album result: $result")
                            // Both result shapes end up in importUris as a list: a single uri is
                            // wrapped in a one-item list so the view model has one entry point.
                            when (result) {
                                is AlbumResult.Single -> {
                                    viewModel.importUris(listOf(result.uri))
                                }

                                is AlbumResult.Multiple -> {
                                    viewModel.importUris(result.uris)
                                }

                                // A cancelled pick leaves the album unchanged.
                                AlbumResult.Cancelled -> {
                                    // 用户取消，不需要处理
                                }
                            }
                        }
                    }
            )
        }
    }
}

/**
 * Draws one date header and then the group's photos in rows of three, each row followed by a 10dp
 * gap.
 */
@Composable
private fun DataGroup(
    title: String,
    items: List<PhotoAlbum>,
    isEditing: Boolean,
    selected: Set<Long>,
    onItemIdClick: (Long) -> Unit,
    onItemNameClick: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // 日期标签
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp)
        ) {
            Text(
                text = title,
                color = AppColors.textPrimary,
                fontSize = 12.sp
            )
        }

        // 每行三个图片，间距10dp
        items.chunked(3).forEach { rowItems ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Every cell gets weight 1 and a 1:1 aspect ratio, so the three cells split the
                // width left after 12dp side padding and two 10dp gaps, and each is as tall as it
                // is wide.
                rowItems.forEach { item ->
                    ImageItem(
                        path = item.filePath,
                        isEditing = isEditing,
                        isSelected = item.id in selected,
                        onSelect = {
                            onItemIdClick(item.id)
                        },
                        onClick = {
                            onItemNameClick(item.filePath)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                    )
                }
                // 不足三个图片时，添加弹性空间占位
                repeat(3 - rowItems.size) {
                    // Fills out a short row with weighted spacers so its cells keep the same width
                    // as full rows. For 7 photos, chunked(3) gives rows of 3, 3 and 1, and the
                    // last row gets 2 spacers, so the single photo takes a third of the width
                    // instead of all of it.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // Added after every row, the last one included, so a 10dp gap also separates a group
            // from the next date header.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

/**
 * A tap means different things by mode: in edit mode it toggles selection through onSelect,
 * otherwise it opens the preview through onClick. Only one click handler is attached at a time.
 */
@Composable
private fun ImageItem(
    path: String,
    isEditing: Boolean,
    isSelected: Boolean,
    onSelect: () -> Unit,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .then(
                if (isEditing) {
                    Modifier.noFeedbackClick { onSelect() }
                } else {
                    Modifier.noFeedbackClick { onClick() }
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the square cell without distortion, and the clip then rounds the cropped
        // image's corners.
        AsyncImage(
            model = path,
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // 编辑时显示选择标识
        if (isEditing) {
            // The selected or unselected mark is drawn only while editing, in the bottom-end
            // corner, moved 10dp inward from both edges.
            AsyncImage(
                model = if (isSelected) {
                    R.drawable.ic_choose_1
                } else {
                    R.drawable.ic_choose_0
                },
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.BottomEnd)
                    .offset(
                        (-10).dp,
                        (-10).dp
                    )
            )
        }
    }
}

/**
 * In edit mode the left slot shows a select-all toggle and the back icon is hidden, so the user
 * must tap Done before going back.
 */
@Composable
private fun TopBar(
    isEditing: Boolean,
    allSelected: Boolean,
    onBack: () -> Unit,
    onEnterEdit: () -> Unit,
    onExitEdit: () -> Unit,
    onSelectAll: () -> Unit
) {
    // Converts the status bar's top inset from pixels to dp so it can be added to the fixed 50dp
    // bar height.
    val statusBarHeight =
        with(LocalDensity.current) {
            WindowInsets.statusBars
                .getTop(this)
                .toDp()
        }

    // The white background is applied before systemBarsPadding, so it also covers the status bar
    // area. The padding then moves the content below it, leaving the 50dp content area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp + statusBarHeight)
            .background(Color.White)
            .systemBarsPadding()
            .padding(start = 12.dp, end = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (isEditing) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .noFeedbackClick(
                        onClick = { onSelectAll() }
                    )
            ) {
                // The label shows the action a tap will take: deselect when everything is already
                // selected, select otherwise.
                Text(
                    text = if (allSelected) stringResource(R.string.deselect_all) else stringResource(R.string.select_all),
                    color = AppColors.primary,
                    fontSize = 14.sp
                )
            }
        } else {
            // 返回按钮
            AsyncImage(
                model = R.drawable.ic_show_back,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .noFeedbackClick(onClick = onBack)
                    .align(Alignment.CenterStart)
            )
        }

        // 标题
        Text(
            text = stringResource(R.string.gallery),
            modifier = Modifier
                .align(Alignment.Center),
            color = AppColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

        // 编辑按钮
        Text(
            text = if (isEditing) stringResource(R.string.done) else stringResource(R.string.edit),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .noFeedbackClick(
                    onClick = {
                        if (isEditing) {
                            // Leaving edit mode with Done also clears the selection, so entering
                            // edit mode again starts with nothing selected.
                            onExitEdit()
                        } else {
                            onEnterEdit()
                        }
                    }
                ),
            color = AppColors.primary,
            fontSize = 14.sp
        )
    }
}

/**
 * The caller's modifier, which carries the weight from the parent Column, is chained onto the Box
 * so the empty view fills the space the list would take.
 */
@Composable
private fun EmptyView(modifier: Modifier) {
    // 空态显示
    Box(
        modifier = Modifier.then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Column {
            AsyncImage(
                model = R.drawable.img_empty,
                contentDescription = null,
                modifier = Modifier.size(120.dp, 90.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))


            // 空态文字
            Text(
                text = stringResource(R.string.empty_album),
                color = AppColors.primary,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Splits the bar into two equal weighted halves for save and delete, with a divider between them.
 * The shadow is drawn 1dp upward so it shows along the top edge, where the bar meets the list.
 */
@Composable
private fun EditBottomBar(
    onSave: () -> Unit,
    onDelete: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .dropShadow(
                shape = RoundedCornerShape(0.dp),
                shadow = Shadow(
                    radius = 4.dp,
                    color = Color(0x1A000000),
                    offset = DpOffset(x = 0.dp, y = (-1).dp)
                )
            )
            .background(Color.White),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(40.dp)

    ) {
        // The full-height half is the touch target, not just the icon and label, so any tap on the
        // left half saves.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .noFeedbackClick(
                    onClick = { onSave() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(
                    model = R.drawable.ic_choose_save,
                    contentDescription = "save",
                    modifier = Modifier
                        .size(20.dp)
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = stringResource(R.string.save),
                    color = AppColors.primary,
                    fontSize = 14.sp
                )
            }
        }

        // 分割线
        VerticalDivider(
            modifier = Modifier.padding(vertical = 17.dp),
            thickness = 1.dp,
            color = Color(0xFFF0F0F0)
        )

        // The same full-height touch target as save, here for the right half; it forwards to
        // onDelete, which opens the confirmation dialog.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .noFeedbackClick(
                    onClick = { onDelete() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(
                    model = R.drawable.ic_choose_delete,
                    contentDescription = "delete",
                    modifier = Modifier
                        .size(20.dp)
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = stringResource(R.string.delete),
                    color = AppColors.primary,
                    fontSize = 14.sp
                )
            }
        }
    }
}
