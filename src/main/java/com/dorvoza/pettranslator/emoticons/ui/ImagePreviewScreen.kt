/*
 * Shows a full-screen, swipeable preview of a list of image paths, opening at a given index and
 * exiting on any tap. ImagePreviewScreen drives a HorizontalPager whose current page feeds
 * TopBar's counter. In normal mode each page shows a SaveButton that saves that image through
 * ImagePreviewViewModel. In select mode a long press stores the pressed path in shared state and
 * expands BottomMenu, which can pass that path to the image editor as a file Uri, save it, or just
 * close.
 */
package com.dorvoza.pettranslator.emoticons.ui

import analytics.Analytics
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.backstack.BackStackController
import app.backstack.launchImageEdit
import app.theme2.AppColors
import coil3.compose.AsyncImage
import com.composables.core.ModalBottomSheet
import com.composables.core.ModalBottomSheetState
import com.composables.core.Sheet
import com.composables.core.SheetDetent
import com.composables.core.rememberModalBottomSheetState
import com.dorvoza.pettranslator.common.utils.DarkStatusBarEffect
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.emoticons.R
import com.dorvoza.pettranslator.emoticons.viewmodel.ImagePreviewViewModel
import java.io.File
import kotlinx.coroutines.launch

@Composable
fun ImagePreviewScreen(
    selectMode: Boolean,
    onBack: () -> Unit,
    initPosition: Int,
    pathList: List<String>,
    homeNavigator: BackStackController,
) {
    val scope = rememberCoroutineScope()
    // Path of the image last long-pressed in select mode; it is written before the sheet is
    // expanded, so BottomMenu and the edit action read the pressed image.
    val path = remember { mutableStateOf("") }
    // initPosition is a zero-based page index; the page count lambda reads pathList.size, so an
    // empty list gives a pager with no pages.
    val pagerState = rememberPagerState(initialPage = initPosition) { pathList.size }
    val viewModel: ImagePreviewViewModel = hiltViewModel()
    // The lifecycle owner, not an Android Context, is what getBuriedPoint receives here despite
    // the name.
    val context = LocalLifecycleOwner.current

    // remember builds the event object once per composition, so the save handler reuses one
    // instance instead of creating one on every recomposition.
    val point = remember {
        Analytics.getBuriedPoint("CameraAlbum", context)
    }

    DarkStatusBarEffect()

    // The sheet starts hidden and is only raised by the long-press handler below.
    val sheetState = rememberModalBottomSheetState(SheetDetent.Hidden)
    // The click handler sits before navigationBarsPadding, so a tap anywhere on the white
    // background, including the inset area, leaves the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .noFeedbackClick {
                onBack()
            }
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.Start,
    ) {
        // currentPage is zero-based and the counter adds one, so page 0 of 5 images reads "1 / 5".
        TopBar(pathList.size, pagerState.currentPage + 1, onBack)
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            beyondViewportPageCount = 3,
        ) { position: Int ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onTap = { onBack() },
                            // In select mode a long press opens the menu for the pressed image
                            onLongPress = {
                                if (selectMode) {
                                    path.value = pathList[position]
                                    scope.launch {
                                        sheetState.animateTo(SheetDetent.FullyExpanded)
                                    }
                                }
                            }
                        )
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The path string is handed to Coil as the model; no content description is given.
                AsyncImage(model = pathList[position], null, modifier = Modifier.fillMaxSize())
                // Only outside select mode does each page get a save button; in select mode saving
                // goes through the long-press menu instead.
                if (!selectMode) {
                    SaveButton(modifier = Modifier.align(Alignment.BottomEnd)) {
                        // The event is recorded and flushed before the save call starts.
                        point.trackParams("materialOperation", "保存").flush()
                        viewModel.saveImage(pathList[position])
                    }
                }
            }
        }
    }
    // Composed on every recomposition but only visible when sheetState leaves Hidden; it receives
    // the current value of path on each recomposition.
    BottomMenu(sheetState, path.value) {
        // The stored path is wrapped as a file Uri string for the edit screen; the first and third
        // arguments are passed as empty strings.
        homeNavigator.launchImageEdit("", Uri.fromFile(File(path.value)).toString(), "")
    }
}

/**
 * Shows the select-mode action sheet with import, save and cancel rows. Each row hides the sheet
 * by animating it to Hidden in its own coroutine, so the animation never blocks the click handler.
 * The sheet gets its own event object and view model from hiltViewModel, which resolves against
 * the same owner as the screen's call.
 */
@Composable
fun BottomMenu(
    sheetState: ModalBottomSheetState,
    imagePath: String,
    onAction: () -> Unit
) {
    val context = LocalLifecycleOwner.current
    val point = remember {
        Analytics.getBuriedPoint("CameraAlbum", context)
    }
    val scope = rememberCoroutineScope()
    val viewModel: ImagePreviewViewModel = hiltViewModel()
    ModalBottomSheet(sheetState) {
        Sheet {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Column(
                    modifier = Modifier
                        .width(343.dp)
                        .shadow(elevation = 4.dp, RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    horizontalAlignment = Alignment.Start) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 18.dp)
                            .noFeedbackClick {
                                // The caller's action runs first, then the event is recorded, then
                                // the sheet hides.
                                onAction()
                                point.trackParams("albumOperations", "导入制作").flush()
                                scope.launch { sheetState.animateTo(SheetDetent.Hidden) }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = stringResource(id = R.string.import_create), color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    }
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = Color(0xFFF0F0F0),
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 18.dp)
                            .noFeedbackClick {
                                // imagePath is the value passed in on the latest recomposition,
                                // which is the image last long-pressed.
                                viewModel.saveImage(imagePath)
                                point.trackParams("albumOperations", "保存").flush()
                                scope.launch { sheetState.animateTo(SheetDetent.Hidden) }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(id = R.string.save_to_device),
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The cancel row only hides the sheet; it records no event and leaves the stored
                // path unchanged.
                Box(modifier = Modifier
                    .width(343.dp)
                    .shadow(elevation = 4.dp, RoundedCornerShape(8.dp))
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(vertical = 18.dp)
                    .noFeedbackClick { scope.launch { sheetState.animateTo(SheetDetent.Hidden) } },
                    contentAlignment = Alignment.Center) {
                    Text(text = stringResource(R.string.cancel),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Draws the back icon on the left and a "position / size" counter centred in a white bar.
 * statusBarsPadding comes after the fixed padding, so the status bar inset is added inside the 12
 * and 13 dp margins. position is expected to be one-based already.
 */
@Composable
fun TopBar(size: Int, position: Int, onBack: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 13.dp)
            .statusBarsPadding()
    ) {
        AsyncImage(
            R.drawable.ic_show_back,
            null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick { onBack() },
            colorFilter = ColorFilter.tint(AppColors.titleColor())
        )
        Text(
            text = "$position / $size",
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.titleColor(),
            fontSize = 16.sp,
        )
    }
}

/**
 * Draws a small rounded save pill, 51 by 30 dp, that calls onClick when tapped. The offset is
 * applied before the caller's modifier and does not change layout, so the pill is first aligned by
 * the caller (bottom-end in the preview) and then drawn 20 dp left and 23 dp up from that corner.
 */
@Composable
fun SaveButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .offset((-20).dp, (-23).dp)
            .then(modifier)
            .size(51.dp, 30.dp)
            .background(AppColors.saveButtonColor(), RoundedCornerShape(8.dp))
            .noFeedbackClick { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = R.drawable.ic_preview_save,
                null,
                modifier = Modifier.size(10.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.save),
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}
