/*
 * Activity result contract that opens the system all-files-access settings page for this app's
 * package and returns nothing. parseResult passes the result code and intent to onResult, which
 * does nothing with them. It requires API level 30 (R).
 */
package com.ralbenex.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.R)
class RequestManageExternalStoragePermissionSetting : ActivityResultContract<Unit, Unit>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val intent: Intent = Intent(
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
        ).setData(
            Uri.fromParts("package", context.packageName, null)
        )
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?) {
        onResult(resultCode, intent)
    }

    fun onResult(resultCode: Int, intent: Intent?) {}
}
