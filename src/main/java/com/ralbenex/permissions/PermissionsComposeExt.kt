/*
 * Builds remembered Compose state objects that report whether runtime permissions are held and
 * that launch requests for them from the hosting ComponentActivity. Each public function pairs a
 * status check from PermissionUtils with a request from PermissionRequester and hands both to one
 * of two private implementations, one for Boolean and one for Int. Each implementation keeps a
 * hidden holder whose state is rewritten when the lifecycle owner reaches ON_RESUME and when a
 * request callback fires. It returns an outer object whose state copies the holder on each
 * composition. Request lambdas are read through rememberUpdatedState, while status checks stay the
 * ones captured when the lifecycle effect started.
 */
package com.ralbenex.permissions

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.permission.ui.RequestStateHolder
import app.permission.ui.BooleanRequestState
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Returns the [ComponentActivity] hosting the composition; throws if the host is not one.
 */
@Composable
private fun requireComponentActivity(): ComponentActivity {
    // LocalActivity.current may be null; the safe cast below turns both a null host and a host
    // that is not a ComponentActivity into the same IllegalStateException.
    val a = LocalActivity.current
    return a as? ComponentActivity
        ?: throw IllegalStateException(
            "PermissionsComposeExt: LocalContext is not a ComponentActivity. Make sure your Composable is hosted in a ComponentActivity."
        )
}

// region Single Permission

/**
 * Composable that holds the state of a runtime permission request for [permissions].
 * The state is refreshed whenever the lifecycle owner resumes.
 */
@Composable
fun rememberPermissionState(
    permissions: Array<out String>,
    logging: Boolean = false
): BooleanRequestState {
    // The activity is resolved on every composition, and the isGranted and request lambdas below
    // close over it and over the given permissions array.
    val activity = requireComponentActivity()
    // The whole array is spread into one hasPermissions call, so the state is a single Boolean for
    // all of it; the requester's Boolean result is written straight into the state.
    return rememberPermissionStateImpl(
        isGranted = {
            PermissionUtils.hasPermissions(activity, *permissions)
        },
        request = { onResult ->
            PermissionRequester.requestPermissionsWithCallback(activity, logging, permissions) { onResult(it) }
        }
    )
}

// endregion

// region Storage

@Composable
fun rememberStoragePermissionState(
    requestImages: Boolean,
    requestVideos: Boolean,
    requestAudio: Boolean,
    logging: Boolean = false,
    shouldProvideRevokeOrDenyOnDenied: Boolean = true,
    shouldProvideRevokeOrDenyOnRestricted: Boolean = true,
    shouldProvideRevokeOrDenyOnLimited: Boolean = true,
    shouldProvideRevokeOrDenyOnUnknown: Boolean = false
): RequestStateHolder {
    // The status Int comes from getStoragePermissionStatus and the callback Int comes from the
    // requester; both are stored in the same state field, so they must share one code scale.
    val activity = requireComponentActivity()
    // These arguments are positional, and logging sits after the denied, restricted and limited
    // flags and before the unknown flag. That differs from this function's own parameter order, so
    // keep the order when editing.
    return rememberStoragePermissionStateImpl(
        status = {
            PermissionUtils.getStoragePermissionStatus(activity)
        },
        request = { onResult ->
            PermissionRequester.requestMediaFlagsFullWithCallback(
                activity,
                requestImages,
                requestVideos,
                requestAudio,
                shouldProvideRevokeOrDenyOnDenied,
                shouldProvideRevokeOrDenyOnRestricted,
                shouldProvideRevokeOrDenyOnLimited,
                logging,
                shouldProvideRevokeOrDenyOnUnknown
            ) { onResult(it) }
        }
    )
}

/**
 * The status comes from one Boolean read check: granted yields 1 and anything else yields 3, and
 * this lambda produces no other value. The stored request result is whatever requestStorageAll
 * reports, and logging defaults to true here.
 */
@Composable
fun rememberAudioStoragePermissionState(logging: Boolean = true): RequestStateHolder {
    val activity = requireComponentActivity()
    return rememberStoragePermissionStateImpl(
        status = {
            if (PermissionUtils.hasStorageReadPermission(activity)) 1 else 3
        },
        request = { onResult ->
            PermissionRequester.requestStorageAll(activity, logging) { onResult(it) }
        }
    )
}

/**
 * The status reads getImagesPermissionStatus and the request goes through
 * requestMediaFlagsWithCallback, which also takes a flag for the unknown case.
 */
@Composable
fun rememberImageStoragePermissionState(
    logging: Boolean = false,
    shouldProvideRevokeOrDenyOnPhotos: Boolean = true,
    shouldProvideRevokeOrDenyOnVideos: Boolean = true,
    shouldProvideRevokeOrDenyOnAudio: Boolean = true,
    shouldProvideRevokeOrDenyOnUnknown: Boolean = false
): RequestStateHolder {
    val activity = requireComponentActivity()
    return rememberStoragePermissionStateImpl(
        status = { PermissionUtils.getImagesPermissionStatus(activity) },
        request = { onResult ->
            PermissionRequester.requestMediaFlagsWithCallback(
                activity,
                logging,
                shouldProvideRevokeOrDenyOnPhotos,
                shouldProvideRevokeOrDenyOnVideos,
                shouldProvideRevokeOrDenyOnAudio,
                shouldProvideRevokeOrDenyOnUnknown
            ) { onResult(it) }
        }
    )
}

/**
 * This is the video counterpart of the image state: the status comes from
 * getVideoPermissionStatus, the request from requestMediaFlagsShortWithCallback, and logging
 * defaults to true.
 */
@Composable
fun rememberVideoStoragePermissionState(
    logging: Boolean = true,
    shouldProvideRevokeOrDenyOnPhotos: Boolean = true,
    shouldProvideRevokeOrDenyOnVideos: Boolean = true,
    shouldProvideRevokeOrDenyOnAudio: Boolean = true,
    shouldProvideRevokeOrDenyOnUnknown: Boolean = false
): RequestStateHolder {
    val activity = requireComponentActivity()
    return rememberStoragePermissionStateImpl(
        status = { PermissionUtils.getVideoPermissionStatus(activity) },
        request = { onResult ->
            PermissionRequester.requestMediaFlagsShortWithCallback(
                activity,
                logging,
                shouldProvideRevokeOrDenyOnPhotos,
                shouldProvideRevokeOrDenyOnVideos,
                shouldProvideRevokeOrDenyOnAudio,
                shouldProvideRevokeOrDenyOnUnknown
            ) { onResult(it) }
        }
    )
}

/**
 * It shares getImagesPermissionStatus with rememberImageStoragePermissionState but requests
 * through requestMediaPhotosWithCallback and has no unknown flag.
 */
@Composable
fun rememberImageStoragePermissionStateNew(
    logging: Boolean = false,
    shouldProvideRevokeOrDenyOnPhotos: Boolean = true,
    shouldProvideRevokeOrDenyOnVideos: Boolean = true,
    shouldProvideRevokeOrDenyOnAudio: Boolean = true
): RequestStateHolder {
    val activity = requireComponentActivity()
    return rememberStoragePermissionStateImpl(
        status = { PermissionUtils.getImagesPermissionStatus(activity) },
        request = { onResult ->
            PermissionRequester.requestMediaPhotosWithCallback(
                activity,
                logging,
                shouldProvideRevokeOrDenyOnPhotos,
                shouldProvideRevokeOrDenyOnVideos,
                shouldProvideRevokeOrDenyOnAudio
            ) { onResult(it) }
        }
    )
}

/**
 * The status comes from getVideoPermissionStatus and the request from
 * requestMediaPhotosLiteWithCallback, with the same three flags as the image variant above.
 */
@Composable
fun rememberVideoStoragePermissionStateNew(
    logging: Boolean = false,
    shouldProvideRevokeOrDenyOnPhotos: Boolean = true,
    shouldProvideRevokeOrDenyOnVideos: Boolean = true,
    shouldProvideRevokeOrDenyOnAudio: Boolean = true
): RequestStateHolder {
    val activity = requireComponentActivity()
    return rememberStoragePermissionStateImpl(
        status = { PermissionUtils.getVideoPermissionStatus(activity) },
        request = { onResult ->
            PermissionRequester.requestMediaPhotosLiteWithCallback(
                activity,
                logging,
                shouldProvideRevokeOrDenyOnPhotos,
                shouldProvideRevokeOrDenyOnVideos,
                shouldProvideRevokeOrDenyOnAudio
            ) { onResult(it) }
        }
    )
}

/**
 * The status comes from getMediaPermissionStatus and the request from
 * requestMediaPhotosVideosWithCallback.
 */
@Composable
fun rememberImageVideoStoragePermissionState(
    logging: Boolean = false,
    shouldProvideRevokeOrDenyOnPhotos: Boolean = true,
    shouldProvideRevokeOrDenyOnVideos: Boolean = true,
    shouldProvideRevokeOrDenyOnAudio: Boolean = true
): RequestStateHolder {
    val activity = requireComponentActivity()
    return rememberStoragePermissionStateImpl(
        status = { PermissionUtils.getMediaPermissionStatus(activity) },
        request = { onResult ->
            PermissionRequester.requestMediaPhotosVideosWithCallback(
                activity,
                logging,
                shouldProvideRevokeOrDenyOnPhotos,
                shouldProvideRevokeOrDenyOnVideos,
                shouldProvideRevokeOrDenyOnAudio
            ) { onResult(it) }
        }
    )
}

// endregion

// region Camera / otherPermissions

/**
 * The state covers the camera permission plus [otherPermissions]; the request itself only
 * receives [otherPermissions].
 */
@Composable
fun rememberCameraPermissionState(
    logging: Boolean = false,
    otherPermissions: Array<out String>
): BooleanRequestState {
    val activity = requireComponentActivity()
    // Arrays compare by reference as remember keys, so passing a fresh array on each composition
    // rebuilds perms every time. For otherPermissions = [RECORD_AUDIO], perms becomes [CAMERA,
    // RECORD_AUDIO], and the state is true only when both are held.
    val perms = remember(otherPermissions) {
        (listOf(android.Manifest.permission.CAMERA) + otherPermissions.asList()).toTypedArray()
    }
    return rememberPermissionStateImpl(
        isGranted = { PermissionUtils.hasPermissions(activity, *perms) },
        request = { onResult ->
            PermissionRequester.requestCameraWithCallback(
                activity,
                logging,
                otherPermissions
            ) { onResult(it) }
        }
    )
}

@Composable
fun rememberCameraTakePhotoPermissionState(
    logging: Boolean = false,
    otherPermissions: Array<out String>
): BooleanRequestState {
    val activity = requireComponentActivity()
    // isGranted checks CAMERA plus otherPermissions while the request goes through
    // requestCameraAndStorageWithCallback, so after a resume the state reflects only that
    // camera-based check.
    val perms = remember(otherPermissions) {
        (listOf(android.Manifest.permission.CAMERA) + otherPermissions.asList()).toTypedArray()
    }
    return rememberPermissionStateImpl(
        isGranted = { PermissionUtils.hasPermissions(activity, *perms) },
        request = { onResult ->
            PermissionRequester.requestCameraAndStorageWithCallback(
                activity,
                logging,
                otherPermissions
            ) { onResult(it) }
        }
    )
}

/**
 * The state covers the camera and record-audio permissions plus [otherPermissions].
 */
@Composable
fun rememberCameraVideotapePermissionState(
    logging: Boolean = false,
    otherPermissions: Array<out String>
): BooleanRequestState {
    val activity = requireComponentActivity()
    // This remember is keyed by reference in the same way; with an empty otherPermissions the
    // checked list is exactly CAMERA and RECORD_AUDIO.
    val perms = remember(otherPermissions) {
        (
            listOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO
            ) + otherPermissions.asList()
        ).toTypedArray()
    }
    return rememberPermissionStateImpl(
        isGranted = { PermissionUtils.hasPermissions(activity, *perms) },
        request = { onResult ->
            PermissionRequester.requestCameraAudioWithCallback(
                activity,
                logging,
                otherPermissions
            ) { onResult(it) }
        }
    )
}

/**
 * Follows the permissions that the request asks for: storage below API 29, then otherPermissions.
 */
@Composable
fun rememberWriteExternalStoragePermissionState(
    logging: Boolean = false,
    otherPermissions: Array<out String>
): BooleanRequestState {
    val activity = requireComponentActivity()
    // The same list as requestStorageOrPermissionsWithCallback, so a resume keeps a granted result.
    return rememberPermissionStateImpl(
        isGranted = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 onward only otherPermissions are checked, so the state depends
                // entirely on what the caller passes.
                PermissionUtils.hasPermissions(activity, *otherPermissions)
            } else {
                // Below API 29 both read and write external storage must be held, in addition to
                // otherPermissions, for the state to be true.
                PermissionUtils.hasPermissions(
                    activity,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    *otherPermissions
                )
            }
        },
        request = { onResult ->
            PermissionRequester.requestStorageOrPermissionsWithCallback(
                activity,
                logging,
                otherPermissions
            ) { onResult(it) }
        }
    )
}

// endregion

// region ManageExternalStorage

@RequiresApi(Build.VERSION_CODES.R)
@Composable
fun rememberManageExternalStoragePermissionState(
    logging: Boolean = false
): BooleanRequestState {
    // Because of RequiresApi R, callers must guard this call on older releases; the status is a
    // hasPermissions check of MANAGE_EXTERNAL_STORAGE.
    val activity = requireComponentActivity()
    return rememberPermissionStateImpl(
        isGranted = {
            PermissionUtils.hasPermissions(
                activity,
                android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        },
        request = { onResult ->
            PermissionRequester.requestManageExternalStorage(activity, logging) { onResult(it) }
        }
    )
}

// endregion

// region State implementations

/**
 * Keeps a boolean request state in sync with [isGranted] on every resume of the lifecycle owner
 * and runs [request] through the returned holder.
 */
@Composable
private inline fun rememberPermissionStateImpl(
    crossinline isGranted: () -> Boolean,
    crossinline request: (onResult: (Boolean) -> Unit) -> Unit
): BooleanRequestState {
    // The owner is read on each composition, and a new owner restarts the DisposableEffect below,
    // which moves the observer to it.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Created once, and isGranted runs here only for the initial value. Its launch lambdas are
    // placeholders, because this holder is never returned and only its state is read and written.
    val holder = remember {
        BooleanRequestState(
            initialState = isGranted(),
            launchRequest = {},
            launchRequestWithResult = { false }
        )
    }
    val requesting = remember { mutableStateOf(false) }

    // The effect is keyed on lifecycleOwner only, so the observer keeps the isGranted captured
    // when the effect started; a change to the activity or the permissions alone does not rebind
    // it.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                requesting.value = false
                holder.state = isGranted()
            }
        }
        // A LifecycleRegistry replays events up to its current state to a new observer, so adding
        // it while resumed fires ON_RESUME at once and re-reads the status. For example, a
        // permission granted in system settings turns the state from false to true when the user
        // returns and the owner resumes.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a composition that has left from writing into
        // holder.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Also remembered without keys; requestFn and suspendRequestFn read the request lambda of the
    // latest composition through currentRequest.
    val currentRequest = rememberUpdatedState<((Boolean) -> Unit) -> Unit> { onResult -> request(onResult) }
    // The outer object is remembered once; its lambdas go through currentRequest, so they call the
    // request built in the latest composition even though outer itself is never recreated.
    val outer = remember {
        BooleanRequestState(
            initialState = holder.state,
            launchRequest = {
                requesting.value = true
                currentRequest.value.invoke { result ->
                    holder.state = result
                }
            },
            launchRequestWithResult = {
                requesting.value = true
                suspendCancellableCoroutine { cont ->
                    currentRequest.value.invoke { result ->
                        holder.state = result
                        // The result is both stored in holder and returned to the suspended
                        // caller; outer.state only catches up at the next composition.
                        cont.resume(result)
                    }
                }
            }
        )
    }
    // outer.state mirrors holder.state only when this function runs again, so writes from the
    // observer or the callbacks appear in holder first.
    outer.state = holder.state
    return outer
}

/**
 * Integer-status counterpart of [rememberPermissionStateImpl] used by the storage states.
 */
@Composable
private inline fun rememberStoragePermissionStateImpl(
    crossinline status: () -> Int,
    crossinline request: (onResult: (Int) -> Unit) -> Unit
): RequestStateHolder {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This has the same structure as the Boolean implementation: status() runs here once for the
    // initial value and again on every ON_RESUME.
    val holder = remember {
        RequestStateHolder(
            initialState = status(),
            launchRequest = {},
            launchRequestWithResult = { 0 }
        )
    }
    val requesting = remember { mutableStateOf(false) }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                requesting.value = false
                // A status that changed while the app was in the background is picked up here,
                // because the owner resumes when the user returns.
                holder.state = status()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The wrapper keeps the latest request. launchRequest only stores the Int result, while
    // launchRequestWithResult also returns it to the caller.
    val currentRequest = rememberUpdatedState<((Int) -> Unit) -> Unit> { onResult -> request(onResult) }
    val outer = remember {
        RequestStateHolder(
            initialState = holder.state,
            launchRequest = {
                requesting.value = true
                currentRequest.value.invoke { result ->
                    holder.state = result
                }
            },
            launchRequestWithResult = {
                requesting.value = true
                suspendCancellableCoroutine { cont ->
                    currentRequest.value.invoke { result ->
                        holder.state = result
                        // The requester's Int reaches the caller unchanged; the placeholder 0 in
                        // holder is not what outer's suspending launch returns.
                        cont.resume(result)
                    }
                }
            }
        )
    }
    // Because this copy happens on every composition, a reader of outer.state sees a status
    // refreshed on resume only after this composable recomposes.
    outer.state = holder.state
    return outer
}

// endregion
