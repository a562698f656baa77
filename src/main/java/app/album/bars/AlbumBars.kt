/*
 * Composable bars for an image album screen: a top bar with a close icon, a title and an optional
 * confirm action, a scrolling row of folder tabs, a function bar with album and camera buttons,
 * and the tab item those tabs use. AlbumFolderBar reads the folder list from an activity-scoped
 * AlbumViewModel as paging items and keeps the selection in an activity-scoped AppAlbumViewModel
 * through its currentFolder and isShowCamera fields. Because both view models are scoped to the
 * activity, every composable in that activity that asks for them sees the same selection. The
 * camera button calls its callback only after the camera permission request reports success.
 */
package app.album.bars

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.ralbenex.permissions.PermissionRequester
import com.ralbenex.utils.album.AlbumViewModel
import com.ralbenex.utils.album.MediaTypes
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.album.R
import com.dorvoza.pettranslator.album.viewmodel.*
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import app.theme2.AppColors

@Composable
fun AlbumTopBar(
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    hideConfirm: Boolean,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(Color.White)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The close icon sits on the start edge and forwards taps to onBack; it has no content
        // description.
        AsyncImage(
            model = R.drawable.ic_close_black,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick {
                    onBack()
                }
        )

        // The title is centered in the whole Box, so its position does not shift when the confirm
        // text is hidden.
        Text(
            text = stringResource(R.string.page_image),
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        // When hideConfirm is true the confirm text is not composed at all, so there is nothing to
        // tap.
        if (!hideConfirm) {
            // 确定按钮
            Text(
                text = stringResource(R.string.confirm),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .noFeedbackClick {
                        onConfirm()
                    },
                color = AppColors.accent(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }

    }

}


@Composable
fun AlbumFolderBar() {
    // Requires the composition to be hosted in a ComponentActivity; the cast throws otherwise.
    val activity = LocalActivity.current as ComponentActivity
    // Passing the activity as owner scopes both view models to the activity rather than to the
    // nearest navigation entry.
    val viewModel = hiltViewModel<AlbumViewModel>(activity)
    val albumViewModel = hiltViewModel<AppAlbumViewModel>(activity)
    // The folders arrive as lazy paging items, so itemCount starts at zero and grows as pages
    // load.
    val list = viewModel.getMediaFolderFlow(MediaTypes.combineMediaTypes(1), true)
        .collectAsLazyPagingItems()
    // Select the first folder once the list has loaded
    LaunchedEffect(list, list.itemCount) {
        // Keyed on itemCount so it runs again once data arrives. For example, at first itemCount
        // is 0 and nothing happens; when it becomes 12 the first folder is selected. Later loads
        // leave an existing choice alone because of the null check.
        if (albumViewModel.currentFolder == null && list.itemCount > 0) {
            albumViewModel.currentFolder = list[0]
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        LazyRow {
            // Reading an index through the paging items also signals the paging library to load
            // nearby pages.
            items(list.itemCount) { itemIndex ->
                list[itemIndex]?.let {
                    // A null entry, such as a placeholder, renders nothing. A folder without a
                    // bucket name still gets a label.
                    AlbumTabItem(
                        text = it.bucketName ?: "error",
                        selected = it == albumViewModel.currentFolder && !albumViewModel.isShowCamera
                    ) {
                        // Clearing the camera flag here matters because a tab is highlighted only
                        // when it equals currentFolder and the camera is not shown.
                        albumViewModel.isShowCamera = false
                        albumViewModel.currentFolder = it
                    }
                }
            }
        }
    }
}

@Composable
fun AlbumFunBar(
    onCameraClick: () -> Unit
) {
    // The activity is needed by the permission request below.
    val activity = LocalActivity.current as ComponentActivity
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 相册
        Row(
            modifier = Modifier
                .background(color = Color(0xFFFEF3F6), shape = RoundedCornerShape(6.dp))
                .padding(horizontal = 12.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = R.drawable.ic_album,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Spacer(modifier = Modifier.width(7.dp))

            // 相册
            Text(
                text = stringResource(id = R.string.album),
                color = AppColors.accent(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }


        // 拍照
        Row(
            modifier = Modifier
                .background(color = Color(0xFFFEF3F6), shape = RoundedCornerShape(6.dp))
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .noFeedbackClick {
                    // The callback's flag decides the outcome: true runs onCameraClick, false
                    // shows a short toast saying the camera permission is missing.
                    PermissionRequester.requestCameraWithCallback(activity, true, emptyArray<String>()) { suc ->
                        if (suc) {
                            onCameraClick()
                        } else {
                            ToastUtils.showShort(R.string.no_permission_camera)
                        }
                    }

                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = R.drawable.ic_tack_photo,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Spacer(modifier = Modifier.width(7.dp))

            Text(
                text = stringResource(id = R.string.camera),
                color = AppColors.textSecondary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun AlbumTabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Padding comes before the click modifier in the chain, so the click applies to the area
    // inside the padding.
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .noFeedbackClick {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {

        Text(
            text = text,
            // Underline indicator below the selected tab's text
            modifier = Modifier.drawBehind {
                // The underline is drawn behind the text only for the selected tab, using the
                // accent color that the selected text also uses.
                if (selected) {
                    // It is inset 2dp on each side, 2dp tall and starts 5dp below the text bounds.
                    // At density 2 with a 40px-wide label: x is 4px, width is 40 minus 8, so 32px,
                    // height is 4px and y is the text height plus 10px. The large corner radius
                    // makes the ends fully round.
                    drawRoundRect(
                        color = AppColors.accent(),
                        topLeft = Offset(
                            x = 2.dp.toPx(),
                            y = size.height + 5.dp.toPx()
                        ),
                        size = Size(size.width - 4.dp.toPx(), 2.dp.toPx()),
                        cornerRadius = CornerRadius(100.dp.toPx())
                    )
                }
            },
            color = if (selected) {
                // The selected color matches the underline so the two read as one indicator.
                AppColors.accent()
            } else {
                AppColors.textSecondary()
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
