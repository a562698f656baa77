/*
 * Builds display-ready descriptions of the permissions this app requests and keeps them, with a
 * few flags, as process-wide state in a singleton. loadPermissions asks the package manager for
 * the app's requested permission names and keeps those in the platform namespace. It turns each
 * one into a PermissionDescription whose title, hint and protection value come from
 * getPermissionLabel, getPermissionHint and getPermissionProtection, then drops entries whose
 * protection value is not above zero. The caller gets the list back and can store it with update
 * or updateList, which overwrite the shared fields with no locking. getMediaPermissionType
 * separately reduces the current storage and media grants to a code of 1, 2 or 3.
 */
package app.util3

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ralbenex.accountservices.ui.R
import permission.PermissionDescription

@SuppressLint("WrongConstant")
@Suppress("PrivateApi", "NewApi")
object PermissionUtils2 {

    /**
     * 权限是否被允许的flag，默认为 true
     */
    var isAllowed: Boolean = true

    /**
     * 权限是否可见的flag，默认为 true
     */
    var isVisible: Boolean = true

    /**
     * 权限是否为可删除模式的flag，默认为 false
     */
    var isDeleteMode: Boolean = false

    /**
     * 权限列表
     */
    var permissionList = mutableListOf<PermissionDescription>()

    /**
     * 权限删除列表
     */
    var deleteList = mutableListOf<PermissionDescription>()

    /**
     * 更新权限flag和列表
     */
    fun update(list: MutableList<PermissionDescription>, deleteList: MutableList<PermissionDescription>, visible: Boolean = true, isDeleteMode: Boolean = false) {
        // Stores the caller's lists by reference, not copies, so later changes the caller makes to
        // them show through permissionList and deleteList; isAllowed is left as it was.
        this.isVisible = visible
        this.isDeleteMode = isDeleteMode
        this.permissionList = list
        // The `this.` prefix is required because the deleteList parameter shadows the property;
        // without it the parameter would be assigned to itself and the stored list would stay
        // unchanged.
        this.deleteList = deleteList
    }

    /**
     * 更新权限列表
     */
    fun updateList(list: MutableList<PermissionDescription>) {
        // Replaces only permissionList; the flags and deleteList keep whatever update last set.
        this.permissionList = list
    }

    /**
     * 加载权限列表
     */
    fun loadPermissions(context: Context): MutableList<PermissionDescription> {
        // 获取当前应用程序的权限
        val packageManager: PackageManager = context.packageManager
        val packageName: String = context.packageName
        // GET_PERMISSIONS is what fills requestedPermissions; without that flag the array comes
        // back null and this method would return an empty list.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_PERMISSIONS
        )
        val permissions = packageInfo.requestedPermissions

        // 解决空指针
        if (permissions == null) {
            // An app that declares no permissions also gets a null array, so the empty-list result
            // here stands for "nothing requested" rather than an error.
            return mutableListOf()
        }

        // 遍历所有权限，记录授权状态
        val permissionInfo = arrayListOf<Pair<String, Int>>()
        for (permission in permissions) {
            // Only names in the platform namespace go on; any name without this prefix is skipped
            // and never reaches the lookups below.
            if (permission.startsWith("android.permission.")) {
                // The second value is the grant result, PERMISSION_GRANTED (0) or
                // PERMISSION_DENIED (-1).
                permissionInfo.add(Pair(permission, ContextCompat.checkSelfPermission(context, permission)))
            }
        }

        // 创建一个列表，用于存储权限描述对象
        val permissionList = mutableListOf<PermissionDescription>()

        // Entries keep the order in which the manifest declares the permissions, because both the
        // loop and the list preserve array order.
        permissionInfo.forEach {
            // 创建一个权限描述对象
            val permissionDescription = PermissionDescription(
                permission = it.first,
                protectionLevel = it.second
            )

            // 设置权限描述对象的标题、提示和保护级别
            permissionDescription.apply {
                title = getPermissionLabel(it.first, context)
                hint = getPermissionHint(it.first, context)
                // Replaces the grant result passed to the constructor, so from here on
                // protectionLevel holds the platform protection value, or -1 if the lookup failed.
                protectionLevel = getPermissionProtection(it.first, context)
            }
            // 将权限描述对象添加到列表中
            permissionList.add(permissionDescription)
        }

        // 只保留保护级别大于0的权限
        return permissionList.filter { it.protectionLevel > 0 }.toMutableList()
    }

    /**
     * Maps a permission name to a localized explanation string; related permissions share one
     * string, and any name not listed gets the generic unknown-permission hint.
     */
    fun getPermissionHint(permission: String, context: Context): String {
        return when (permission) {
            // Fine and coarse location resolve to the same hint, so a list holding both shows
            // identical text twice.
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                context.getString(R.string.permission_location_permission_hint)
            }

            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                context.getString(R.string.permission_location_permission_hint)
            }

            Manifest.permission.RECORD_AUDIO -> {
                context.getString(R.string.permission_recording_permission_hint)
            }

            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS -> {
                context.getString(R.string.permission_mount_unmount_filesystems_permission_hint)
            }

            // Legacy storage, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and the partial visual-media
            // permission all share the save hint, while READ_MEDIA_AUDIO has a separate audio
            // hint.
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                context.getString(R.string.permission_save_permissions_hint)
            }

            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                context.getString(R.string.permission_save_permissions_hint)
            }

            Manifest.permission.READ_PHONE_STATE -> {
                context.getString(R.string.permission_read_phone_state_permission_hint)
            }

            Manifest.permission.CAMERA -> {
                context.getString(R.string.permission_camera_permissions_hint)
            }

            Manifest.permission.READ_CONTACTS -> {
                context.getString(R.string.permission_read_contacts_permission_hint)
            }

            Manifest.permission.WRITE_CONTACTS -> {
                context.getString(R.string.permission_write_contacts_permission_hint)
            }

            Manifest.permission.SEND_SMS -> {
                context.getString(R.string.permission_send_sms_permission_hint)
            }

            Manifest.permission.READ_SMS -> {
                context.getString(R.string.permission_read_sms_permission_hint)
            }

            Manifest.permission.READ_CALENDAR -> {
                context.getString(R.string.permission_read_calendar_permission_hint)
            }

            Manifest.permission.WRITE_CALENDAR -> {
                context.getString(R.string.permission_write_calendar_permission_hint)
            }

            Manifest.permission.NFC -> {
                context.getString(R.string.permission_nfc_permission_hint)
            }

            Manifest.permission.VIBRATE -> {
                context.getString(R.string.permission_vibrate_permission_hint)
            }

            Manifest.permission.WRITE_CALL_LOG -> {
                context.getString(R.string.permission_write_call_log_permission_hint)
            }

            Manifest.permission.INSTALL_PACKAGES -> {
                context.getString(R.string.permission_install_packages_permission_hint)
            }

            Manifest.permission.REQUEST_INSTALL_PACKAGES -> {
                context.getString(R.string.permission_request_install_packages_permission_hint)
            }

            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                context.getString(R.string.permission_system_alert_window_permission_hint)
            }

            Manifest.permission.SET_WALLPAPER -> {
                context.getString(R.string.permission_set_wallpaper_permission_hint)
            }

            Manifest.permission.SET_WALLPAPER_HINTS -> {
                context.getString(R.string.permission_set_wallpaper_hints_permission_hint)
            }

            "com.android.alarm.permission.SET_ALARM" -> {
                context.getString(R.string.permission_set_alarm_permission_hint)
            }

            Manifest.permission.READ_MEDIA_IMAGES -> {
                context.getString(R.string.permission_save_permissions_hint)
            }

            Manifest.permission.READ_MEDIA_VIDEO -> {
                context.getString(R.string.permission_save_permissions_hint)
            }

            Manifest.permission.READ_MEDIA_AUDIO -> {
                context.getString(R.string.permission_record_audio_permissions_hint)
            }

            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" -> {
                // Matched by its literal name instead of a Manifest constant.
                context.getString(R.string.permission_save_permissions_hint)
            }

            "android.permission.POST_NOTIFICATIONS" -> {
                context.getString(R.string.permission_notification_permission_hint)
            }

            else -> {
                // Any name outside the cases above lands here.
                context.getString(R.string.permission_unknown_permission_hint)
            }
        }
    }

    /**
     * Maps a permission name to a localized title with the same grouping as getPermissionHint;
     * unlike the hint, an unmatched name falls back to the raw permission string.
     */
    fun getPermissionLabel(permission: String, context: Context): String {
        return when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                context.getString(R.string.permission_location_permission)
            }

            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                context.getString(R.string.permission_location_permission)
            }

            Manifest.permission.RECORD_AUDIO -> {
                context.getString(R.string.permission_recording_permission)
            }

            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS -> {
                context.getString(R.string.permission_mount_unmount_filesystems_permission)
            }

            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                context.getString(R.string.permission_save_permissions)
            }

            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                context.getString(R.string.permission_save_permissions)
            }

            Manifest.permission.READ_PHONE_STATE -> {
                context.getString(R.string.permission_read_phone_state_permission)
            }

            Manifest.permission.CAMERA -> {
                context.getString(R.string.permission_camera_permissions)
            }

            Manifest.permission.READ_CONTACTS -> {
                context.getString(R.string.permission_read_contacts_permission)
            }

            Manifest.permission.WRITE_CONTACTS -> {
                context.getString(R.string.permission_write_contacts_permission)
            }

            Manifest.permission.SEND_SMS -> {
                context.getString(R.string.permission_send_sms_permission)
            }

            Manifest.permission.READ_SMS -> {
                context.getString(R.string.permission_read_sms_permission)
            }

            Manifest.permission.READ_CALENDAR -> {
                context.getString(R.string.permission_read_calendar_permission)
            }

            Manifest.permission.WRITE_CALENDAR -> {
                context.getString(R.string.permission_write_calendar_permission)
            }

            Manifest.permission.NFC -> {
                context.getString(R.string.permission_nfc_permission)
            }

            Manifest.permission.VIBRATE -> {
                context.getString(R.string.permission_vibrate_permission)
            }

            Manifest.permission.WRITE_CALL_LOG -> {
                context.getString(R.string.permission_write_call_log_permission)
            }

            Manifest.permission.INSTALL_PACKAGES -> {
                context.getString(R.string.permission_install_packages_permission)
            }

            Manifest.permission.REQUEST_INSTALL_PACKAGES -> {
                context.getString(R.string.permission_request_install_packages_permission)
            }

            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                context.getString(R.string.permission_system_alert_window_permission)
            }

            Manifest.permission.SET_WALLPAPER -> {
                context.getString(R.string.permission_set_wallpaper_permission)
            }

            Manifest.permission.SET_WALLPAPER_HINTS -> {
                context.getString(R.string.permission_set_wallpaper_hints_permission)
            }

            "com.android.alarm.permission.SET_ALARM" -> {
                context.getString(R.string.permission_set_alarm_permission)
            }

            Manifest.permission.READ_MEDIA_IMAGES -> {
                context.getString(R.string.permission_save_permissions)
            }

            Manifest.permission.READ_MEDIA_VIDEO -> {
                context.getString(R.string.permission_save_permissions)
            }

            Manifest.permission.READ_MEDIA_AUDIO -> {
                context.getString(R.string.permission_record_audio_permissions)
            }

            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" -> {
                context.getString(R.string.permission_save_permissions)
            }

            "android.permission.POST_NOTIFICATIONS" -> {
                context.getString(R.string.permission_notification_permission)
            }

            else -> {
                // An unlisted permission is shown by its full name exactly as declared, for
                // example "android.permission.FOO" stays "android.permission.FOO".
                permission
            }
        }
    }

    /**
     * Returns the platform protection value for a permission name, or -1 when the lookup fails;
     * loadPermissions keeps only results above 0.
     */
    fun getPermissionProtection(permission: String, context: Context): Int {
        return try {
            // getPermissionInfo throws NameNotFoundException for a name the system does not
            // define; the catch turns that into -1, so such a permission is filtered out instead
            // of crashing the load.
            val pi = context.packageManager.getPermissionInfo(permission, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the protection property holds only the base type: 0 normal, 1
                // dangerous, 2 signature, 4 internal. So VIBRATE (normal, 0) is filtered out and
                // CAMERA (dangerous, 1) is kept.
                pi.protection
            } else {
                // Before API 28 protectionLevel combines the base type with flag bits, so a normal
                // permission that carries a flag can come out above 0 and pass the filter.
                pi.protectionLevel
            }
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 判断是否有存储权限，并返回对应的权限类型。
     *
     * @param context 上下文环境对象。
     * @return 存储权限类型，1 表示有媒体音频或读取外部存储权限，2 表示用户选择可视化权限，3 表示没有存储权限。
     */
    fun getMediaPermissionType(context: Context): Int {
        // 平台版本
        val sdkVersion = Build.VERSION.SDK_INT
        // Branches are checked top to bottom, and the first match wins. On API 34, granted audio
        // returns 1 even when partial visual access is also granted. With audio denied, partial
        // visual access returns 2.
        return when {
            // 13及以上
            sdkVersion >= 33 && (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_AUDIO
            ) == 0) -> {
                // A granted READ_MEDIA_AUDIO on API 33 or later counts as full media access.
                1
            }
            // 14及以上
            sdkVersion >= 34 && (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == 0) -> {
                // Reached only on API 34 or later when audio was not granted but the user allowed
                // access to selected photos or videos.
                2
            }
            // 其他
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == 0 -> {
                // Reached on every API level once the branches above fail, so a granted
                // READ_EXTERNAL_STORAGE also yields 1 on API 33 and later.
                1
            }
            // 啥也没有
            else -> {
                // No storage or media grant was found.
                3
            }
        }
    }
}
