/*
 * Activity result contract that opens this app's system details settings page, where permissions
 * can be changed, and yields Unit. The returned code and intent go to onResult, which ignores
 * them.
 */
package com.ralbenex.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract

class RequestPermissionsSetting : ActivityResultContract<Unit, Unit>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val intent: Intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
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
