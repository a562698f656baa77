/*
 * Builds a Compose screen for creating, viewing and editing one pet diary entry, with a title, a
 * body and a row of photos, all held in an activity-scoped AddPetDiaryViewModel. AddPetDiaryScreen
 * loads the entry for diaryId (-1 means a new entry) into the model, handles back presses and
 * shows an exit confirmation dialog, then passes layout to AddPetDiaryContent. Small helper
 * functions write edits straight into model fields, and model.isEnabled switches the screen
 * between read-only and edit mode. Saving copies every photo URI into app storage on the IO
 * dispatcher, then inserts or updates through model.dao, sends analytics events, and switches to
 * the main thread to show a toast and then exit or refresh. Photos come back from an album screen
 * through navigator and are merged, deduplicated and capped at maxPhotos.
 */
package com.dorvoza.pettranslator.diary.ui

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.diary.R
import com.dorvoza.pettranslator.diary.viewmodel.AddPetDiaryViewModel
import analytics.Analytics
import app.backstack.AlbumLaunchConfig
import app.backstack.AlbumResult
import app.backstack.BackStackController
import app.backstack.navigateToAlbum
import app.data.PetDiary
import app.theme2.AppColors
import diary.component.DiaryCommonDialog
import diary.component.DiaryTopBar
import diary.component.DiaryTransparentInput
import com.composables.core.DialogState
import com.composables.core.rememberDialogState
import imaging.VipGate.runIfVip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

//新建宠物日记
@Composable
fun AddPetDiaryContent(
    model: AddPetDiaryViewModel,
    point: BuriedPoint,
    navigator: BackStackController,
    onShowExitDialog: () -> Unit,
    onExit: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Derived from title, content and photos so the save label colour and the save gate in
    // onSaveClick follow the edits without extra callbacks.
    val hasContent by remember { derivedStateOf { model.title.isNotEmpty() || model.content.isNotEmpty() || model.photos.isNotEmpty() } }

    // Starts empty and is filled by whichever lambda runIfVip invokes. onSaveClick reads it
    // through a lambda, so analytics gets the value current at save time rather than at
    // composition time.
    var stateText by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        runIfVip(context, {
            stateText = "no VIP"
        }, {
            stateText = "VIP"
        })
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DiaryTopBar(
            title = "",
            actions = {
                //右侧按钮
                if (model.isEnabled) {
                    Text(
                        text = stringResource(com.dorvoza.pettranslator.diary.R.string.com),
                        modifier = Modifier.noFeedbackClick(onClick = {
                            onSaveClick(
                                hasContent,
                                scope,
                                context,
                                model,
                                point,
                                { stateText },
                                onExit
                            )
                        }),
                        color = if (hasContent) AppColors.primaryColor() else Color(
                            0xff999999
                        ),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                } else {
                    AsyncImage(
                        model = R.drawable.ic_pet_edit,
                        contentDescription = null,
                        modifier = Modifier
                            .size(26.dp)
                            .noFeedbackClick(onClick = { onEditClick(model) })
                    )
                }
            },
            onLeft = {
                onConfirmClick(model, onShowExitDialog, onExit)
            }
        )
        HorizontalDivider(color = Color(0xfffafafa), thickness = 1.dp)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.White)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xfffafafa), RoundedCornerShape(8.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.heightIn(min = 368.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    DiaryTransparentInput(
                        value = model.title,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = if (model.isEnabled) stringResource(R.string.add_title) else "",
                        placeholderAlignment = Alignment.CenterStart,
                        style = TextStyle(
                            fontSize = 16.sp, fontWeight = FontWeight.Medium,
                            color = AppColors.textColor()
                        ),
                        singleLine = true,
                        textAlign = TextAlign.Start,
                        alignment = Alignment.CenterStart,
                        onChangeValue = { onTitleChange(model, it) },
                        enabled = model.isEnabled
                    )
                    Spacer(Modifier.height(16.dp))
                    DiaryTransparentInput(
                        value = model.content,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = if (model.isEnabled) stringResource(R.string.pet_diary_contont_hint) else "",
                        placeholderAlignment = Alignment.TopStart,
                        style = TextStyle(
                            fontSize = 12.sp,
                            color = AppColors.textColor()
                        ),
                        singleLine = false,
                        textAlign = TextAlign.Start,
                        alignment = Alignment.TopStart,
                        onChangeValue = { onContentChange(model, it) },
                        enabled = model.isEnabled
                    )
                }
                Spacer(Modifier.height(16.dp))
                // Keyed on the photos list, so it logs again only when that key changes between
                // compositions.
                LaunchedEffect(model.photos) {
                    LogUtils.d(" Current image list: ${model.photos.map { it.toString() }}")
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    buildImageRow(model, navigator, this)
                }
            }
            // Pads by the bottom IME inset inside the scrolling column, so the fields can scroll
            // above the on-screen keyboard.
            Spacer(Modifier.windowInsetsPadding(WindowInsets.ime.only(WindowInsetsSides.Bottom)))
        }

    }
}

private fun onSaveClick(
    hasContent: Boolean,
    scope: CoroutineScope,
    context: Context,
    model: AddPetDiaryViewModel,
    point: BuriedPoint,
    getStateText: () -> String,
    onExit: () -> Unit,
) {
    // Does nothing when hasContent is false. All database and file work runs on the IO dispatcher,
    // and UI changes switch back to Main.
    if (hasContent) scope.launch(Dispatchers.IO) {
        // Copies happen for every save, including photos already stored in app storage, so each
        // saved diary points at fresh files.
        val imagePaths = copyUrisToFiles(context, model.photos)
        val now = System.currentTimeMillis()
        // isDirty is false only for a new entry (diaryId == -1), so this branch creates the diary.
        if (!model.isDirty) {
            val entity = PetDiary(
                title = model.title,
                content = model.content,
                createTime = now,
                updateTime = now
            )
            model.dao.insertWithImages(entity, imagePaths)
            // One AddDetail event is sent per filled part (title, content, photos), then the
            // general success events follow.
            if (entity.title.isNotEmpty())
                point
                    .trackParams("AddDetail", "标题")
                    .flush()
            if (entity.content.isNotEmpty())
                point
                    .trackParams("AddDetail", "内容")
                    .flush()
            if (imagePaths.isNotEmpty())
                point
                    .trackParams("AddDetail", "照片")
                    .flush()
            point
                .trackParams("FunctionUse", "添加成功")
                .flush()
            point
                .trackParams("Detail", "${getStateText()}&添加成功")
                .flush()
            point
                .trackParams("Identity", "${getStateText()}")
                .flush()
            withContext(Dispatchers.Main) {
                ToastUtils.showShort(R.string.created_successfully)
                onExit.invoke()
                // reset runs after onExit; the exit callback passed from AddPetDiaryScreen also
                // resets, so the model ends up cleared either way.
                model.reset()
            }
        } else {
            // Update
            if (imagePaths.size != model.photos.size) {
                imagePaths.forEach { FileUtils.delete(it) }
                return@launch
            }
            val selected =
                model.selected
            if (selected != null) {
                val updated = PetDiary(
                    title = model.title,
                    content = model.content,
                    createTime = selected.diary.createTime,
                    updateTime = now,
                    id = selected.diary.id
                )
                // Old image files and their rows are removed only after the update succeeds with
                // the new copies, so the entry always has one set of image paths on record.
                model.dao.updateWithImages(updated, imagePaths)
                //删除原来的图片，以及数据库数据
                selected.images.forEach { FileUtils.delete(it.imagePath) }
                model.dao.deleteImages(selected.images)
                // Reloads the saved entry so that selected and photos point at the newly copied
                // files rather than the deleted ones.
                val reloaded = selected.diary.id?.let { model.dao.getWithImages(it) }
                point
                    .trackParams("FunctionUse", "编辑成功")
                    .flush()
                point
                    .trackParams("Identity", "${getStateText()}")
                    .flush()
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(R.string.save_success_1)
                    // After an update the screen stays open and returns to read-only mode, unlike
                    // the insert paths, which exit.
                    model.isEnabled = false
                    model.selected = reloaded
                    model.photos.clear()
                    model.photos.addAll(reloaded?.images?.map { UriUtils.file2Uri(File(it.imagePath)) } ?: emptyList())
                }
            } else {
                // Reached when editing an id whose lookup returned null; the text is stored as a
                // new diary instead.
                model.dao.insertWithImages(
                    PetDiary(
                        title = model.title,
                        content = model.content,
                        createTime = now,
                        updateTime = now
                    ),
                    imagePaths
                )
                point
                    .trackParams("FunctionUse", "编辑成功")
                    .flush()
                point
                    .trackParams("Identity", "${getStateText()}")
                    .flush()
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(R.string.save_success_1)
                    onExit.invoke()
                    model.reset()
                }
            }

        }
    }
}

private fun onEditClick(model: AddPetDiaryViewModel) {
    model.isEnabled = true
}

private fun onConfirmClick(
    model: AddPetDiaryViewModel,
    onShowExitDialog: () -> Unit,
    onExit: () -> Unit
) {
    // Same rule as the hardware back button: a confirmation is needed only while editing.
    if (model.isEnabled) onShowExitDialog.invoke() else onExit.invoke()
}

private fun onTitleChange(model: AddPetDiaryViewModel, it: String) {
    model.title = it
}

private fun onContentChange(model: AddPetDiaryViewModel, it: String) {
    model.content = it
}

private fun buildImageRow(
    model: AddPetDiaryViewModel,
    navigator: BackStackController,
    scope: LazyListScope
) {
    scope.run {
        // Items are keyed by URI string, so the list must hold no duplicate URIs; onImagesPicked
        // keeps that true with distinctBy.
        items(
            model.photos,
            key = { it.toString() }
        ) { item ->
            ImageShowItem(item, model) {
                // Removes the photo only from the in-memory list; stored files change only when
                // the entry is saved.
                model.photos.remove(item)
            }
        }
        // The trailing item is always present but renders nothing in read-only mode or once photos
        // reach maxPhotos.
        item {
            if (model.isEnabled && model.photos.size < model.maxPhotos) {
                AddImgButton(model, navigator)
            }
        }
    }
}

@Composable
fun AddPetDiaryScreen(navigator: BackStackController, diaryId: Long) {
    val activity = LocalActivity.current as ComponentActivity
    // Scoped to the activity, not to this screen, so state outlives the screen. That is why exits
    // call reset and the load below checks selectedDate.
    val model: AddPetDiaryViewModel = hiltViewModel(activity)
    val dialogState: DialogState = rememberDialogState(false)
    val lifecycleOwner = LocalLifecycleOwner.current
    val point = remember(lifecycleOwner) {
        Analytics.getBuriedPoint("PetNote", lifecycleOwner)
    }
    LaunchedEffect(diaryId) {
        // Skips reloading when the model already holds this id, so recomposition or returning from
        // the album screen keeps unsaved edits.
        if (model.selectedDate == diaryId) return@LaunchedEffect
        model.selectedDate = diaryId
        // A new entry opens in edit mode and is marked not dirty; an existing entry opens
        // read-only and is marked dirty, which routes saves to the update branch.
        model.isEnabled = diaryId == -1L
        model.isDirty = diaryId != -1L
        if (diaryId == -1L) {
            model.selected = null
            model.title = ""
            model.content = ""
            model.photos.clear()
            return@LaunchedEffect
        }
        // The lookup may return null. The fields then stay blank, selected stays null, and saving
        // stores the entry as a new diary and leaves the screen.
        val loadedNullable = withContext(Dispatchers.IO) {
            model.dao.getWithImages(diaryId)
        }
        model.selected = loadedNullable
        model.title = loadedNullable?.diary?.title ?: ""
        model.content = loadedNullable?.diary?.content ?: ""
        model.photos.clear()
        model.photos.addAll(loadedNullable?.images?.map { UriUtils.file2Uri(File(it.imagePath)) } ?: emptyList())
    }
    // Enabled only in edit mode; otherwise the system back action proceeds normally.
    BackHandler(model.isEnabled) {
        dialogState.visible = true
    }
    AddPetDiaryContent(
        model,
        point,
        navigator,
        { dialogState.visible = true },
        onExit = {
            navigator.pop()
            model.reset()
        }
    )
    //弹窗
    DiaryCommonDialog(
        dialogState,
        stringResource(R.string.pet_diary_exit_edit),
        stringResource(R.string.cancel),
        {},
        stringResource(R.string.confirm_1),
        {
            // Confirming the dialog throws away unsaved edits by popping the screen and clearing
            // the shared model.
            navigator.pop()
            model.reset()
        }
    )
}

/**
 * Returns one path per URI that copied without an exception, in input order. Failed entries are
 * dropped, so callers compare sizes to detect failures.
 */
private fun copyUrisToFiles(context: Context, uris: List<Uri>): List<String> {
    val dir = File(context.filesDir, "images")
    if (!dir.exists()) {
        dir.mkdirs()
    }

    return uris.mapNotNull { uri ->
        val fileName = "${UUID.randomUUID()}.jpg"
        val destFile = File(dir, fileName)
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                destFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            destFile.path
        } catch (e: Exception) {
            e.printStackTrace()
            // Removes a partly written file so a failed copy leaves nothing behind.
            destFile.delete()
            null
        }
    }
}

@Composable
private fun AddImgButton(model: AddPetDiaryViewModel, navigator: BackStackController) {
    Box(
        modifier = Modifier
            .background(
                Color(
                    0xffeeeeee,
                ), RoundedCornerShape(10.dp)
            )
            .padding(10.dp)
            .noFeedbackClick(onClick = { launchImagePicker(navigator, model) }),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = R.drawable.ic_add_pet_diary,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
    }
}

private fun launchImagePicker(navigator: BackStackController, model: AddPetDiaryViewModel) {
    navigator.navigateToAlbum(
        AlbumLaunchConfig(
            true,
            1,
            model.maxPhotos - model.photos.size,
            false,
            model.photos
        )
    ) {
        onImagesPicked(model, it)
    }
}

private fun onImagesPicked(model: AddPetDiaryViewModel, it: AlbumResult) {
    when (it) {
        is AlbumResult.Multiple -> {
            LogUtils.e("Selected URIs: ${it.uris}")
            // Merges new picks after the current photos, drops repeats by URI string and then caps
            // the list. For example, with [a,b] plus [b,c,d,e] and a limit of 4, the result is
            // [a,b,c,d].
            val merged = (model.photos + it.uris).distinctBy { uri -> uri.toString() }
            val limited = merged.take(model.maxPhotos)
            model.photos.clear()
            model.photos.addAll(limited)
        }

        is AlbumResult.Single -> {
            // Single and Cancelled results leave the photo list unchanged.
            LogUtils.e("Single selection not expected in multiple choice mode")
        }

        is AlbumResult.Cancelled -> {
            LogUtils.d("Album selection cancelled")
        }
    }
}

@Composable
private fun ImageShowItem(imageUri: Uri, model: AddPetDiaryViewModel, onRemove: () -> Unit) {
    Box(
        modifier = Modifier.size(61.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = imageUri,
            contentDescription = null,
            modifier = Modifier
                .padding(1.dp)
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // The close badge shows only in edit mode, so photos can be removed only while editing.
        if (model.isEnabled)
            AsyncImage(
                model = R.drawable.ic_close_subscript,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .noFeedbackClick(onClick = { onRemove() })
            )
    }
}
