/*
 * Handles intents carrying the uninstall_menu_discount flag. A true flag turns on the timed
 * discount display, marks the source page and sends the same intent on to the configured discount
 * activity. A helper copies the flag onto another intent so it survives forwarding.
 */
package com.ralbenex.accountservices.logic

import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.AccountConfig

object UninstallMenuDiscountIntents {

    fun handleUninstallIntent(activity: ComponentActivity, intent: Intent): Boolean {
        try {
            if (intent.getBooleanExtra("uninstall_menu_discount", false)) {
                // 显示卸载菜单优惠
                UninstallMenuDiscountManager.enableDiscountDisplay()
                Mem.obtain().fromSourcePage = "溢出菜单"

                val clzz = AccountConfig.instance.featureConfig.uninstallMenuDiscountMemActivity
                if (clzz != null) {
                    intent.setClass(activity, clzz)
                    activity.startActivity(intent)
                }
                // Returns true even when no target class is configured; exceptions fall through to
                // false.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun transferUninstallFlag(activityIntent: Intent, needTransferIntent: Intent) {
        needTransferIntent.putExtra(
            "uninstall_menu_discount",
            activityIntent.getBooleanExtra("uninstall_menu_discount", false)
        )
    }
}
