/*
 * Lists the files in the material directory and shows them newest first in a three-column grid,
 * with an import button in the first cell. Selection is tracked as a set of absolute paths:
 * tapping an image toggles its path in edit mode and opens the preview otherwise. Save and delete
 * send the selection to MaterialEditViewModel. When its state becomes a save or delete success,
 * the screen reads the directory again, leaves edit mode, clears the selection and calls
 * clearState. Import passes the reload callback outward, so the caller decides when the grid
 * refreshes.
 */
package com.dorvoza.pettranslator.emoticons.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.emoticons.R
import com.dorvoza.pettranslator.emoticons.viewmodel.MaterialEditViewModel
import emoticons.dialog.AddMaterialButton
import emoticons.dialog.EmoticonsConfirmDeleteDialog
import imaging.FilePaths
import com.composables.core.rememberDialogState
import analytics.Analytics
import app.theme2.AppColors
import java.io.File

/**
 * 我的素材页面。
 * 行定义：[null] 表示导入按钮，[File] 表示真实图片文件。
 *
 * @param onBack 返回回调
 * @param onImport 导入素材并刷新回调
 * @param onPreview 进入预览页面回调，参数为图片路径列表和当前点击索引
 */
@Composable
fun MaterialShowScreen(
    onBack: () -> Unit,
    onImport: (onRefresh: () -> Unit) -> Unit = {},
    onPreview: (pictureList: List<String>, targetPosition: Int) -> Unit = { _, _ -> },
) {
    // The lifecycle owner is read once so the tracker below can be created inside remember.
    // Import, save and delete clicks all reuse that same tracker.
    val lifecycleOwner = LocalLifecycleOwner.current
    val buriedPoint = remember { Analytics.getBuriedPoint("CameraAlbum", lifecycleOwner) }

    // Each new value of state recomposes the screen, and the LaunchedEffect keyed on editState
    // runs again.
    val viewModel = hiltViewModel<MaterialEditViewModel>()
    val editState by viewModel.state.collectAsState()

    // 素材目录，使用 remember 避免重组时重复创建 File 对象
    val materialDir = remember { java.io.File(FilePaths.getMaterialDir()) }
    // The directory is read once, during the first composition. After that, items changes only
    // through reload, so files written by other code stay hidden until a save, delete or import
    // refresh.
    var items by remember { mutableStateOf((materialDir.listImageFiles())) }

    // Edit mode only decides how taps and the bottom bar behave. Leaving edit mode through the top
    // bar or through a success state always empties selectedPictures as well.
    var isEditMode by remember { mutableStateOf(false) }
    // 选中项记录为文件绝对路径集合
    var selectedPictures by remember { mutableStateOf(emptySet<String>()) }
    // 删除对话框状态
    val confirmDeleteDialogState = rememberDialogState(false)

    // 当前所有素材的路径集合
    val filePathSet = items.map { it.absolutePath }.toSet()

    // 刷新列表的回调
    val reload: () -> Unit = remember(materialDir) { { items = materialDir.listImageFiles() } }

    // 监听 state 变化，保存/删除成功后刷新列表并退出编辑模式
    LaunchedEffect(editState) {
        // Only the two success states are handled here; any other state leaves the screen as it
        // is.
        if (editState is MaterialEditViewModel.EditState.SaveSuccess
            || editState is MaterialEditViewModel.EditState.DeleteSuccess
        ) {
            // Reloading drops deleted files and sorts again by modification time, so saved or
            // changed files can move to the top.
            reload()
            isEditMode = false
            // The selection is reset after the reload because its paths may no longer exist in the
            // new list.
            selectedPictures = emptySet()
            // clearState runs last, after the list and the selection are updated, so each success
            // value is handled here once.
            viewModel.clearState()
        }
    }

    // ── UI ───────────────────────────────────────────────────────────────────

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.pageBackground())
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 全选状态：已选集合包含全部路径且列表非空
        val isAllSelected = selectedPictures.containsAll(filePathSet) && filePathSet.isNotEmpty()

        // 顶部标题栏，居中标题 + 左侧全选/返回 + 右侧完成/编辑
        MaterialTopBar(
            isEditMode = isEditMode,
            allSelected = isAllSelected,
            onBack = onBack,
            onEnableEdit = { isEditMode = true },
            onExitEdit = {
                isEditMode = false
                selectedPictures = emptySet()
            },
            onToggleSelect = {
                selectedPictures =
                    if (selectedPictures.containsAll(filePathSet) && filePathSet.isNotEmpty()) emptySet()
                    else filePathSet
            },
        )

        // 当前所有素材路径列表，用于预览
        val filePaths = items.map { it.absolutePath }

        // 构建行列表：[null] 代表导入按钮，每 3 个一行
        val allRowItems = (listOf<File?>(null) + items).chunked(3)

        // 3 列网格，每行方格，图片平铺剪裁
        LazyColumn(
            modifier = Modifier.fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(vertical = 12.dp),
        ) {
            // Each row holds up to three cells, and the first cell overall is the null import
            // marker. For example, with 4 files the rows are [null, f1, f2] and [f3, f4]. The
            // second row then gets one weighted Spacer so its two images keep the same width as
            // the images above.
            itemsIndexed(allRowItems) { _, rowItems ->
                // 行容器：3 列平分宽度
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // 填充当前行的真实元素（最多 3 个）
                    rowItems.forEach { item ->
                        if (item == null) {
                            // null 代表导入按钮
                            AddMaterialButton(size = 110.dp, onClick = {
                                buriedPoint.trackParams("materialOperation", "导入素材").flush()
                                onImport(reload)
                            })
                        } else {
                            // The absolute path is the key both for the selection set and for
                            // finding the preview index. filePaths follows the same order as
                            // items, so indexOf returns the grid position minus the import cell.
                            // If the path is not found, coerceAtLeast turns the -1 into 0.
                            val filePath = item.absolutePath
                            MaterialImageItem(
                                modifier = Modifier.weight(1f).aspectRatio(1f),
                                path = filePath,
                                isEditMode = isEditMode,
                                isSelected = selectedPictures.contains(filePath),
                                onClick = {
                                    selectedPictures =
                                        if (selectedPictures.contains(filePath)) selectedPictures - filePath
                                        else selectedPictures + filePath
                                },
                                onPreview = {
                                    val idx = filePaths.indexOf(filePath)
                                    onPreview(filePaths, idx.coerceAtLeast(0))
                                },
                            )
                        }
                    }

                    // 末行不足 3 项时用透明填充保持网格对齐
                    repeat(3 - rowItems.size) { Spacer(Modifier.weight(1f)) }
                }

                // 每行之间的间距
                Spacer(Modifier.height(10.dp))
            }
        }

        // 编辑模式下的底部操作栏，点击删除时弹出确认
        if (isEditMode) {
            // The save action forwards the current selection as it is. The delete action only
            // opens the confirmation dialog when at least one path is selected; the actual
            // deletion waits for onConfirm.
            MaterialEditBottomBar(
                onSave = {
                    buriedPoint.trackParams("materialOperation", "保存").flush()
                    viewModel.saveFiles(selectedPictures)
                },
                onDelete = {
                    if (selectedPictures.isNotEmpty()) confirmDeleteDialogState.visible = true
                },
            )
        }

        // 删除确认对话框
        EmoticonsConfirmDeleteDialog(
            dialogState = confirmDeleteDialogState,
            onConfirm = {
                buriedPoint.trackParams("materialOperation", "删除").flush()
                viewModel.deleteFiles(selectedPictures)
            },
        )
    }
}

/**
 * Draws the title bar with a centred title, a left slot that is either a back icon or a select-all
 * toggle, and a right text that switches between edit and done. The bar holds no state; every tap
 * goes to a caller lambda, and the caller computes allSelected and does the toggling.
 */
@Composable
private fun MaterialTopBar(
    isEditMode: Boolean,
    allSelected: Boolean,
    onBack: () -> Unit,
    onEnableEdit: () -> Unit,
    onExitEdit: () -> Unit,
    onToggleSelect: () -> Unit,
) {
    // 整体布局：Box 左对齐容器，内部分别放置居中标题与左右两边操作区
    Box(
        // systemBarsPadding 适配系统栏
        modifier = Modifier.fillMaxWidth()
            .background(Color.White)
            .systemBarsPadding()
            .padding(vertical = 13.dp)
            .padding(start = 12.dp, end = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The left slot depends only on isEditMode, so the back icon cannot be tapped while edit
        // mode is on.
        if (isEditMode) {
            // 编辑模式下，左侧显示全选/取消全选文字按钮
            Row(
                modifier = Modifier.align(Alignment.CenterStart)
                    .noFeedbackClick { onToggleSelect() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The label follows allSelected, which needs a non-empty list. With 3 files and
                // all 3 paths selected it shows deselect_all. With no files it always shows
                // select_all, and tapping it selects the empty set.
                Text(
                    text = stringResource(
                        if (allSelected) R.string.deselect_all else R.string.select_all,
                    ),
                    color = AppColors.textColor(),
                    fontSize = 14.sp,
                )
            }
        } else {
            // 非编辑模式下，左侧显示返回按钮
            AsyncImage(
                R.drawable.ic_show_back,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
                    .noFeedbackClick(onBack)
                    .align(Alignment.CenterStart)
            )
        }

        // 标题：始终居中
        Text(
            text = stringResource(R.string.create_assets),
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.titleColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // 右侧 完成/编辑 按钮
        Text(
            text = stringResource(if (isEditMode) R.string.done else R.string.edit),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .noFeedbackClick { if (isEditMode) onExitEdit() else onEnableEdit() },
            color = AppColors.textColor(),
            fontSize = 14.sp
        )
    }
}

/**
 * 编辑工具栏组合，竖线分隔显示保存/删除按钮。
 */
@Composable
private fun MaterialEditBottomBar(
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    // 编辑工具栏
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(56.dp)
            .dropShadow(
                RoundedCornerShape(0.dp),
                Shadow(radius = 4.dp, color = Color(0x1A000000), offset = DpOffset(0.dp, (-1).dp))
            )
            .background(Color.White),
        horizontalArrangement = Arrangement.spacedBy(40.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The save and delete boxes each take weight 1f and fill the full 56dp height, so each
        // half of the bar is clickable, not just its icon and label.
        Box(
            modifier = Modifier.fillMaxHeight().weight(1f).noFeedbackClick(onSave), contentAlignment = Alignment.Center
        ) {
            // The inner Row keeps the icon and the label together as one unit, which the Box
            // centres.
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    R.drawable.ic_choose_save, contentDescription = "save", modifier = Modifier.size(20.dp)
                )
                // Puts a fixed 8dp gap between the 20dp icon and the label.
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.save), color = AppColors.textColor(), fontSize = 14.sp
                )
            }
        }
        // With 17dp of vertical padding on the 56dp bar, the divider line is 22dp tall. The
        // parent's spacedBy(40dp) places 40dp on each side of it.
        VerticalDivider(
            modifier = Modifier.padding(vertical = 17.dp), thickness = 1.dp, color = Color(0xFFF0F0F0)
        )
        // This box mirrors the save box, so both halves stay the same width around the divider.
        Box(
            modifier = Modifier.fillMaxHeight().weight(1f).noFeedbackClick(onDelete), contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    R.drawable.ic_choose_delete, contentDescription = "delete", modifier = Modifier.size(20.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.delete),
                    color = AppColors.textColor(),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * 单个素材图片项。
 * [isEditMode] ? 展示选中状态 + 点击切换选中
 *             : 点击直接进入预览页面
 */
@Composable
private fun MaterialImageItem(
    path: String,
    isEditMode: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onPreview: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its weight and aspectRatio set the cell size. The
    // click handler is chosen by edit mode: onClick toggles selection, while onPreview opens the
    // preview. A cell never does both.
    Box(
        modifier = modifier.then(
            if (isEditMode) Modifier.noFeedbackClick { onClick() } else Modifier.noFeedbackClick { onPreview() }
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize takes the square size from the Box without adding to it, and Crop fills
        // that square. The 8dp clip only rounds the image, not the check mark above it.
        AsyncImage(
            model = path,
            contentDescription = null,
            modifier = Modifier.matchParentSize().clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )

        // 编辑模式右下角勾选标记
        if (isEditMode) {
            // The check mark is drawn only in edit mode. It is aligned to the bottom-end corner
            // and then moved 10dp up and 10dp left, so it sits inside the rounded image.
            AsyncImage(
                if (isSelected) R.drawable.ic_choose_1 else R.drawable.ic_choose_0,
                contentDescription = null,
                modifier = Modifier.size(20.dp).align(Alignment.BottomEnd).offset((-10).dp, (-10).dp)
            )
        }
    }
}

/**
 * 列出目录下的文件，按最后修改时间倒序排列。
 *
 * @return 目录下所有文件，按修改时间降序；目录无法读取时返回空列表
 */
private fun java.io.File.listImageFiles(): List<java.io.File> =
    listFiles()?.filter {
        // Any regular file is kept, whatever its extension, and subdirectories are dropped. If
        // listFiles returns null, for example because the path is not a directory, the result is
        // an empty list. The sort is stable, so files with equal modification times keep the order
        // listFiles gave.
        it.isFile
    }?.sortedByDescending { it.lastModified() } ?: emptyList()
