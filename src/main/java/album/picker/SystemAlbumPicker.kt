/*
 * Opens the system Photo Picker for images or videos and hands the choice back to whoever
 * registered a callback before navigating here. The screen composable chooses a single or a
 * multiple picker from the nav key. Each picker registers a launcher, launches it once from a
 * LaunchedEffect, and sends the returned URIs to a handler that builds an AlbumResult. Every
 * handler ends in dispatchResult, which takes the callback from the shared
 * NavigationCallbackHolder, pops this screen and then delivers the result. An empty or null pick
 * becomes AlbumResult.Cancelled.
 */
package album.picker

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import app.backstack.AlbumResult
import app.backstack.BackStackController
import app.backstack.NavigationCallbackHolder

import com.dorvoza.pettranslator.navigation.SystemAlbumPickerNavKey

/*
 * 系统相册选择器。
 *
 * 使用系统 Photo Picker 选择图片或视频，结果以 [AlbumResult] 交给等待中的回调。
 */

/* ------------------------------------------------------------------ *
 * 入口
 * ------------------------------------------------------------------ */

/**
 * 多选且上限大于 1 时使用多选选择器，否则使用单选选择器。
 */
@Composable
fun SystemAlbumPickerScreen(
    navKey: SystemAlbumPickerNavKey,
    navigator: BackStackController,
) {
    // A multiple-choice key with maxSelect of 1 or less falls through to the single picker, e.g.
    // isMultipleChoice true with maxSelect 1.
    if (navKey.isMultipleChoice && navKey.maxSelect > 1) {
        MultipleSystemAlbumPicker(navKey, navigator)
    } else {
        SingleSystemAlbumPicker(navKey, navigator)
    }
}

/* ------------------------------------------------------------------ *
 * 结果分发
 * ------------------------------------------------------------------ */

/**
 * 一次性取走已保存的结果回调并清空，返回上一页后再把结果交给该回调。
 */
private fun dispatchResult(
    navigator: BackStackController,
    result: AlbumResult,
) {
    val holder = NavigationCallbackHolder.INSTANCE
    val callback = holder.callback
    // Clearing the holder first means a second result reaching here finds null and invokes
    // nothing.
    holder.callback = null
    navigator.pop()
    // Invoked after pop, so the receiver runs with this screen already removed from the back
    // stack.
    callback?.invoke(result)
}

/* ------------------------------------------------------------------ *
 * 多选
 * ------------------------------------------------------------------ */

@Composable
private fun MultipleSystemAlbumPicker(
    navKey: SystemAlbumPickerNavKey,
    navigator: BackStackController,
) {
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia(maxPickItems(navKey)),
    ) { uris -> handleMultipleResult(navKey, navigator, uris) }

    // Keyed on navKey, so recomposition does not relaunch the picker; only a different key does.
    LaunchedEffect(navKey) {
        launcher.launch(pickRequest(navKey))
    }
}

private fun handleMultipleResult(
    navKey: SystemAlbumPickerNavKey,
    navigator: BackStackController,
    uris: List<Uri>,
) {
    // Trims a result larger than maxSelect, e.g. 6 URIs with maxSelect 5 keeps the first 5;
    // coerceAtLeast keeps take from receiving a negative count.
    val capped = uris.take(navKey.maxSelect.coerceAtLeast(0))
    val result = if (capped.isEmpty()) AlbumResult.Cancelled else AlbumResult.Multiple(capped)
    dispatchResult(navigator, result)
}

/* ------------------------------------------------------------------ *
 * 单选
 * ------------------------------------------------------------------ */

@Composable
private fun SingleSystemAlbumPicker(
    navKey: SystemAlbumPickerNavKey,
    navigator: BackStackController,
) {
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
    ) { uri -> handleSingleResult(navKey, navigator, uri) }

    LaunchedEffect(navKey) {
        launcher.launch(pickRequest(navKey))
    }
}

private fun handleSingleResult(
    navKey: SystemAlbumPickerNavKey,
    navigator: BackStackController,
    uri: Uri?,
) {
    val result = when {
        uri == null -> AlbumResult.Cancelled
        // Reached when multiple choice was requested with maxSelect of 1 or less, so the caller
        // still receives a list.
        navKey.isMultipleChoice -> AlbumResult.Multiple(listOf(uri))
        else -> AlbumResult.Single(uri)
    }
    dispatchResult(navigator, result)
}

/* ------------------------------------------------------------------ *
 * 内部工具
 * ------------------------------------------------------------------ */

/**
 * 返回 true 表示当前系统版本可以调用 [MediaStore.getPickImagesMaxLimit]。
 * 条件为 API 33+，或 API 30+ 且 SDK 扩展版本不低于 2。
 */
@SuppressLint("NewApi", "ClassVerificationFailure")
private fun isPhotoPickerAvailable(): Boolean {
    // Short-circuiting keeps getExtensionVersion from being called below API 30, where
    // SdkExtensions is not available.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
}

/**
 * 请求的 [SystemAlbumPickerNavKey.maxSelectValue] 至少取 2，在受支持的设备上不超过系统上限。
 */
@SuppressLint("NewApi", "ClassVerificationFailure")
private fun maxPickItems(navKey: SystemAlbumPickerNavKey): Int {
    // PickMultipleVisualMedia rejects a limit of 1 or less, hence the floor; e.g. maxSelect 200
    // with a system limit of 100 gives 100.
    val requestedMax = navKey.maxSelect.coerceAtLeast(2)
    return if (isPhotoPickerAvailable()) {
        minOf(requestedMax, MediaStore.getPickImagesMaxLimit())
    } else {
        requestedMax
    }
}

/**
 * Requests either video-only or image-only media, never both kinds together.
 */
private fun pickRequest(navKey: SystemAlbumPickerNavKey): PickVisualMediaRequest =
    PickVisualMediaRequest(
        if (navKey.isSelectVideo) {
            ActivityResultContracts.PickVisualMedia.VideoOnly
        } else {
            ActivityResultContracts.PickVisualMedia.ImageOnly
        },
    )
