/*
 * Holds process-wide permission flags and lists in one object and builds display descriptions of
 * the app's own manifest permissions. loadPermissionStates reads the requested permissions from
 * PackageManager and keeps those named android.permission.*. It records each one's grant state,
 * fills label, hint and protection level from the lookup methods below, and drops entries whose
 * level is not positive. updatePermissionLists and replacePermissionList overwrite the shared
 * fields, which are plain vars with no synchronisation. getMediaAccessLevel separately maps the
 * current media grants to the codes 1, 2 or 3.
 */
package com.ralbenex.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.permission.ui.PermissionDescription

object PermissionUtils2 {

    /**
     * 是否启用动态权限
     */
    var isEnabled: Boolean = true

    /**
     * 是否是总是拒绝并不再询问的状态
     */

    var isAskAgainAllowed: Boolean = true

    /**
     * 是否是强制申请权限的情况
     */
    var isForceRequest: Boolean = false

    //所有请求的权限列表
    var permissionList: List<PermissionDescription> = mutableListOf()
    var deleteList: List<PermissionDescription> = mutableListOf()

    /**
     * Replaces all four fields in one call. Because of the defaults, a caller that passes only the
     * two lists resets isAskAgainAllowed to true and isForceRequest to false instead of keeping
     * earlier values.
     */
    internal fun updatePermissionLists(
        newPermissionList: List<PermissionDescription>,
        newDeleteList: List<PermissionDescription>,
        allowAsk: Boolean = true,
        force: Boolean = false
    ) {
        this.isAskAgainAllowed = allowAsk
        this.isForceRequest = force
        this.permissionList = newPermissionList
        this.deleteList = newDeleteList
    }


    /**
     * On API 28 and later this returns only the base protection (normal 0, dangerous 1, signature
     * 2). Before that it returns the raw protectionLevel, which can carry extra flag bits. Any
     * failed lookup, such as an unknown permission name, yields -1.
     */
    fun getProtectionLevel(permission: String, context: Context): Int {
        return try {
            val info = context.packageManager.getPermissionInfo(permission, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.protection
            } else {
                // protectionLevel is deprecated from API 28 but is the only field available before
                // it, so the suppression covers the older branch only.
                @Suppress("DEPRECATION")
                info.protectionLevel
            }
        } catch (e: Exception) {
            -1
        }
    }


    /**
     * 获取应用中所有权限的状态描述
     */
    fun loadPermissionStates(context: Context): MutableList<PermissionDescription> {
        val packageName = context.packageName
        // GET_PERMISSIONS is required for requestedPermissions to be populated in the returned
        // PackageInfo.
        val packageInfo = context.packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_PERMISSIONS
        )

        // A manifest without any uses-permission entries leaves requestedPermissions null, which
        // returns an empty list at once.
        val requestedPermissions = packageInfo.requestedPermissions ?: return ArrayList()
        val permissionStateList = mutableListOf<Pair<String, Int>>()

        // 遍历权限并构建状态列表
        for (permission in requestedPermissions) {
            // 只保留以android.permission. 开头的权限
            if (permission.startsWith("android.permission.")) {
                // checkSelfPermission gives PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), and
                // that value becomes the description's stateValue.
                val permissionState = Pair(
                    permission,
                    ContextCompat.checkSelfPermission(context, permission)
                )
                permissionStateList.add(permissionState)
            }
        }
        val fullList = permissionStateList.map {
            val description = PermissionDescription(
                permissionName = it.first,
                stateValue = it.second
            )
            // Label, hint and protection level come from three separate lookups per permission.
            // Each makes its own resource or PackageManager call.
            description.titleText = getPermissionLabel(it.first, context = context)
            description.hintText = getPermissionHint(it.first, context)
            description.protectionLevel = 

                getProtectionLevel(it.first, context)

            description
        }
        // Keeps only levels above 0, so normal permissions (0) and failed lookups (-1) drop out.
        // For example, CAMERA (dangerous, 1) stays while VIBRATE (normal, 0) is removed. The
        // result is a new mutable list, not the mapped one.
        return fullList.filter { it.protectionLevel > 0 }.toMutableList()
    }


    /**
     * Maps a permission name to a localized title. The storage and media permissions share
     * permission_save_permissions, and both location permissions share one string. Any name not
     * listed returns the raw permission string itself.
     */
    fun getPermissionLabel(permission: String, context: Context): String {
        return when (permission) {
            Manifest.permission.READ_SMS -> context.getString(R.string.permission_read_sms_permission)
            Manifest.permission.READ_CALENDAR -> context.getString(R.string.permission_read_calendar_permission)
            Manifest.permission.POST_NOTIFICATIONS -> context.getString(R.string.permission_notification_permission)
            Manifest.permission.ACCESS_FINE_LOCATION -> context.getString(R.string.permission_location_permission)
            Manifest.permission.SYSTEM_ALERT_WINDOW -> context.getString(R.string.permission_system_alert_window_permission)
            Manifest.permission.INSTALL_PACKAGES -> context.getString(R.string.permission_install_packages_permission)
            Manifest.permission.NFC -> context.getString(R.string.permission_nfc_permission)
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED -> context.getString(R.string.permission_save_permissions)
            Manifest.permission.SET_ALARM -> context.getString(R.string.permission_set_alarm_permission)
            Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.permission_save_permissions)
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS -> context.getString(R.string.permission_mount_unmount_filesystems_permission)
            Manifest.permission.ACCESS_COARSE_LOCATION -> context.getString(R.string.permission_location_permission)
            Manifest.permission.READ_PHONE_STATE -> context.getString(R.string.permission_read_phone_state_permission)
            Manifest.permission.SEND_SMS -> context.getString(R.string.permission_send_sms_permission)
            Manifest.permission.READ_MEDIA_IMAGES -> context.getString(R.string.permission_save_permissions)
            Manifest.permission.WRITE_CONTACTS -> context.getString(R.string.permission_write_contacts_permission)
            Manifest.permission.CAMERA -> context.getString(R.string.permission_camera_permissions)
            Manifest.permission.SET_WALLPAPER -> context.getString(R.string.permission_set_wallpaper_permission)
            Manifest.permission.WRITE_CALENDAR -> context.getString(R.string.permission_write_calendar_permission)
            Manifest.permission.WRITE_CALL_LOG -> context.getString(R.string.permission_write_call_log_permission)
            Manifest.permission.READ_MEDIA_AUDIO -> context.getString(R.string.permission_record_audio_permissions)
            Manifest.permission.READ_MEDIA_VIDEO -> context.getString(R.string.permission_save_permissions)
            Manifest.permission.SET_WALLPAPER_HINTS -> context.getString(R.string.permission_set_wallpaper_hints_permission)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_save_permissions)
            Manifest.permission.VIBRATE -> context.getString(R.string.permission_vibrate_permission)
            Manifest.permission.REQUEST_INSTALL_PACKAGES -> context.getString(R.string.permission_request_install_packages_permission)
            Manifest.permission.RECORD_AUDIO -> context.getString(R.string.permission_recording_permission)
            Manifest.permission.READ_CONTACTS -> context.getString(R.string.permission_read_contacts_permission)
            else -> permission
        }
    }

    /**
     * Uses the same keys as getPermissionLabel but with the _hint strings. Unlisted names fall
     * back to a generic unknown-permission hint instead of echoing the name.
     */
    fun getPermissionHint(permission: String, context: Context): String {
        return when (permission) {
            Manifest.permission.READ_SMS -> context.getString(R.string.permission_read_sms_permission_hint)
            Manifest.permission.READ_CALENDAR -> context.getString(R.string.permission_read_calendar_permission_hint)
            Manifest.permission.POST_NOTIFICATIONS -> context.getString(R.string.permission_notification_permission_hint)
            Manifest.permission.ACCESS_FINE_LOCATION -> context.getString(R.string.permission_location_permission_hint)
            Manifest.permission.SYSTEM_ALERT_WINDOW -> context.getString(R.string.permission_system_alert_window_permission_hint)
            Manifest.permission.INSTALL_PACKAGES -> context.getString(R.string.permission_install_packages_permission_hint)
            Manifest.permission.NFC -> context.getString(R.string.permission_nfc_permission_hint)
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED -> context.getString(R.string.permission_save_permissions_hint)
            Manifest.permission.SET_ALARM -> context.getString(R.string.permission_set_alarm_permission_hint)
            Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.permission_save_permissions_hint)
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS -> context.getString(R.string.permission_mount_unmount_filesystems_permission_hint)
            Manifest.permission.ACCESS_COARSE_LOCATION -> context.getString(R.string.permission_location_permission_hint)
            Manifest.permission.READ_PHONE_STATE -> context.getString(R.string.permission_read_phone_state_permission_hint)
            Manifest.permission.SEND_SMS -> context.getString(R.string.permission_send_sms_permission_hint)
            Manifest.permission.READ_MEDIA_IMAGES -> context.getString(R.string.permission_save_permissions_hint)
            Manifest.permission.WRITE_CONTACTS -> context.getString(R.string.permission_write_contacts_permission_hint)
            Manifest.permission.CAMERA -> context.getString(R.string.permission_camera_permissions_hint)
            Manifest.permission.SET_WALLPAPER -> context.getString(R.string.permission_set_wallpaper_permission_hint)
            Manifest.permission.WRITE_CALENDAR -> context.getString(R.string.permission_write_calendar_permission_hint)
            Manifest.permission.WRITE_CALL_LOG -> context.getString(R.string.permission_write_call_log_permission_hint)
            Manifest.permission.READ_MEDIA_AUDIO -> context.getString(R.string.permission_record_audio_permissions_hint)
            Manifest.permission.READ_MEDIA_VIDEO -> context.getString(R.string.permission_save_permissions_hint)
            Manifest.permission.SET_WALLPAPER_HINTS -> context.getString(R.string.permission_set_wallpaper_hints_permission_hint)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_save_permissions_hint)
            Manifest.permission.VIBRATE -> context.getString(R.string.permission_vibrate_permission_hint)
            Manifest.permission.REQUEST_INSTALL_PACKAGES -> context.getString(R.string.permission_request_install_packages_permission_hint)
            Manifest.permission.RECORD_AUDIO -> context.getString(R.string.permission_recording_permission_hint)
            Manifest.permission.READ_CONTACTS -> context.getString(R.string.permission_read_contacts_permission_hint)
            else -> context.getString(R.string.permission_unknown_permission_hint)
        }
    }


    /**
     * Overwrites only permissionList and leaves deleteList and the three flags as they were.
     */
    fun replacePermissionList(list: List<PermissionDescription>) {
        permissionList = list
    }

    /**
     * 获取当前媒体访问级别
     * 1: 完整媒体访问
     * 2: 部分媒体访问
     * 3: 无权限
     */
    fun getMediaAccessLevel(context: Context): Int {
        // On API 33 and later, a granted READ_MEDIA_AUDIO returns 1 before any other check.
        // Partial access is reported only when this check fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 1. 检查完整访问
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return 1
            }
        }
        // 2. 检查部分访问
        if (Build.VERSION.SDK_INT >= 34) {
            // API level 34 is Android 14, where READ_MEDIA_VISUAL_USER_SELECTED exists. If it is
            // granted and the check above did not return, the result is 2.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                return 2
            }
        }
        // This check runs on every version as the fallback, so a granted READ_EXTERNAL_STORAGE
        // alone gives 1. If none of the checks succeed the result is 3. For example, an API 34
        // device with only READ_MEDIA_VISUAL_USER_SELECTED granted returns 2 before reaching this
        // line.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return 1
        }
        return 3
    }


}
