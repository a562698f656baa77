/*
 * Builds a numbered list of usage hints for the requested permissions that are not yet granted,
 * for display in a permission dialog. The companion object holds settings and a
 * permission-to-string-resource map that are shared by every instance, so changing them affects
 * all helpers. The map is filled once when the companion is first initialized, and
 * addPermissionHint can add entries or replace defaults later. Each instance keeps only its
 * Context and permission list. Building a message goes through isGranted and getHintText for each
 * permission in the order the permissions were given.
 */
package com.ralbenex.permissions

import android.Manifest
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/**
 * The vararg permissions fix both which permissions are considered and the order in which their
 * hints are numbered.
 */
class PermissionDialogHelper(
    private val context: Context,
    private vararg val permissions: String
) {
    companion object {
        var rationaleEnabled: Boolean = false

        @ColorInt var dialogColor: Int = 0

        @ColorInt var accentColor: Int = 0

        /**
         * Values are string resource ids. getHintText treats a stored id of zero or below as
         * having no hint.
         */
        val permissionHints = hashMapOf<String, Int>()
        fun addPermissionHint(permission: String, @StringRes hintRes: Int) {
            permissionHints[permission] = hintRes
        }

        init {
            // READ_PHONE_STATE is assigned here and again further down, and the later assignment
            // replaces this one.
            permissionHints[Manifest.permission.READ_EXTERNAL_STORAGE] = R.string.label_permission_store_rw_usage_desc
            permissionHints[Manifest.permission.WRITE_EXTERNAL_STORAGE] = R.string.label_permission_store_w_usage_desc
            permissionHints[Manifest.permission.CAMERA] = R.string.label_permission_camera_usage_desc
            permissionHints[Manifest.permission.READ_PHONE_STATE] = R.string.label_permission_read_phone_state_usage_desc
            permissionHints[Manifest.permission.RECORD_AUDIO] = R.string.label_permission_record_audio_usage_desc

            // These permission constants exist only from API 33. Their hints are registered only
            // when the device runs that level or higher.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                permissionHints[Manifest.permission.READ_MEDIA_IMAGES] = R.string.label_permission_read_media_images_usage_desc
                permissionHints[Manifest.permission.READ_MEDIA_VIDEO] = R.string.label_permission_read_media_video_usage_desc
                permissionHints[Manifest.permission.READ_MEDIA_AUDIO] = R.string.label_permission_read_media_audio_usage_desc
                permissionHints[Manifest.permission.POST_NOTIFICATIONS] = R.string.label_permission_post_notifications_usage_desc
            }

            // Fine and coarse location share one string, so a request for both, with neither
            // granted, lists the same text twice under two numbers.
            permissionHints[Manifest.permission.ACCESS_FINE_LOCATION] = R.string.permission_location_permission_hint
            permissionHints[Manifest.permission.ACCESS_COARSE_LOCATION] = R.string.permission_location_permission_hint
            permissionHints[Manifest.permission.READ_CALENDAR] = R.string.permission_read_calendar_permission_hint
            permissionHints[Manifest.permission.WRITE_CALENDAR] = R.string.permission_write_calendar_permission_hint
            permissionHints[Manifest.permission.SET_ALARM] = R.string.permission_set_alarm_permission_hint
            permissionHints[Manifest.permission.SET_WALLPAPER] = R.string.permission_set_wallpaper_permission_hint
            permissionHints[Manifest.permission.SET_WALLPAPER_HINTS] = R.string.permission_set_wallpaper_hints_permission_hint
            permissionHints[Manifest.permission.VIBRATE] = R.string.permission_vibrate_permission_hint
            permissionHints[Manifest.permission.NFC] = R.string.permission_nfc_permission_hint
            permissionHints[Manifest.permission.INSTALL_PACKAGES] = R.string.permission_install_packages_permission_hint
            permissionHints[Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS] = R.string.permission_mount_unmount_filesystems_permission_hint
            permissionHints[Manifest.permission.SYSTEM_ALERT_WINDOW] = R.string.permission_system_alert_window_permission_hint
            permissionHints[Manifest.permission.READ_PHONE_STATE] = R.string.permission_read_phone_state_permission_hint
            permissionHints[Manifest.permission.WRITE_CONTACTS] = R.string.permission_write_contacts_permission_hint
            permissionHints[Manifest.permission.WRITE_CALL_LOG] = R.string.permission_write_call_log_permission_hint
            permissionHints[Manifest.permission.READ_CONTACTS] = R.string.permission_read_contacts_permission_hint
            permissionHints[Manifest.permission.READ_SMS] = R.string.permission_read_sms_permission_hint
            permissionHints[Manifest.permission.SEND_SMS] = R.string.permission_send_sms_permission_hint
            permissionHints[Manifest.permission.REQUEST_INSTALL_PACKAGES] = R.string.permission_request_install_packages_permission_hint
        }

        /**
         * Property initializers and init blocks in the companion run in textual order. This field
         * and the ones below are set after the hint map is filled.
         */
        var dialogEnabled: Boolean = true

        @LayoutRes var dialogLayout: Int = R.layout.bgls_dialog_permissions
        @LayoutRes var topDialogLayout: Int = R.layout.bgls_dialog_permissions_top

        var timeoutMillis: Long = 250L

        @StringRes var titleRes: Int = R.string.label_permission_title

        @StringRes var positiveButtonRes: Int = R.string.label_permission_positive
        @StringRes var negativeButtonRes: Int = R.string.label_permission_negative

        @StringRes var positiveSettingRes: Int = R.string.label_permission_positive_setting
    }

    /**
     * Example: for [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] with none granted, the
     * result is "1.<camera hint>\n2.<read hint>\n". The write hint is left out, and the result is
     * empty when every permission is granted or has no hint.
     */
    fun buildPermissionMessage(): String {
        val builder = StringBuilder()
        var position = 1
        // This checks only whether read-storage is in the list, not whether it is granted. The
        // write hint is therefore skipped even when read is already granted and write is not.
        val hasReadPermission =
            permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        for (i in permissions.indices) {
            // The write-storage hint is skipped when the read-storage hint is already listed
            if (
                !isGranted(permissions[i])
                    && !(
                    permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE
                        && hasReadPermission
                    )
            ) {
                val hint = getHintText(permissions[i])
                if (hint != null) {
                    // The position advances only when a hint is appended, so skipped permissions
                    // leave no gaps in the numbering.
                    builder.append(position++).append(".").append(hint).append("\n")
                }
            }
        }
        return builder.toString()
    }

    /**
     * This parameter shadows the constructor's list, so only the permissions passed here are
     * checked.
     */
    fun isGranted(vararg permissions: String): Boolean {
        return PermissionUtils.hasPermissions(context, *permissions)
    }

    fun getHintText(permission: String): String? {
        permissionHints[permission]?.let {
            return if (it > 0) context.getString(it) else null
        }
        return null
    }
}
