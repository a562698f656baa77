/*
 * Sends a batch of permissions through PermissionUtils, recording in shared preferences which
 * permissions have ever been requested, and turns the outcome into one PermissionListener call.
 * requestPermissions reads that history before it marks the current permissions as asked. The
 * askedBefore value it passes to its callback therefore reflects only earlier calls.
 * handleRequestResult takes the grant result and chooses between onGranted, onDenied and
 * onShowRationale.
 */
package com.ralbenex.permissions

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import app.permission.ui.PermissionListener

/**
 * 权限请求的统一调度中心
 * 且记录请求历史
 */

const val HISTORY_PREF_NAME = "ralbenex_permission_request_history"
const val TAG = "PermissionsDispatcher"



object PermissionRequestDispatcher {

fun requestPermissions(
    activity: ComponentActivity,
    permissions: Array<out String>,
    callback: (Boolean, Boolean) -> Unit
) {

    val pref = activity.getSharedPreferences(HISTORY_PREF_NAME, Context.MODE_PRIVATE)

    // True only when every requested permission was marked in an earlier call. An empty array
    // gives false instead of the vacuous true that all() would return.
    val askedBefore = permissions.isNotEmpty() && permissions.all { permission ->
        pref.getBoolean(permission, false)
    }

    //更新记录 pref




    val editor = pref.edit()
    // Marking happens after askedBefore is computed, so this call never affects its own flag.
    // apply() updates the in-memory values at once and writes to disk in the background.
    for (permission in permissions) {

        editor.putBoolean(permission, true)
    }
    editor.apply()

     



    PermissionUtils.requestAllPermissions(
        activity,
        permissions
    ) { successful ->
        
        callback.invoke(successful, askedBefore)
    }
}

/**
 * 请求权限结果的统一处理逻辑
 * @param granted 是否全部授予
 * @param askedBefore 这些权限是否在之前申请过
 * @param debugMode 是否处于调试模式
 * @param activity
 * @param listener 回调的 PermissionListener
 * @param permissions 原始权限列表
 */
fun handleRequestResult(
    granted: Boolean,
    askedBefore: Boolean,
    debugMode: Boolean,
    activity: ComponentActivity,
    listener: PermissionListener,
    vararg permissions: String
) {
    if (granted) {
        listener.onGranted()
        return
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // On Android 14 and later, a granted READ_MEDIA_VISUAL_USER_SELECTED that was part of the
        // request ends the handling with onDenied(true). The rationale check below is not
        // consulted in that case.
        if (permissions.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            && PermissionUtils.hasPermissions(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        ) {
            Log.e(TAG, "requestPermissionsResult: READ_MEDIA_VISUAL_USER_SELECTED granted, skip neverAskAgain check")
            listener.onDenied(true)
            return
        }
    }

    val shouldAllow = PermissionUtils.shouldShowRationale(activity, *permissions)
    val rationaleEnabled = PermissionDialogHelper.rationaleEnabled
    Log.e(TAG, "requestPermissionsResult: ${!shouldAllow} $askedBefore  $rationaleEnabled")

    // The rationale is shown only when needRationale holds. Otherwise onDenied receives the
    // negation of PermissionDialogHelper.rationaleEnabled.
    when {
        needRationale(debugMode, shouldAllow) -> listener.onShowRationale()
        else -> listener.onDenied(!rationaleEnabled)
    }
}

/**
 * 调试模式下且不再显示系统说明时，需要展示说明
 */
fun needRationale(debugMode: Boolean, shouldAllow: Boolean): Boolean {
    // For example, debugMode true and shouldAllow false gives true. Outside debug mode the result
    // is always false.
    return debugMode && !shouldAllow
}
}
