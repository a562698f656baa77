/*
 * Shows the device's media as a paged, three-column grid of thumbnails and passes taps to the
 * caller. albumImgList reads the filter state from AppAlbumViewModel, loads pages through
 * AlbumViewModel, and hands each loaded MediaFile to AlbumImgItem. AlbumImgItem draws one
 * thumbnail and hides entries whose content cannot be opened. In multiple-choice mode it also
 * overlays a badge picked from two uri lists on the view model; selection itself is not changed
 * here.
 */
package app.album.bars

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import com.ralbenex.utils.album.AlbumViewModel
import com.ralbenex.utils.album.MediaTypes
import com.ralbenex.utils.album.data.MediaFile
import com.dorvoza.pettranslator.album.R
import com.dorvoza.pettranslator.album.viewmodel.*
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

@Composable
fun albumImgList(modifier: Modifier, onClick: (MediaFile) -> Unit) {
    val context = (LocalActivity.current as ComponentActivity)
    // Passing the activity as owner ties both view models to the activity's store rather than to
    // this composable, so they outlive the grid.
    val mediaViewModel = hiltViewModel<AlbumViewModel>(context)
    val viewModel = hiltViewModel<AppAlbumViewModel>(context)
    val showCamera = viewModel.showCamera
    val currentFolder = viewModel.currentFolder
    val reload = viewModel.reloadRequested
    val mediaType = viewModel.mediaType
    // A new paging flow is built whenever any of these four values changes, so paging restarts
    // from the first page. The query itself uses only the media type and the current folder's
    // bucket.
    val mediaList = remember(showCamera, currentFolder, reload, mediaType) {
        // A null currentFolder passes a null bucket id to the query.
        mediaViewModel.getBucketFlow(
            MediaTypes.combineMediaTypes(mediaType),
            currentFolder?.bucketId
        )
            .flowOn(Dispatchers.IO)
    }
        .collectAsLazyPagingItems()
    // A reload request rebuilds the paging flow above and is switched straight back off.
    LaunchedEffect(key1 = viewModel.reloadRequested) {
        // The effect also runs again when the flag changes to false, and this check makes that run
        // do nothing.
        if (viewModel.reloadRequested) {
            viewModel.setReloadRequested(false)
        }
    }
    Column(
        Modifier
            .fillMaxWidth()
            .then(modifier)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Three fixed columns with 4dp padding and 4dp gaps in both directions.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            content = {
                items(
                    count = mediaList.itemCount,
                    key = mediaList.itemKey { it.uri },
                    itemContent = { index ->
                        val item = mediaList[index] ?: return@items
                        AlbumImgItem(item, viewModel) {
                            onClick(item)
                        }
                    }
                )
            }
        )
    }

}

@Composable
fun AlbumImgItem(media: MediaFile, viewModel: AppAlbumViewModel, onClick: () -> Unit) {
    val context = (LocalActivity.current as ComponentActivity)

    // Both flags only choose the badge icon, and they matter only in multiple-choice mode.
    val isDisable = viewModel.selectedList.contains(media.uri)
    val isSelected = viewModel.mediaList.contains(media.uri)
    // Hide items whose content can no longer be opened
    val exists = remember(media.uri) {
        try {
            val stream = context.contentResolver.openInputStream(media.uri)
            // use closes the stream straight away. A null stream gives false, and any exception
            // gives false.
            stream?.use {} != null
        } catch (e: Exception) {
            false
        }
    }
    // The item then emits no content, but paging still counts it in itemCount.
    if (!exists) return
    Box(
        modifier = Modifier
            .noFeedbackClick {
                onClick()
            }
    ) {
        // Each thumbnail is a fixed 120dp square, cropped to fill, and decoded at low filter
        // quality.
        AsyncImage(
            model = media.uri,
            contentDescription = null,
            modifier = Modifier
                .size(120.dp),
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.Low,
        )
        if (viewModel.multipleChoice) {
            // The order of checks sets priority: a uri that is in both selectedList and mediaList
            // shows the disabled icon.
            val iconRes = when {
                isDisable -> {
                    R.mipmap.ic_album_disabled
                }

                isSelected -> {
                    R.mipmap.ic_album_select
                }

                else -> {
                    R.mipmap.ic_album_no_select
                }
            }
            // The badge is a 20dp resource image at the bottom-end corner, inset 6dp from the
            // edges.
            AsyncImage(
                model = iconRes,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 6.dp, bottom = 6.dp)
                    .size(20.dp)
                    .align(Alignment.BottomEnd)

            )
        }
    }

}
