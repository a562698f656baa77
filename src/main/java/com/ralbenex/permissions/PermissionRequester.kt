/*
 * Chooses which Android runtime permissions to request for a given need, such as storage, camera,
 * media, notifications or all-files access, based on the running API level, and reports the
 * outcome through callbacks or a PermissionListener. Fragment entry points resolve the host
 * activity and report a fixed value when there is none. Activity entry points build a permission
 * array and then go through requestPermissionsWithCallback or the status-driven media paths. Those
 * wrap the callback in a PermissionsDialog used as the listener, then pass through
 * requestPermissionsWithListenerOnActivity to requestPermissionsWithTopDialog, which issues the
 * system request via PermissionRequestDispatcher. Boolean callbacks carry the grant result, media
 * callbacks carry an Int status re-read after the request, and notification callbacks carry a
 * Boolean? where null means a settings screen or dialog was opened.
 */
package com.ralbenex.permissions

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import app.permission.ui.PermissionListener
import app.permission.ui.PermissionRequester as PermissionRequest
import java.lang.ref.WeakReference

/**
 * Instances bundle an activity, a listener and a permission list. requestPermissionsWithTopDialog
 * and requestManageExternalStorage wrap one in the imported app.permission.ui.PermissionRequester,
 * aliased PermissionRequest because its simple name is the same as this class's, and pass it to a
 * listener's onShowRationale.
 */
class PermissionRequester(act: ComponentActivity, val listener: PermissionListener, vararg permission: String) {

    /**
     * Held weakly so that a pending rationale does not keep a finished activity reachable; get()
     * can return null once the activity has been collected, so every reader must handle null.
     */
    val activityRef: WeakReference<ComponentActivity> = WeakReference(act)
    /**
     * Mutable array taken directly from the vararg; it is the permission set that the wrapped
     * rationale request refers to.
     */
    var permissions: Array<out String> = permission

    companion object PermissionDispatcher {
        /**
         * Boolean entry point that most other helpers funnel into. If every permission is already
         * held, the callback gets true synchronously and nothing is shown. Otherwise the callback
         * is wrapped in a PermissionsDialog with both of its flags true, used as the
         * PermissionListener, and the request goes down the listener path.
         */
        @JvmStatic
        fun requestPermissionsWithCallback(activity: ComponentActivity, showRationale: Boolean = false,  permission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            if (PermissionUtils.hasPermissions(activity, *permission)) {
                callback(true)
            } else {
                requestPermissionsWithListenerOnActivity(
                    activity, showRationale,
                    permission,
                    PermissionsDialog(activity, true, true, permission, callback = callback)
                )
            }
        }

        /**
         * Adds the legacy storage pair only below Android 10 (Q). Example: otherPermission
         * [CAMERA] on API 28 becomes [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA],
         * while on API 29 and above it stays [CAMERA].
         */
        @JvmStatic
        fun requestStorageOrPermissionsWithCallback(activity: ComponentActivity, showRationale: Boolean = false,  otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestPermissionsWithCallback(activity, showRationale,  otherPermission, callback)
            } else {
                val storagePermissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                requestPermissionsWithCallback(activity, showRationale,  arrayOf(*storagePermissions, *otherPermission), callback)
            }
        }

        /**
         * A fragment with no attached activity reports false at once without any request, as do
         * the other Boolean fragment wrappers.
         */
        @JvmStatic
        fun requestStorageOrPermissionsOnFragment(fragment: Fragment, showRationale: Boolean = false, otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val activity = fragment.activity
            if (null == activity) {
                callback.invoke(false)
                return
            }
            requestStorageOrPermissionsWithCallback(activity, showRationale, otherPermission, callback)
        }

        /**
         * Unlike most of its siblings, its showRationale defaults to true;
         * requestNotificationPermissionFragment passes false explicitly. A detached fragment
         * yields false.
         */
        @JvmStatic
        fun requestPermissionsOnFragment(fragment: Fragment, showRationale: Boolean = true, permission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val context = fragment.activity
            if (null == context) {
                callback.invoke(false)
                return
            }
            requestPermissionsWithCallback(context, showRationale, permission, callback)
        }

        /**
         * Listener form of the fragment wrapper. Without a host activity it calls onDenied only,
         * so neither a granted nor a rationale callback follows.
         */
        @JvmStatic
        fun requestPermissionsOnFragmentWithListener(fragment: Fragment, showRationale: Boolean = false, permission: Array<out String>, listener: PermissionListener) {
            val context = fragment.activity
            if (null == context) {
                listener.onDenied()
                return
            }
            requestPermissionsWithListenerOnActivity(context, showRationale, permission, listener)
        }

        /**
         * Widens the rationale flag to true if the caller asked for it or if shouldShowRationale
         * reports true for the set. It then hands off to requestPermissionsWithTopDialog with
         * topDialog left at its default.
         */
        @JvmStatic
        fun requestPermissionsWithListenerOnActivity(activity: ComponentActivity,
            showRationale: Boolean = false, permission: Array<out String>, listener: PermissionListener) {
           requestPermissionsWithTopDialog(activity,
                showRationale || PermissionUtils.shouldShowRationale(activity, *permission), permission, listener)
        }

        /**
         * CAMERA is placed first, followed by the caller's extras, and no storage permissions are
         * added on any API level.
         */
        @JvmStatic
        fun requestCameraWithCallback(activity: ComponentActivity, showRationale: Boolean = false, otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val permissions = arrayOf(Manifest.permission.CAMERA, *otherPermission)
            requestPermissionsWithCallback(activity,
                showRationale,
                permissions,
                callback)
        }

        /**
         * Calls requestMediaFlagsFullWithCallback with only audio set, canRetry, canShow and
         * allowRetry all passed positionally as true, and accessMediaLocation false. Because audio
         * is true, the API 34 status branch there is skipped: API 33+ asks for READ_MEDIA_AUDIO
         * alone, and older versions ask for the legacy storage set.
         */
        @JvmStatic
        fun requestStorageAll(
            activity: ComponentActivity,
            showRationale: Boolean = true,
            callback: (status: Int) -> Unit
        ) {
            requestMediaFlagsFullWithCallback(activity,
                image = false,
                video = false,
                audio = true,
                true,
                true,
                true,
                showRationale,
                false,
                callback = callback
            )
        }

        /**
         * requestStorageAll returns Unit, which is non-null, so the elvis runs only when the
         * fragment has no activity; that case reports status 3 without any request.
         */
        @JvmStatic
        fun requestStorageAllFragment(
            fragment: Fragment,
            showRationale: Boolean = true,
            callback: (status: Int) -> Unit
        ) {
            fragment.activity?.let {
                requestStorageAll(it, showRationale, callback)
            } ?: callback.invoke(3)
        }

        /**
         * Combines CAMERA with the extras and lets requestStorageOrPermissionsWithCallback add the
         * storage pair below Q. For example, no extras on API 28 gives [READ_EXTERNAL_STORAGE,
         * WRITE_EXTERNAL_STORAGE, CAMERA].
         */
        @JvmStatic
        fun requestCameraAndStorageWithCallback(activity: ComponentActivity, showRationale: Boolean = false, otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val permissions = arrayOf(Manifest.permission.CAMERA, *otherPermission)
            requestStorageOrPermissionsWithCallback(activity,
                showRationale,
                permissions,
                callback
            )
        }

        /**
         * A detached fragment reports false; otherwise it behaves the same as the activity
         * version.
         */
        @JvmStatic
        fun requestCameraAndStorageFragmentWithCallback(fragment: Fragment, showRationale: Boolean = false, otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val activity = fragment.activity
            if (null == activity) {
                callback.invoke(false)
                return
            }
            return requestCameraAndStorageWithCallback(activity, showRationale, otherPermission, callback)
        }

        /**
         * Requests CAMERA and RECORD_AUDIO plus the extras, with the storage pair prepended below
         * Q. Example on API 26 with no extras: [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
         * CAMERA, RECORD_AUDIO].
         */
        @JvmStatic
        fun requestCameraAudioWithCallback(activity: ComponentActivity, showRationale: Boolean = false, otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                *otherPermission
            )
            requestStorageOrPermissionsWithCallback(activity,
                showRationale,
                permissions,
                callback)
        }

        /**
         * A detached fragment reports false without requesting anything.
         */
        @JvmStatic
        fun requestCameraAudioFragmentWithCallback(fragment: Fragment, showRationale: Boolean = false, otherPermission: Array<out String>, callback: (isGranted: Boolean) -> Unit) {
            val activity = fragment.activity
            if (null == activity) {
                callback.invoke(false)
                return
            }
            return requestCameraAudioWithCallback(activity, showRationale, otherPermission, callback)
        }

        /**
         * Image access reported as an Int status. On API 34+ it reads getStoragePermissionStatus
         * first and branches on the result; on API 33 it requests READ_MEDIA_IMAGES; below that it
         * requests legacy storage. Every request path hands the callback the status re-read after
         * the request, not the grant flag.
         */
        @JvmStatic
        fun requestMediaPhotosWithCallback(
            activity: ComponentActivity,
            showRationale: Boolean = false,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            callback: (status: Int) -> Unit
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // READ_MEDIA_VISUAL_USER_SELECTED is requested together with READ_MEDIA_IMAGES, so
                // the Android 14 selected-photos grant can come from the same request.
                val permissionList = mutableListOf<String>().apply {
                    add(Manifest.permission.READ_MEDIA_IMAGES)
                    add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                }
                val permissions = permissionList.toTypedArray()
                // The when below has branches only for 1, 2 and 3, so any other status value
                // produces no callback.
                val status = PermissionUtils.getStoragePermissionStatus(activity)
                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $status")
                when (status) {
                    // Status 1 is reported back with no request and no dialog.
                    1 -> {
                        callback.invoke(1)
                    }

                    2 -> {
                        // canRetry decides whether status 2 starts another request or is reported
                        // unchanged. The rationale flag here is the caller's own, which
                        // requestPermissionsWithListenerOnActivity still ORs with
                        // shouldShowRationale.
                        if (canRetry) {
                            Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $canShow,  $allowRetry", )
                            // Has the same contents as permissions; the dialog and the request
                            // each get their own array built from the one list.
                            val requestPermission = permissionList.toTypedArray()
                            // The dialog's own result is only logged. The callback re-reads the
                            // storage status so that callers see the same 1/2/3 scale before and
                            // after the request.
                            val permissionsDialog = PermissionsDialog(activity, canShow, allowRetry, permissions) {
                                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $it", )
                                callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                            }
                            requestPermissionsWithListenerOnActivity(
                                activity,
                                showRationale,
                                requestPermission,
                                permissionsDialog
                            )
                        } else {
                            callback.invoke(2)
                        }
                    }

                    3 -> {
                        // Status 3 always issues a request. Its rationale flag is widened with
                        // shouldShowRationale here, and again downstream.
                        val permissionsDialog = PermissionsDialog(activity, canShow, allowRetry, permissions) {
                            callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                        }
                        val finalShowRationale = showRationale || PermissionUtils.shouldShowRationale(activity, *permissions)
                        requestPermissionsWithListenerOnActivity(activity, finalShowRationale, permissions, permissionsDialog)
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 has no selected-media permission, so only READ_MEDIA_IMAGES is
                // requested. The Boolean result is dropped in favour of the re-read status.
                val permissions = mutableListOf<String>().apply {
                    add(Manifest.permission.READ_MEDIA_IMAGES)
                }.toTypedArray()
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                }
            } else {
                // SDK above P means API 29 to 32, where only READ_EXTERNAL_STORAGE is requested;
                // API 28 and lower also request WRITE_EXTERNAL_STORAGE.
                val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                }
            }
        }

        /**
         * Same structure and status handling as requestMediaPhotosWithCallback, but the media
         * permission requested on API 33+ is READ_MEDIA_VIDEO, joined by
         * READ_MEDIA_VISUAL_USER_SELECTED on API 34+. The branch choice and the reported value
         * still come from getStoragePermissionStatus.
         */
        @JvmStatic
        fun requestMediaPhotosLiteWithCallback(
            activity: ComponentActivity,
            showRationale: Boolean = false,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            callback: (status: Int) -> Unit
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val permissionList = mutableListOf<String>().apply {
                    add(Manifest.permission.READ_MEDIA_VIDEO)
                    add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                }
                val permissions = permissionList.toTypedArray()
                val status = PermissionUtils.getStoragePermissionStatus(activity)
                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $status")
                // Only statuses 1, 2 and 3 are handled; any other value leaves the callback
                // uncalled.
                when (status) {
                    1 -> {
                        callback.invoke(1)
                    }

                    2 -> {
                        // When canRetry is false, status 2 is passed straight back without showing
                        // anything.
                        if (canRetry) {
                            Log.e(
                                "PermissionsDispatcher",
                                "checkAndObtainStoragePermission: $canShow,  $allowRetry",
                            )
                            val requestPermission = permissionList.toTypedArray()
                            val permissionsDialog =
                                PermissionsDialog(activity, canShow, allowRetry, permissions) {
                                    Log.e(
                                        "PermissionsDispatcher",
                                        "checkAndObtainStoragePermission: $it",
                                    )
                                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                                }
                            requestPermissionsWithListenerOnActivity(
                                activity,
                                showRationale,
                                requestPermission,
                                permissionsDialog
                            )
                        } else {
                            callback.invoke(2)
                        }
                    }

                    3 -> {
                        // Status 3 requests the video set, with the rationale flag widened by
                        // shouldShowRationale.
                        val permissionsDialog =
                            PermissionsDialog(activity, canShow, allowRetry, permissions) {
                                callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                            }
                        val finalShowRationale =
                            showRationale || PermissionUtils.shouldShowRationale(
                                activity,
                                *permissions
                            )
                        requestPermissionsWithListenerOnActivity(
                            activity,
                            finalShowRationale,
                            permissions,
                            permissionsDialog
                        )
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 only READ_MEDIA_VIDEO is requested, and the re-read status replaces
                // the Boolean result.
                val permissions = mutableListOf<String>().apply {
                    add(Manifest.permission.READ_MEDIA_VIDEO)
                }.toTypedArray()
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                }
            } else {
                // Same legacy split as the other media helpers: READ only on API 29 to 32, READ
                // and WRITE on API 28 and lower.
                val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                }
            }
        }

        /**
         * Reports a Boolean? result. It gives true when notifications are already allowed, the
         * runtime grant result on API 33+, null when an explanation dialog or the settings screen
         * has been opened, and true below API 26 even when notifications are disabled.
         */
        fun requestNotificationPermission(
            activity: ComponentActivity,
            showRationale: Boolean = true,
            textList: List<String> = emptyList(),
            callback: (request: Boolean?) -> Unit
        ){
            // The early exit uses areNotificationsGranted, which checks POST_NOTIFICATIONS on 33+
            // and the app-level notification switch on older versions.
            if (areNotificationsGranted(activity)) {
                callback.invoke(true)
                return
            }
            // Built as a lambda but invoked only on the pre-33 path. With true it shows an
            // AlertDialog whose title, message, positive label and negative label come from
            // textList indices 0 to 3, each falling back to a built-in default. For example, a
            // two-item list customises the title and message but keeps the default buttons. With
            // false it opens the settings screen directly.
            val openSettingDialog = { shouldRequestPermission: Boolean ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's own
                    // notification page; both require API 26, hence the O check.
                    val settingsIntent: Intent =
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                        }
                    if (shouldRequestPermission) {
                        AlertDialog.Builder(activity)
                            .setTitle(textList.getOrNull(0) ?: "需要通知权限")
                            .setMessage(
                                textList.getOrNull(1) ?: "为了及时收到重要通知，请允许通知权限。"
                            )
                            .setPositiveButton(textList.getOrNull(2) ?: "确定") { _, _ ->
                                activity.startActivity(settingsIntent)
                            }
                            .setNegativeButton(textList.getOrNull(3) ?: "取消", null)
                            .show()
                    } else {
                        activity.startActivity(settingsIntent)
                    }
                    // Called right after the dialog is shown or settings is launched, before the
                    // user acts. Null therefore means the outcome is not known yet and has to be
                    // checked again later.
                    callback.invoke(null)
                } else {
                    // Below API 26 there is no per-app notification settings action to open, so
                    // true is reported without any change.
                    callback.invoke(true)
                }
            }

            // On 33+ POST_NOTIFICATIONS is a runtime permission, requested with showRationale
            // false. showRationale and textList have no effect on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionsWithCallback(activity, false, arrayOf(Manifest.permission.POST_NOTIFICATIONS)) {
                    callback.invoke(it)
                }
            } else {
                // Checked again here; if notifications are enabled, the dialog and settings path
                // is skipped.
                val notificationManager = NotificationManagerCompat.from(activity)
                if (notificationManager.areNotificationsEnabled()) {
                    callback.invoke(true)
                    return
                }
                openSettingDialog.invoke(showRationale)
            }
        }

        /**
         * A detached fragment reports null rather than false. Settings are launched through
         * fragment.startActivity, while the AlertDialog uses the host activity as its context.
         */
        fun requestNotificationPermissionFragment(
            fragment: Fragment,
            showRationale: Boolean = true,
            textList: List<String> = emptyList(),
            callback: (request: Boolean?) -> Unit
        ){
            val context = fragment.activity
            if (null == context) {
                callback.invoke(null)
                return
            }
            // Checks POST_NOTIFICATIONS through hasPermissions on every API level. Below 33, the
            // NotificationManagerCompat check further down still decides the outcome.
            if (PermissionUtils.hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS)) {
                callback.invoke(true)
                return
            }
            val openSettingDialog = { shouldRequestPermission: Boolean ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val settingsIntent: Intent =
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        }
                    if (shouldRequestPermission) {
                        AlertDialog.Builder(context)
                            .setTitle(textList.getOrNull(0) ?: "需要通知权限")
                            .setMessage(
                                textList.getOrNull(1) ?: "为了及时收到重要通知，请允许通知权限。"
                            )
                            .setPositiveButton(textList.getOrNull(2) ?: "确定") {  _,_ ->
                                fragment.startActivity(settingsIntent)
                            }
                            .setNegativeButton(textList.getOrNull(3) ?: "取消", null)
                            .show()
                    } else {
                        fragment.startActivity(settingsIntent)
                    }
                    callback.invoke(null)
                } else {
                    callback.invoke(true)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Goes through requestPermissionsOnFragment with showRationale false, so the host
                // activity is resolved again inside that call.
                requestPermissionsOnFragment(fragment, false, arrayOf(Manifest.permission.POST_NOTIFICATIONS)) {
                    callback.invoke(it)
                }
            } else {
                val notificationManager = NotificationManagerCompat.from(context)
                if (notificationManager.areNotificationsEnabled()) {
                    callback.invoke(true)
                    return
                }
                openSettingDialog.invoke(showRationale)
            }
        }

        /**
         * API 33+ reads the runtime permission; older versions read the app-level enabled switch
         * from NotificationManagerCompat.
         */
        fun areNotificationsGranted(activity: ComponentActivity): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val perms = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                PermissionUtils.hasPermissions(activity, *perms)
            } else {
                NotificationManagerCompat.from(activity).areNotificationsEnabled()
            }
        }

        /**
         * Does nothing below API 26, where the per-app notification settings action does not
         * exist.
         */
        fun openNotificationSettings(activity: ComponentActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val settingsIntent: Intent =
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    }
                activity.startActivity(settingsIntent)
            }
        }

        /**
         * Below Android 11 (R) it reports true without any request. On R+ an existing
         * isExternalStorageManager grant reports true. Otherwise no runtime request is issued: the
         * dialog is created and its onShowRationale is called directly with a request for
         * MANAGE_EXTERNAL_STORAGE whose listener is that same dialog. The dialog then drives the
         * rest of the flow and the callback, because this permission is granted from a settings
         * screen rather than the runtime prompt.
         */
        @JvmStatic
        fun requestManageExternalStorage(activity: ComponentActivity, showRationale: Boolean = false, callback: (isGranted: Boolean) -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    callback(true)
                } else {
                    val requestPermissions = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    val permissionDialog = PermissionsDialog(activity, true, true, requestPermissions, callback)
                    permissionDialog.create()
                    // PermissionRequest here is the aliased app.permission.ui class wrapping a new
                    // instance of this class, with the dialog doubling as its listener.
                    permissionDialog.onShowRationale(PermissionRequest(PermissionRequester(
                        activity,
                        permissionDialog,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )))
                }
            } else {
                callback(true)
            }
        }

        /**
         * A detached fragment reports false; otherwise it delegates to the activity version.
         */
        @JvmStatic
        fun requestManageExternalStorageFragment(
            fragment: Fragment,
            showRationale: Boolean = false,
            callback: (isGranted: Boolean) -> Unit
        ) {
            val activity = fragment.activity
            if (null == activity) {
                callback.invoke(false)
                return
            }
            return requestManageExternalStorage(activity, showRationale, callback)
        }

        /**
         * Image-only shorthand: image is true and video and audio are false. On API 34+ this takes
         * the status branch and requests READ_MEDIA_IMAGES plus READ_MEDIA_VISUAL_USER_SELECTED.
         */
        @JvmStatic
        fun requestMediaFlagsWithCallback(
            activity: ComponentActivity,
            showRationale: Boolean = false,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            accessMediaLocation: Boolean = false,
            callback: (status: Int) -> Unit
        ) {
            requestMediaFlagsFullWithCallback(
                activity,
                image = true, video = false, audio = false,
                canRetry = canRetry,
                canShow = canShow,
                allowRetry = allowRetry,
                showRationale = showRationale,
                accessMediaLocation = accessMediaLocation,
                callback = callback
            )
        }

        /**
         * A detached fragment reports status 3. showRationale defaults to true here, whereas the
         * activity version defaults to false.
         */
        @JvmStatic
        fun requestMediaFlagsFragmentWithCallback(
            fragment: Fragment,
            showRationale: Boolean = true,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            accessMediaLocation: Boolean = false,
            callback: (status: Int) -> Unit
        ) {
            val activity = fragment.activity
                ?: run {
                    callback.invoke(3)
                    return
                }
            requestMediaFlagsFullWithCallback(
                activity,
                image = true, video = false, audio = false,
                canRetry = canRetry,
                canShow = canShow,
                allowRetry = allowRetry,
                showRationale = showRationale,
                accessMediaLocation = accessMediaLocation,
                callback = callback
            )
        }

        /**
         * Video-only shorthand; showRationale defaults to true, unlike the image activity version.
         */
        @JvmStatic
        fun requestMediaFlagsShortWithCallback(
            activity: ComponentActivity,
            showRationale: Boolean = true,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            accessMediaLocation: Boolean = false,
            callback: (status: Int) -> Unit
        ) {
            requestMediaFlagsFullWithCallback(
                activity,
                image = false, video = true, audio = false,
                canRetry = canRetry,
                canShow = canShow,
                allowRetry = allowRetry,
                showRationale = showRationale,
                accessMediaLocation = accessMediaLocation,
                callback = callback
            )
        }

        /**
         * A detached fragment reports status 3 without any request.
         */
        @JvmStatic
        fun requestMediaFlagsShortFragmentWithCallback(
            fragment: Fragment,
            showRationale: Boolean = true,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            accessMediaLocation: Boolean = false,
            callback: (status: Int) -> Unit
        ) {
            val activity = fragment.activity
                ?: run {
                    callback.invoke(3)
                    return
                }
            requestMediaFlagsFullWithCallback(
                activity,
                image = false, video = true, audio = false,
                canRetry = canRetry,
                canShow = canShow,
                allowRetry = allowRetry,
                showRationale = showRationale,
                accessMediaLocation = accessMediaLocation,
                callback = callback
            )
        }

        /**
         * 按图片 / 视频 / 音频 拆分的入口，根据当前 SDK 选择申请的权限：
         *
         * ```
         *  API 34+，不含音频：按存储权限状态处理（1 已授权 / 2 部分授权 / 3 未授权）；
         *  API 33+：申请 READ_MEDIA_IMAGES / VIDEO / AUDIO；
         *  API ≤ 32：申请 READ_EXTERNAL_STORAGE（API ≤ 28 时再加 WRITE_EXTERNAL_STORAGE）。
         * ```
         */
        @JvmStatic
        fun requestMediaFlagsFullWithCallback(
            activity: ComponentActivity,
            image: Boolean,
            video: Boolean,
            audio: Boolean,
            canRetry: Boolean,
            canShow: Boolean,
            allowRetry: Boolean,
            showRationale: Boolean = false,
            accessMediaLocation: Boolean,
            callback: (status: Int) -> Unit
        ) {
            // With no media type selected, nothing is requested and status 1 is reported.
            if (!image && !video && !audio) {
                callback.invoke(1)
                return
            }
            // The API 34 status branch applies only when audio is not requested. Any request that
            // includes audio falls through to the API 33 branch, even on 34+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !audio) {
                // Example: image true, video false and accessMediaLocation true, with
                // ACCESS_MEDIA_LOCATION not yet held, gives [READ_MEDIA_IMAGES,
                // READ_MEDIA_VISUAL_USER_SELECTED, ACCESS_MEDIA_LOCATION].
                val permissionList = mutableListOf<String>().apply {
                    if (image) add(Manifest.permission.READ_MEDIA_IMAGES)
                    if (video) add(Manifest.permission.READ_MEDIA_VIDEO)
                    // Android 14 部分访问
                    add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    // 需要且尚未授予时一并申请 ACCESS_MEDIA_LOCATION
                    if (accessMediaLocation && !PermissionUtils.hasPermissions(activity, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                        add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    }
                }
                val permissions = permissionList.toTypedArray()
                // The status is read from getStoragePermissionStatus alone, so the list built
                // above does not take part in choosing the branch.
                val status = PermissionUtils.getStoragePermissionStatus(activity)
                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $status")
                // Only statuses 1, 2 and 3 have branches; any other value produces no callback.
                when (status) {
                    1 -> callback.invoke(1)
                    2 ->
                        if (canRetry) {
                            Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $canShow,  $allowRetry")
                            val requestPermission = permissionList.toTypedArray()
                            val dialog = PermissionsDialog(activity, canShow, allowRetry, permissions) {
                                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $it")
                                callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                            }
                            requestPermissionsWithListenerOnActivity(activity, showRationale, requestPermission, dialog)
                        } else {
                            callback.invoke(2)
                        }
                    // Status 3 always requests, with the rationale flag widened by
                    // shouldShowRationale before the listener path widens it again.
                    3 -> {
                        val dialog = PermissionsDialog(activity, canShow, allowRetry, permissions) {
                            callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                        }
                        val finalShowRationale = showRationale || PermissionUtils.shouldShowRationale(activity, *permissions)
                        requestPermissionsWithListenerOnActivity(activity, finalShowRationale, permissions, dialog)
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Each flag maps to its own READ_MEDIA_* permission. Example: image and audio on
                // API 34 give [READ_MEDIA_IMAGES, READ_MEDIA_AUDIO] with no selected-media
                // permission. canRetry, canShow and allowRetry play no part on this path.
                val permissions = mutableListOf<String>().apply {
                    if (image) add(Manifest.permission.READ_MEDIA_IMAGES)
                    if (video) add(Manifest.permission.READ_MEDIA_VIDEO)
                    if (audio) add(Manifest.permission.READ_MEDIA_AUDIO)
                    // 需要且尚未授予时一并申请 ACCESS_MEDIA_LOCATION
                    if (accessMediaLocation && !PermissionUtils.hasPermissions(activity, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                        add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    }
                }.toTypedArray()
                // The Boolean grant result is dropped; the callback gets the storage status
                // re-read after the request.
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                }
            } else {
                // Below API 33 the media flags no longer matter; every combination requests the
                // same legacy storage set.
                val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getStoragePermissionStatus(activity))
                }
            }
        }

        /**
         * A detached fragment reports status 3. accessMediaLocation defaults to false here, while
         * the activity version requires it.
         */
        @JvmStatic
        fun requestMediaFlagsFullFragmentWithCallback(
            fragment: Fragment,
            image: Boolean,
            video: Boolean,
            audio: Boolean,
            canRetry: Boolean,
            canShow: Boolean,
            allowRetry: Boolean,
            showRationale: Boolean = false,
            accessMediaLocation: Boolean = false,
            callback: (status: Int) -> Unit
        ) {
            val activity = fragment.activity
                ?: run {
                    callback.invoke(3)
                    return
                }
            requestMediaFlagsFullWithCallback(
                activity, image, video, audio,
                canRetry, canShow, allowRetry,
                showRationale,
                accessMediaLocation,
                callback
            )
        }

        /**
         * 用 [PermissionTopDialog] 作前置解释 UI。
         *
         * 行为：
         *  1. 已授权 → 直接 [PermissionListener.onGranted]
         *  2. 未授权 → 弹 top dialog 并发起系统权限申请
         *  3. 系统弹窗回调 → [PermissionTopDialog.dismiss] → 处理申请结果并通知 listener
         */
        fun requestPermissionsWithTopDialog(
            activity: ComponentActivity,
            showRationale:Boolean,
            permission: Array<out String>,
            listener: PermissionListener,
            topDialog: Boolean = true
        ) {
            // An already-granted set ends immediately with onGranted, with no dialog and no
            // request.
            if (PermissionUtils.hasPermissions(activity, *permission)) {
                listener.onGranted()
                return
            }
            // When dialogEnabled is false, no top dialog appears. With showRationale true, the
            // listener receives a PermissionRequest wrapping a new instance for the same activity,
            // listener and permissions, and no system request is issued here; the listener decides
            // whether to continue.
            if (!PermissionDialogHelper.dialogEnabled) {
                // 未启用 dialog：有 rationale 要求就走 listener 形态，否则直接申请
                if (showRationale) {
                    listener.onShowRationale(
                        PermissionRequest(
                            PermissionRequester(
                                activity,
                                listener,
                                *permission
                            )
                        )
                    )
                } else {
                    // Without a rationale the request goes out directly, and handleRequestResult
                    // turns the accept and denied results into listener calls.
                    PermissionRequestDispatcher.requestPermissions(
                        activity,
                        permission
                    ) { accept, denied ->
                        PermissionRequestDispatcher.handleRequestResult(
                            accept,
                            showRationale,
                            denied, activity, listener, *permission
                        )
                    }
                }
                // Returning here keeps the top-dialog path below from also issuing a second
                // request.
                return
            }

            // With the helper enabled, the top dialog is scheduled to appear after
            // PermissionDialogHelper.timeoutMillis while the system request starts at once. On
            // this path showRationale does not trigger onShowRationale; it is only forwarded to
            // handleRequestResult.
            val dialog = PermissionTopDialog(activity, *permission)
            dialog.showAfterDelay(PermissionDialogHelper.timeoutMillis)
            // The result lambda dismisses the top dialog first and then forwards the accept and
            // denied results, so the listener is notified after the dialog is taken down.
            PermissionRequestDispatcher.requestPermissions(activity, permission) { accept, denied ->
                dialog.dismiss()
                PermissionRequestDispatcher.handleRequestResult(
                    accept,
                    showRationale,
                    denied, activity, listener, *permission
                )
            }
        }

        /**
         * Same structure as requestMediaPhotosWithCallback, but it requests both images and video.
         * It uses getMediaPermissionStatus instead of the storage status, both to choose the
         * branch and to report after each request.
         */
        @JvmStatic
        fun requestMediaPhotosVideosWithCallback(
            activity: ComponentActivity,
            showRationale: Boolean = false,
            canRetry: Boolean = true,
            canShow: Boolean = true,
            allowRetry: Boolean = true,
            callback: (status: Int) -> Unit
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val permissionList = mutableListOf<String>().apply {
                    add(Manifest.permission.READ_MEDIA_IMAGES)
                    add(Manifest.permission.READ_MEDIA_VIDEO)
                    add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                }
                val permissions = permissionList.toTypedArray()
                // Only statuses 1, 2 and 3 are handled; any other value leaves the callback
                // uncalled.
                val status = PermissionUtils.getMediaPermissionStatus(activity)
                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $status")
                when (status) {
                    1 -> {
                        callback.invoke(1)
                    }

                    2 -> {
                        // With canRetry false, status 2 is reported as is; otherwise the images,
                        // video and selected-media set is requested again.
                        if (canRetry) {
                            Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $canShow,  $allowRetry", )
                            val requestPermission = permissionList.toTypedArray()
                            val permissionsDialog = PermissionsDialog(activity, canShow, allowRetry, permissions) {
                                Log.e("PermissionsDispatcher", "checkAndObtainStoragePermission: $it", )
                                callback.invoke(PermissionUtils.getMediaPermissionStatus(activity))
                            }
                            requestPermissionsWithListenerOnActivity(
                                activity,
                                showRationale,
                                requestPermission,
                                permissionsDialog
                            )
                        } else {
                            callback.invoke(2)
                        }
                    }

                    3 -> {
                        // Status 3 requests the full set, and the callback reports the media
                        // status read afterwards.
                        val permissionsDialog = PermissionsDialog(activity, canShow, allowRetry, permissions) {
                            callback.invoke(PermissionUtils.getMediaPermissionStatus(activity))
                        }
                        val finalShowRationale = showRationale || PermissionUtils.shouldShowRationale(activity, *permissions)
                        requestPermissionsWithListenerOnActivity(activity, finalShowRationale, permissions, permissionsDialog)
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are requested, with no
                // selected-media permission.
                val permissions = mutableListOf<String>().apply {
                    add(Manifest.permission.READ_MEDIA_IMAGES)
                    add(Manifest.permission.READ_MEDIA_VIDEO)
                }.toTypedArray()
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getMediaPermissionStatus(activity))
                }
            } else {
                // Legacy split: READ only on API 29 to 32, READ and WRITE on API 28 and lower,
                // with the media status reported afterwards.
                val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                requestPermissionsWithCallback(activity, showRationale, permissions) {
                    callback.invoke(PermissionUtils.getMediaPermissionStatus(activity))
                }
            }
        }
    }
}
