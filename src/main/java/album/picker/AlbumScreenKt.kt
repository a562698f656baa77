/*
 * Runs the media picker. AlbumScreen turns the navigation key into picker state on an
 * activity-scoped view model. AlbumContent checks or requests storage permission, loads the album
 * through a second activity-scoped view model, and lays out the bars and the media grid. Grid taps
 * and the top bar's confirm action both pass picked URIs to one callback, which AlbumScreen wraps
 * into an AlbumResult. Every result path, picks and cancels alike, ends in onPickerResult, which
 * pops this screen and invokes the stored navigation callback at most once.
 */
package album.picker

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.album.AlbumSelectionUtil
import app.album.AlbumStateHelper
import app.album.bars.AlbumFolderBar
import app.album.bars.AlbumFunBar
import app.album.bars.AlbumNoPermission
import app.album.bars.AlbumPartialPermissions
import app.album.bars.AlbumTopBar
import app.album.bars.albumImgList
import app.backstack.AlbumResult
import app.backstack.BackStackController
import app.backstack.NavigationCallbackHolder
import app.theme2.AppColors
import com.ralbenex.permissions.PermissionRequester
import com.ralbenex.permissions.PermissionUtils
import com.ralbenex.utils.album.AlbumViewModel
import com.ralbenex.utils.album.data.MediaFile
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.album.R
import com.dorvoza.pettranslator.album.viewmodel.*
import com.dorvoza.pettranslator.navigation.AlbumNavKey
import com.dorvoza.pettranslator.navigation.BelveZaNavKey

/**
 * Both view models use the activity as owner, so their state is shared with any other code that
 * scopes them to the same activity.
 */
@Composable
fun AlbumScreen(navKey: AlbumNavKey, navigator: BackStackController) {
    val activity = LocalActivity.current as ComponentActivity
    val viewModel = hiltViewModel<AppAlbumViewModel>(activity)
    // Keyed on navKey, so the picker state is rewritten only when a different key arrives, not on
    // every recomposition.
    LaunchedEffect(navKey) {
        // Media type is 2 when the key asks for video and 1 otherwise; preselected URI strings are
        // parsed back into Uri objects.
        viewModel.updateState(navKey.isMultipleChoice, navKey.isRepeatedSelection, navKey.minSelect, navKey.maxSelect, if (navKey.isSelectVideo) 2 else 1, navKey.selectedUriStrings.map(Uri::parse))
        // Set after updateState, so the media list is reloaded for the nav key's state.
        viewModel.reloadRequested = true
    }
    val onResult: (AlbumResult) -> Unit = { onPickerResult(navigator, it) }
    // In single-choice mode exactly one URI gives Single, while zero or several give Multiple. For
    // example, two URIs from a single-choice picker still arrive as Multiple of both.
    val onPickImages = { uris: List<Uri> ->
        onResult(if (navKey.isMultipleChoice) AlbumResult.Multiple(uris) else pickSingleResult(uris))
    }
    // Back and closing the no-permission view both report Cancelled. The camera action pushes a
    // new destination instead of returning a result.
    AlbumContent(viewModel, { navigateToCamera(navigator) }, { onResult(AlbumResult.Cancelled) }, onPickImages, { onResult(AlbumResult.Cancelled) })
}

@Composable
fun AlbumContent(viewModel: AppAlbumViewModel, onFunAction: () -> Unit, onBack: () -> Unit, onResult: (List<Uri>) -> Unit, onNoPermissionClose: () -> Unit) {
    val activity = LocalActivity.current as ComponentActivity
    val albumVm = hiltViewModel<AlbumViewModel>(activity)
    // Keyed on Unit, so the permission check runs once when this content enters composition.
    LaunchedEffect(Unit) {
        viewModel.selectedPosition = PermissionUtils.getStoragePermissionStatus(activity)
        // Only status 3 triggers a permission request. Any other status goes straight to loading.
        if (viewModel.selectedPosition == 3) {
            // Ask for the media permission first; the album is loaded from the callback.
            PermissionRequester.requestMediaFlagsFullWithCallback(activity, true, true, false, true, false, false, false, false) { pos ->
                viewModel.selectedPosition = pos
                // Loading waits for the request callback and uses the status it returns.
                AlbumStateHelper.enableAndInvoke(viewModel, pos) { loadAlbumItems(albumVm, viewModel) }
            }
        } else {
            // No action is passed here. The album is loaded right after this, whatever the status
            // value is.
            AlbumStateHelper.enableAndInvoke(viewModel, viewModel.selectedPosition)
            loadAlbumItems(albumVm, viewModel)
        }
    }
    Column(modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The third argument is true only in single-choice mode, and the confirm action runs
        // confirmSelection with the current selection.
        AlbumTopBar(onBack, { launchImagePicker(viewModel, activity, onResult) }, !viewModel.isMultipleChoice)
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFF5F5F5))
        AlbumFunBar(onFunAction)
        // Status 2 adds the partial-permissions bar between the two dividers.
        if (viewModel.selectedPosition == 2) AlbumPartialPermissions()
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFF5F5F5))
        Column(modifier = Modifier.fillMaxWidth().weight(1f).background(AppColors.pageBackground()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The folder bar and grid show while isLoading is true. Otherwise the no-permission
            // view fills the weighted area.
            if (viewModel.isLoading) {
                AlbumFolderBar()
                albumImgList(Modifier.weight(1f)) { onMediaFileClicked(activity, viewModel, onResult, it) }
            } else {
                Spacer(Modifier.height(7.dp))
                AlbumNoPermission(Modifier.weight(1f), onNoPermissionClose)
            }
        }
    }
}

/**
 * The album is loaded for the media type that updateState set from the nav key.
 */
private fun loadAlbumItems(albumVm: AlbumViewModel, viewModel: AppAlbumViewModel) = albumVm.onAlbumChanged(viewModel.mediaType)
private fun pickSingleResult(uris: List<Uri>): AlbumResult = if (uris.size == 1) AlbumResult.Single(uris.first()) else AlbumResult.Multiple(uris)

// Takes and clears the pending callback, leaves the screen, then delivers the result.
private fun onPickerResult(navigator: BackStackController, result: AlbumResult) {
    val callback = NavigationCallbackHolder.callback
    // Clearing the callback before invoking it means a repeated result finds null and delivers
    // nothing. The callback runs only after the pop has been requested.
    NavigationCallbackHolder.callback = null
    navigator.pop()
    callback?.invoke(result)
}

private fun navigateToCamera(navigator: BackStackController) = navigator.push(BelveZaNavKey.INSTANCE)
private fun launchImagePicker(viewModel: AppAlbumViewModel, activity: ComponentActivity, onResult: (List<Uri>) -> Unit) = AlbumSelectionUtil.confirmSelection(viewModel, activity, onResult)

private fun onMediaFileClicked(activity: ComponentActivity, viewModel: AppAlbumViewModel, onResult: (List<Uri>) -> Unit, file: MediaFile) {
    // Unreadable URIs leave the selection unchanged and show a short toast instead.
    if (AlbumSelectionUtil.isReadable(file.uri, activity)) AlbumSelectionUtil.toggleSelection(file.uri, viewModel, onResult) else ToastUtils.showShort(R.string.the_image_does_not_exist_or_has_been_deleted)
}
