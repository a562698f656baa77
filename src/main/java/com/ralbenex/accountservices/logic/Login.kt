/*
 * Opens the configured login screen and reports its result, and checks whether a user is logged
 * in. A single shared Login instance comes from obtain(). registerLoginForResult ties a launcher
 * to an ActivityResultCaller, and that caller must register it when it is created.
 * getLoginActivityResultLauncher registers with a registry, launches at once, and unregisters
 * after the result arrives, or when the owner is destroyed if no result came. Both paths build
 * their Intent through createLoginIntent, and requireLogin gates a block on a token being present.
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

class Login {

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: Login? = null

        @JvmStatic
        fun obtain(): Login {
            // Double-checked locking: the unlocked check skips synchronization once created, and
            // the second check inside the lock stops two threads that both saw null from each
            // building an instance.
            if (instance == null) {
                synchronized(Login::class.java) {
                    if (instance == null) {
                        instance = Login()
                    }
                }
            }
            // The lock block always leaves instance non-null, so the assertion cannot fail here.
            return instance!!
        }
    }

    /**
     * Activity 创建时调用
     */
    fun registerLoginForResult(
        activityResultCaller: ActivityResultCaller,
        activityResultCallback: ActivityResultCallback<Int>,
    ): ActivityResultLauncher<Unit> {
        return activityResultCaller.registerForActivityResult(object : ActivityResultContract<Unit, Int>() {
            override fun createIntent(context: Context, input: Unit): Intent {
                return createLoginIntent(context)
            }

            // Only the raw result code reaches the callback; any data Intent the login screen
            // returns is dropped.
            override fun parseResult(resultCode: Int, intent: Intent?): Int {
                return resultCode
            }
        }, activityResultCallback)
    }

    fun getLoginActivityResultLauncher(
        context: Context,
        owner: LifecycleOwner? = null,
        activityResultRegistry: ActivityResultRegistry,
        activityResultCallback: ActivityResultCallback<ActivityResult>,
    ): ActivityResultLauncher<Intent> {
        // The result callback and the lifecycle observer both close over this var and clear it, so
        // it is read through the closure rather than captured once.
        var launcher: ActivityResultLauncher<Intent>? = null

        // Becomes true only after a result was delivered; onDestroy then skips unregistering,
        // because the result path already unregistered the launcher.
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
        // The key is fixed, so every call registers under "activity_rq#login" on the given
        // registry.
        val registered = activityResultRegistry.register("activity_rq#login", ActivityResultContracts.StartActivityForResult()) {
            activityResultCallback.onActivityResult(it)
            launcher?.unregister()
            launcher = null
            launched = true
        }
        launcher = registered
        // Launches as part of registration, so the caller gets a launcher that has already been
        // used.
        registered.launch(createLoginIntent(context))
        return registered
    }

    fun createLoginIntent(context: Context): Intent {
        // Throws NullPointerException when no login activity class is configured, so both launcher
        // paths fail at launch time in that case.
        val loginActivity = AccountConfig.peekInstance().sdkConfig.loginActivity
        if (loginActivity == null) {
            throw NullPointerException("LoginActivity is null, please set LoginActivity in Login ")
        }
        return Intent(context, loginActivity)
    }

    fun requireLogin(context: Context, block: () -> Unit) {
        if (isLoggedIn()) {
            block()
        } else {
            context.startLoginActivity()
        }
    }

    /**
     * Any non-null token counts as logged in; its content is not checked.
     */
    fun isLoggedIn(): Boolean = AccountDataFacade.token != null
}
