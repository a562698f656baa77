/*
 * Runs the quick-login flow as an activity whose only UI is a LoginPrivacyDialog. It attaches
 * itself to AccountManager and shows the dialog. On confirm, it fetches user info in the dialog's
 * coroutine scope, sets result 888 on success or 889 for code 2201 without a token, and then
 * finishes. The companion registers a one-shot StartActivityForResult launcher, launches this
 * activity right away, and unregisters the launcher after the first result or when the owner is
 * destroyed before one arrives.
 */
package com.ralbenex.accountservices.logic.quick

import app.account2.AccountDataFacade
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.launch
import app.util4.LogDelegate

class QuickLoginAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onFirstResume() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AccountManager.getInstance().attachActivity(this)

        val dialog = LoginPrivacyDialog(this)
        // Cancel closes the dialog and finishes without setting a result.
        dialog.onCancelListener = {

            dialog.dismiss()
            finish()
        }

        dialog.onConfirmListener = {


            dialog.lifecycleScope.launch {
                showLoading(true)

                val result = AccountManager.getInstance().getUserInfo() ?: return@launch
                hideLoading()

                LogDelegate.logError("test", "login result: ${result.code}")

                // Code 2201 is handled on its own. Without a token the result is 889; with a
                // token, a third-party bind is tried, and 888 is set only if it succeeds. In both
                // cases the flow ends here and skips the general success check below.
                if (result.code == "2201") {

                    if (AccountDataFacade.token == null) {
                        setResult(889)


                    } else {
                        // Binds the Xiaomi account (tag 1) on a Xiaomi channel, else the Huawei one (tag 0).
                        val temp = AccountManager.getInstance().bindThirdParty(
                            if (AccountConfig.peekInstance().appInfo.isXiaomiChannel()) 1 else 0
                        )

                        if (temp.ifSuccess) {
                            setResult(888)
                        }
                    }

                    dialog.dismiss()
                    finish()
                    return@launch
                }



                // For any other code, 888 is set only on success; otherwise the activity finishes
                // with no result set.
                if (result.ifSuccess) {
                    setResult(888)
                }

                dialog.dismiss()
                finish()
            }
        }


        dialog.show()
    }


    companion object {

        fun getQuickActivityResultLauncher(
            context: Context,
            owner: LifecycleOwner? = null,
            activityResultRegistry: ActivityResultRegistry,

            activityResultCallback: ActivityResultCallback<ActivityResult>
        ): ActivityResultLauncher<Intent> {


            // Both the lifecycle observer and the result callback capture these; launcher is
            // filled in only after register returns.
            var launcher: ActivityResultLauncher<Intent>? = null
            var finished = false

            // Unregister if the owner is destroyed before a result has arrived
            owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    // After a result arrives, finished is true and launcher is already null, so
                    // this unregisters only a launch that is still pending.
                    if (!finished) {

                        launcher?.unregister()
                    }

                    owner.lifecycle.removeObserver(this)
                }

            })

            val register = activityResultRegistry.register(
                requestCode_qlg, ActivityResultContracts.StartActivityForResult()
            ) {
                activityResultCallback.onActivityResult(it)
                // Unregistering after the first result makes the launcher single-use.
                launcher?.unregister()
                launcher = null
                finished = true
            }
            launcher = register


            // The launch happens at once, so the caller gets back a launcher that is already in
            // flight.
            register?.launch(Intent(context, QuickLoginAct::class.java))



            return register

        }

        private const val requestCode_qlg = "activity_rq#quick_login"
    }

}
