/*
 * Shows the album screen's prompts for missing or partial photo access, and routes the permission
 * result into shared album state. Both composables resolve the hosting activity and fetch
 * AppAlbumViewModel and AlbumViewModel scoped to it. A click starts
 * PermissionRequester.requestMediaPhotosWithCallback, whose integer result is stored as the
 * selected position. Depending on that value, the callback may also set loading or change the
 * album. It ends in every case by raising the reload flag.
 */
package app.album.bars

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.ralbenex.permissions.PermissionRequester
import com.ralbenex.utils.album.AlbumViewModel
import com.blankj.utilcode.util.LogUtils
import com.dorvoza.pettranslator.album.R
import com.dorvoza.pettranslator.album.viewmodel.AppAlbumViewModel
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import app.theme2.AppColors

/**
 * Full-width blocking prompt for when photo access is absent; only the close icon and the
 * authorize button react to taps.
 */
@Composable
fun AlbumNoPermission(modifier: Modifier, onCancel: () -> Unit) {
    // The cast fails if there is no current activity or it is not a ComponentActivity, so this
    // must be hosted in one.
    val context = LocalActivity.current as ComponentActivity
    // Using the activity as the ViewModelStoreOwner makes these the same instances other
    // activity-scoped callers get, so the flags set below reach them.
    val albumViewModel = hiltViewModel<AppAlbumViewModel>(
        viewModelStoreOwner = context
    )
    val albumVM = hiltViewModel<AlbumViewModel>(context)
    // The caller's modifier sits between fillMaxWidth and the background, so any size or padding
    // it sets decides where the white fill is drawn.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .background(Color.White),
        contentAlignment = Alignment.Center,
    ) {
        // Close icon pinned top-left over the centered content; tapping it only forwards to
        // onCancel and requests nothing.
        AsyncImage(
            model = R.drawable.ic_close_black,
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .align(Alignment.TopStart)
                .noFeedbackClick { onCancel.invoke() },
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(text = stringResource(R.string.no_permission_album), color = AppColors.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(20.dp))
            Box(modifier = Modifier
                .width(60.dp)
                .background(AppColors.primary(), shape = CircleShape)
                .padding(vertical = 5.dp).noFeedbackClick {
                    PermissionRequester.requestMediaPhotosWithCallback(
                        activity = context,
                        showRationale = false,
                        canRetry = false,
                        canShow = true,
                        allowRetry = false
                    ) {
                        // Result handling order: position first, then optional loading and album
                        // change, then reload last.
                        LogUtils.d("AlbumNoPermission: $it")
                        albumViewModel.setSelectedPosition(it)
                        // Loading starts only for results 1 or 2; for example a result of 0 just
                        // updates the position and requests a reload.
                        if (it == 1 || it == 2) {
                            albumViewModel.setLoading(true)
                        }
                        // Only result 2 also calls onAlbumChanged(1), so result 1 sets loading
                        // without switching the album.
                        if (it == 2) {
                            albumVM.onAlbumChanged(1)
                        }
                        albumViewModel.setReloadRequested(true)
                    }
                }, contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.authorize), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}

/**
 * Banner for partial access where the whole row, not just the pill, opens the permission request.
 */
@Composable
fun AlbumPartialPermissions() {

    val context = LocalActivity.current as ComponentActivity
    val albumViewModel = hiltViewModel<AppAlbumViewModel>(
        viewModelStoreOwner = context
    )
    val albumVM = hiltViewModel<AlbumViewModel>(context)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .noFeedbackClick {
                // Uses the opposite showRationale, canRetry and canShow flags from
                // AlbumNoPermission, and its callback never sets loading.
                PermissionRequester.requestMediaPhotosWithCallback(
                    activity = context,
                    showRationale = true,
                    canRetry = true,
                    canShow = false,
                    allowRetry = false
                ) {
                    albumViewModel.setSelectedPosition(it)
                    if (it == 2) {
                        albumVM.onAlbumChanged(1)
                    }
                    albumViewModel.setReloadRequested(true)
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(stringResource(R.string.partial_permissions), modifier = Modifier.align(Alignment.CenterStart), color = AppColors.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.Medium)

        // Pill aligned to the end as a visual cue only; taps are handled by the outer Box's click.
        Box(
            modifier = Modifier
                .width(60.dp)
                .background(
                    AppColors.primary(),
                    shape = CircleShape
                )
                .padding(vertical = 5.dp)
                .align(Alignment.CenterEnd), contentAlignment = Alignment.Center) {
            Text(text = stringResource(R.string.management), color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Medium)
        }
    }
}
