/*
 * Gates actions behind login and opens the login screen. runWithLoginCheck runs the block at once
 * when Login.obtain() reports a logged-in user. Otherwise it runs an optional pre-login block,
 * registers a login launcher through launchLoginForResult and chooses the success or failure block
 * from the result code. The ComponentActivity overloads pass the activity itself as owner along
 * with its own registry, and awaitLoginResult turns the same launcher into a suspend call.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.commonbase.utils.resumeValue
import com.ralbenex.commonbase.utils.resumeException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 检查登录并执行回调的扩展函数
 */
@MainThread
fun Context.runWithLoginCheck(
    owner: LifecycleOwner? = null,
    activityResultRegistry: ActivityResultRegistry,
    beforeLoginBlock: (() -> Unit)? = null,
    onLoginFailed: (() -> Unit)? = null,
    loggedInBlock: () -> Unit,
) {
    // When already logged in, the block runs synchronously and no launcher is registered, so
    // beforeLoginBlock and onLoginFailed never run.
    if (isLoggedIn()) {
        loggedInBlock()
        return
    }

    // Runs once, before the launcher is registered.
    beforeLoginBlock?.invoke()
    //去登陆
    launchLoginForResult(owner, activityResultRegistry) { activityResult ->
        // 结果码 888 表示已登录
        if (activityResult.resultCode == 888) {
            loggedInBlock()
        } else {
            // Every result code other than 888 ends up here; with no onLoginFailed given, nothing
            // happens.
            onLoginFailed?.invoke()
        }
    }
}

fun Context.runIfLoggedIn(
    owner: LifecycleOwner? = null,
    activityResultRegistry: ActivityResultRegistry, loggedInBlock: () -> Unit) {
    this.runWithLoginCheck(owner, activityResultRegistry, loggedInBlock = loggedInBlock)
}


fun ComponentActivity.runIfLoggedIn(
    loggedInBlock: () -> Unit) {
    // The two positional nulls select the three-parameter ComponentActivity overload, so
    // beforeLoginBlock and onLoginFailed are both null and the activity's own registry is used.
    this.runWithLoginCheck( null, null,  loggedInBlock = loggedInBlock)
}

fun ComponentActivity.runWithLoginCheck(
    beforeLoginBlock: (() -> Unit)? = null,
    loggedInBlock: () -> Unit) {
    this.runWithLoginCheck( this, activityResultRegistry, beforeLoginBlock, null,  loggedInBlock = loggedInBlock)
}

fun ComponentActivity.runWithLoginCheck(
    beforeLoginBlock: (() -> Unit)? = null,
    onLoginFailed: (() -> Unit)? = null,
    loggedInBlock: () -> Unit) {
    this.runWithLoginCheck( this, activityResultRegistry, beforeLoginBlock,onLoginFailed,  loggedInBlock = loggedInBlock)
}


/**
 * 检查用户是否已登录的扩展函数
 * @return Boolean 是否已登录
 */
fun Context.isLoggedIn(): Boolean {
    // The receiver Context is not read; the answer comes only from the Login singleton.
    return Login.obtain().isLoggedIn()
}




/**
 * 启动登录Activity 使用Activity注册的注册器
 * @param owner LifecycleOwner
 * @param activityResultRegistry 注册器
 * @param activityResultCallback 登录结果回调
 * @return ActivityResultLauncher<Intent> 启动器
 */
fun Context.launchLoginForResult(
    owner: LifecycleOwner? = null,
    activityResultRegistry: ActivityResultRegistry,
    activityResultCallback: ActivityResultCallback<ActivityResult>
): ActivityResultLauncher<Intent> {
    return Login.obtain().getLoginActivityResultLauncher(
        this,
        owner,

        activityResultRegistry,
        activityResultCallback
    )
}

/**
 * 挂起等待登录结果的扩展函数
 * @param owner LifecycleOwner
 * @param registry 注册器
 * @return Int 登录结果码
 */
suspend fun Context.awaitLoginResult(owner: LifecycleOwner? = null, registry: ActivityResultRegistry): Int = suspendCancellableCoroutine { continuation ->
    try {
        // Suspends until the callback delivers the raw result code; an exception thrown while
        // building the launcher resumes the caller with that exception instead.
        Login.obtain().getLoginActivityResultLauncher(
            this,
            owner,

            registry
        ) { result ->
            continuation.resumeValue(result.resultCode)
        }

    } catch (e: Exception) {
        continuation.resumeException(e)
    }
}


/**
 * 注册登录结果启动器的扩展函数
 * @receiver ActivityResultCaller 调用者
 * @param activityResultCallback 登录结果回调
 * @return ActivityResultLauncher<Unit> 启动器
 */
fun ActivityResultCaller.registerLoginLauncher(activityResultCallback: ActivityResultCallback<Int>): ActivityResultLauncher<Unit> {
    return Login.obtain().registerLoginForResult(this, activityResultCallback)
}

fun Activity.startLoginActivity() {
    this.startActivity(Login.obtain().createLoginIntent(this))
}
fun Context.startLoginActivity() {
    val intent = Login.obtain().createLoginIntent(this)
    // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
    // startActivity throw, so the flag is added only in that case.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    this.startActivity(intent)
}
fun Activity.startLoginActivityForResult(requestCode:Int){
    // The result comes back through the activity's onActivityResult with this requestCode, not
    // through any callback here.
    this.startActivityForResult(Login.obtain().createLoginIntent(this), requestCode)
}
