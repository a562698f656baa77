/*
 * Opens the Mem screen, either through JniLib.m with two callbacks or through Activity Result
 * launchers. A single shared Mem instance comes from obtain(), and it carries fromSourcePage for
 * all callers. init decides from the remote config whether to open the page when the first
 * callback of JniLib.m runs, and e turns those two callbacks into a suspended Boolean. The
 * launcher methods follow the same register, launch and unregister flow as Login. They build their
 * Intent via createMemIntent, which prefers the discount activity when that feature is on and
 * configured.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.account2.AccountDataFacade
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.commonbase.utils.resumeException
import com.ralbenex.commonbase.utils.resumeValue
import kotlinx.coroutines.suspendCancellableCoroutine

class Mem {

    /**
     * Kept on the shared singleton, so a value written by one caller is seen by every other until
     * reassigned; it starts empty.
     */
    var fromSourcePage = ""

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: Mem? = null

        @JvmStatic
        fun obtain(): Mem {
            if (instance == null) {
                synchronized(Mem::class.java) {
                    if (instance == null) {
                        instance = Mem()
                    }
                }
            }
            return instance!!
        }

        fun init(context: Context) {
            // Only the first callback slot is given; null is passed for the second, so init takes
            // no action through that path.
            JniLib.m(context, {
                val iRemoteConfig = AccountConfig.peekInstance().remoteConfig
                // With no remote config at all, the page opens without a source.
                if (iRemoteConfig == null) {
                    context.startMemPage()
                } else {
                    // memAutoOpen 1 always opens with source "AutoEnter"; 2 opens only when
                    // enterAppCount exceeds 1 (count 1 gives nothing, count 2 opens); any other
                    // value does nothing.
                    when (iRemoteConfig.memAutoOpen) {
                        1 -> {
                            context.startMemPageWithSource("AutoEnter")
                        }

                        2 -> {
                            if (AccountDataFacade.enterAppCount > 1) {
                                context.startMemPageWithSource("AutoEnter")
                            }
                        }

                        else -> {}
                    }
                }
            }, null)
        }

        /**
         * Suspends until JniLib.m runs a callback: the first slot resumes with false and the
         * second with true, matching the unlocked and locked order used by openMemWithCallbacks.
         */
        suspend fun e(context: Context): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
            try {
                JniLib.m(context, {
                    continuation.resumeValue(false)
                }, {
                    continuation.resumeValue(true)
                })
            } catch (e: Exception) {
                // Only exceptions thrown while calling JniLib.m itself are caught; nothing here
                // handles a callback that is never invoked, so the coroutine then stays suspended
                // until cancelled.
                continuation.resumeException(e)
            }
        }

        fun openMemWithCallbacks(context: Context, unLockedCallback: (() -> Unit)?, lockedCallback: (() -> Unit)?) {
            JniLib.m(context, unLockedCallback, lockedCallback)
        }
    }

    /**
     * Activity 创建时调用
     */
    fun registerMemForResult(
        activityResultCaller: ActivityResultCaller,
        activityResultCallback: ActivityResultCallback<Int>,
    ): ActivityResultLauncher<Unit> {
        return activityResultCaller.registerForActivityResult(object : ActivityResultContract<Unit, Int>() {
            override fun createIntent(context: Context, input: Unit): Intent {
                return createMemIntent(context)
            }

            // As in Login, only the result code is kept and the returned Intent is discarded.
            override fun parseResult(resultCode: Int, intent: Intent?): Int {
                return resultCode
            }
        }, activityResultCallback)
    }

    fun getMemActivityResultLauncher(
        context: Context,
        owner: LifecycleOwner? = null,
        activityResultRegistry: ActivityResultRegistry,
        activityResultCallback: ActivityResultCallback<ActivityResult>,
    ): ActivityResultLauncher<Intent> {
        var launcher: ActivityResultLauncher<Intent>? = null

        var launched = false
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                if (!launched) {
                    launcher?.unregister()
                }
                owner.lifecycle.removeObserver(this)
            }
        })
        // Uses its own fixed key "activity_rq#Mem", distinct from Login's, so both can be
        // registered on one registry at once.
        val registered = activityResultRegistry.register("activity_rq#Mem", ActivityResultContracts.StartActivityForResult()) {
            activityResultCallback.onActivityResult(it)
            launcher?.unregister()
            launcher = null
            launched = true
        }
        launcher = registered
        registered.launch(createMemIntent(context))
        return registered
    }

    fun createMemIntent(context: Context): Intent {
        // When the discount flag is on but no discount activity is configured, execution falls
        // through to the regular memActivity.
        if (UninstallMenuDiscountManager.isDiscountEnabled()) {
            createOptionalMemIntent(context)?.let {
                return it
            }
        }
        val memActivity = AccountConfig.peekInstance().featureConfig.memActivity
        if (memActivity == null) {
            // Reached only when the discount path returned nothing, so a missing memActivity
            // throws even though a discount activity might exist.
            throw NullPointerException("memActivity is null, please set memActivity in MemConfig ")
        }
        return Intent(context, memActivity)
    }

    /**
     * Returns null when unset, which createMemIntent takes as the signal to fall back.
     */
    fun createOptionalMemIntent(context: Context): Intent? {
        val optionalMemActivity = AccountConfig.peekInstance().featureConfig.uninstallMenuDiscountMemActivity
        if (optionalMemActivity != null) {
            return Intent(context, optionalMemActivity)
        }
        return null
    }
}
