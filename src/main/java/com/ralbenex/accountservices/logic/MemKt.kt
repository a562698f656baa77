/*
 * Helpers here open the membership page from a Fragment, ComponentActivity, ActivityResultCaller
 * or plain Context, and can put a login step first. That step runs only when the user is not
 * logged in and the remote config flag loginBeforeMemPage is true. Every entry point writes the
 * source page into the shared Mem singleton before the page opens, so the last writer wins.
 * Callback launchers wrap Mem's launcher and run Login first: 888 means login finished, and
 * anything else becomes result 3. Suspend variants wait on showLoginPromptAndAwait, which turns
 * the callback-style login check into a Boolean where true means cancelled.
 */
@file:JvmName("MemKt")

package com.ralbenex.accountservices.logic

import app.account2.AccountDataFacade
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.MainThread
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.commonbase.utils.ToastUtil
import com.ralbenex.commonbase.utils.resumeValue
import com.ralbenex.commonbase.utils.resumeException
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 启动会员页
 *
 */
fun Fragment.registerMemPageForFragment(activityResultCallback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
    // The default source is the literal string "null", not a null reference; every no-source
    // overload in this file uses the same value.
    return registerMemPageForFragmentWithSource("null",activityResultCallback)
}

/**
 * 启动会员页
 *
 * @param fromSourcePage 来源页面，内部类中使用时请注意内存管理
 */
fun Fragment.registerMemPageForFragmentWithSource(
    fromSourcePage: String,
    activityResultCallback: ActivityResultCallback<ActivityResult>
): ActivityResultLauncher<Intent> {
    // Registration goes through the host activity, so the launcher lives in the activity's
    // registry, not the fragment's; requireActivity throws if the fragment is not attached.
    Mem.obtain().fromSourcePage = fromSourcePage
    val mainActivity = requireActivity()
    return mainActivity.launchMemActivityForResult(fromSourcePage, activityResultCallback)
}

suspend fun Fragment.awaitMemFragmentResult(): Int? {
    // Delegates with the "null" source string, like the other no-source overloads.
    return awaitMemFragmentResultWithSource("null")
}

suspend fun Fragment.awaitMemFragmentResultWithSource(fromSourcePage: String): Int? {
    Mem.obtain().fromSourcePage = fromSourcePage
    val requireActivity = requireActivity()
    // The fragment is passed as the lifecycle owner while the registry comes from its activity,
    // tying the registration to the fragment's lifecycle.
    return requireActivity.awaitMemResultWithSource(fromSourcePage, this, requireActivity().activityResultRegistry)
}

/**
 * 启动会员页
 *
 */
fun ComponentActivity.registerMemPageForResult(activityResultCallback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
    return launchMemActivityForResult("null", activityResultCallback)
}

/**
 * 启动会员页
 *
 * @param fromSourcePage 来源页面，内部类中使用时请注意内存管理
 */
fun ComponentActivity.launchMemActivityForResult(
    fromSourcePage: String,
    activityResultCallback: ActivityResultCallback<ActivityResult>
): ActivityResultLauncher<Intent> {
    // 绑定来源页面
    Mem.obtain().fromSourcePage = fromSourcePage

    // The real Mem launcher is registered once here, and the wrapper below forwards to it for
    // every launch.
    val registerForActivityResult = Mem.obtain().getMemActivityResultLauncher(
        this,
        this,
        activityResultRegistry,
        activityResultCallback
    )

    // Only launch adds behaviour; contract and unregister pass straight through, so callers can
    // treat this like any registered launcher.
    return object : ActivityResultLauncher<Intent>() {
        override val contract: ActivityResultContract<Intent, *>
            get() = registerForActivityResult.contract


        override fun launch(input: Intent, options: ActivityOptionsCompat?) {
            // The source is written again at launch time because other calls may have overwritten
            // the shared singleton field since registration.
            Mem.obtain().fromSourcePage = fromSourcePage
            // Login is needed only when the token is null or blank and the flag is explicitly
            // true; a missing remoteConfig makes the check false, so the page opens directly.
            val needLogin = AccountDataFacade.token.isNullOrBlank() &&
                    (AccountConfig.peekInstance().remoteConfig?.loginBeforeMemPage == true)

            if (needLogin) {
                // A login launcher is registered and launched right away. The original input and
                // options are kept in the closure, so a successful login opens the page exactly as
                // requested.
                Login.obtain().registerLoginForResult(
                    this@launchMemActivityForResult,
                    object : ActivityResultCallback<Int> {
                        override fun onActivityResult(result: Int) {
                            // 888 表示登录完成，继续启动会员页
                            if (result == 888) {
                                registerForActivityResult.launch(input, options)
                            } else {
                                // Any result other than 888 ends the flow. The launcher stays
                                // registered, so this wrapper can be launched again.
                                // Result code 3 with no data reports a cancelled login, the same
                                // value the suspend variants return.
                                activityResultCallback.onActivityResult(ActivityResult(3, null))
                            }
                        }
                    }).launchWithUnit()
            } else {
                // With no login needed, the page opens through the wrapped launcher, and its
                // result reaches activityResultCallback unchanged.
                registerForActivityResult.launch(input, options)
            }
        }

        override fun unregister() {
            // Only the Mem launcher is unregistered; any login launcher created in launch is not
            // touched here.
            registerForActivityResult.unregister()
        }
    }
}


suspend fun ComponentActivity.awaitMemActivityResult(): Int? {
    return awaitMemActivityResultWithSource("null")
}

suspend fun ComponentActivity.awaitMemActivityResultWithSource(fromSourcePage: String): Int? {
    return awaitMemResultWithSource(fromSourcePage, this, activityResultRegistry)
}

suspend fun ComponentActivity.awaitMemResult(
    owner: LifecycleOwner? = null,
    registry: ActivityResultRegistry
): Int? {
    return awaitMemResultWithSource("null", owner, registry)
}

suspend fun ComponentActivity.awaitMemResultWithSource(
    fromSourcePage: String,
    owner: LifecycleOwner? = null,
    registry: ActivityResultRegistry
): Int? {
    // The source is set before the login prompt, so it is already in place whether the page opens
    // or the login is cancelled.
    Mem.obtain().fromSourcePage = fromSourcePage

    // true means the user cancelled login; if no login is needed, this returns false at once
    // without suspending.
    val isLoginCancelled = showLoginPromptAndAwait(this)
    if (isLoginCancelled) {
        // 3 is the same code the callback variants report for a login that did not complete, so
        // both styles can be handled alike.
        return 3
    }

    // The coroutine resumes with the resultCode from Mem's callback, or with the exception if
    // registration throws.
    return suspendCancellableCoroutine { continuation ->
        try {
            Mem.obtain().getMemActivityResultLauncher(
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
}

/**
 * 启动会员页，等待登录后通过 startActivityForResult 打开
 *
 * @param requestCode 请求码
 */
fun ComponentActivity.startMemPageForResult(requestCode: Int) {
    startMemPageForResultWithSource("null", requestCode)
}

/**
 * 启动会员页，等待登录后通过 startActivityForResult 打开
 *
 * @param fromSourcePage 来源页面
 * @param requestCode 请求码
 */
fun ComponentActivity.startMemPageForResultWithSource(fromSourcePage: String, requestCode: Int) {
    // lifecycleScope cancels this work when the activity is destroyed, so a pending login wait
    // does not outlive the activity.
    lifecycleScope.launch {
        Mem.obtain().fromSourcePage = fromSourcePage
        val isCanceled = showLoginPromptAndAwait(this@startMemPageForResultWithSource)
        // A cancelled login ends the flow silently; onActivityResult is never called for this
        // requestCode.
        if (isCanceled) return@launch

        // The intent comes from Mem after the source is set, so the intent is built with the
        // source written above.
        startActivityForResult(
            Mem.obtain().createMemIntent(this@startMemPageForResultWithSource),
            requestCode
        )
    }
}


    /**
     * 启动会员页, 建议单例情况下使用, 内部类中使用时请注意内存管理
     */
    fun ActivityResultCaller.registerMemLaunchCallback(
        activityResultCallback: ActivityResultCallback<Int?>
    ): ActivityResultLauncher<Unit> {
        // Passes the "null" source string and returns a Unit launcher, so callers start it with
        // launchWithUnit.
        return registerMemActivityResultCallback("null",activityResultCallback)
    }

    fun ActivityResultCaller.registerMemActivityResultCallback(
        fromSourcePage: String,
        activityResultCallback: ActivityResultCallback<Int?>
    ): ActivityResultLauncher<Unit> {
        Mem.obtain().fromSourcePage = fromSourcePage
        // Mem's result is forwarded as an Int?, so the caller gets a plain code rather than an
        // ActivityResult.
        val registerForActivityResult =
            Mem.obtain().registerMemForResult(this) { activityResultCallback.onActivityResult(it) }

        return object : ActivityResultLauncher<Unit>() {
            override val contract: ActivityResultContract<Unit, *>
                get() = registerForActivityResult.contract


            override fun unregister() {
                registerForActivityResult.unregister()
            }

            override fun launch(input: Unit, options: ActivityOptionsCompat?) {
                val needLogin = AccountDataFacade.token.isNullOrBlank() &&
                        (AccountConfig.peekInstance().remoteConfig?.loginBeforeMemPage == true)

                if (needLogin) {
                    Login.obtain().registerLoginForResult(
                        this@registerMemActivityResultCallback,
                        object : ActivityResultCallback<Int> {
                            override fun onActivityResult(result: Int) {
                                // 888 表示登录完成，继续启动会员页
                                if (result == 888) {
                                    registerForActivityResult.launch(input, options)
                                } else {
                                    // A login that did not return 888 reports 3, matching the
                                    // ActivityResult(3, null) of the Intent variant.
                                    activityResultCallback.onActivityResult(3)
                                }
                            }
                        }).launchWithUnit()
                } else {
                    registerForActivityResult.launch(input, options)
                }
            }
        }
    }


    fun Context.startMemPageWithSource(fromSourcePage: String) {
        // The cancel branch is empty, so a cancelled login on this path opens nothing and reports
        // nothing.
        runWithLoginCheck(
            this,
            {
                Mem.obtain().fromSourcePage = fromSourcePage
                val intent = Mem.obtain().createMemIntent(this)
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as an Application or Service.
                if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            },
            { }
        )
    }

    fun Context.startMemPage() {
        startMemPageWithSource("null")
    }



/**
 * 启动会员页
 *
 * @param fromSourcePage 来源页面，内部类中使用时请注意内存管理
 */
fun ComponentActivity.startMemPageAfterLogin(fromSourcePage: String) {
    // Unlike startMemPageForResultWithSource, the source is written only after login succeeds, so
    // a cancelled login leaves the singleton untouched.
    lifecycleScope.launch {
        val isCanceled = showLoginPromptAndAwait(this@startMemPageAfterLogin)
        if (isCanceled) return@launch

        Mem.obtain().fromSourcePage = fromSourcePage

        startActivity(Mem.obtain().createMemIntent(this@startMemPageAfterLogin))
    }
}

/**
 * Shorthand for launching a Unit-input launcher without options.
 */
fun ActivityResultLauncher<Unit>.launchWithUnit() = launch(Unit)

/**
 * 检测登录状态，未登录则提示：请先登录。
 *
 * @param context 上下文
 * @param loginSuccessCallback 登录成功后的回调类型，内部会自动在登录成功后执行
 */
fun runWithLoginCheck(
    context: Context,
    loginSuccessCallback: () -> Unit,
    loginCancelCallback: () -> Unit
) {

    // 检查是否已登录
    val isLogged = context.isLoggedIn()

    // 如果没登录，且远程配置开启了需要登录
    if (!isLogged &&
        AccountConfig.peekInstance().remoteConfig?.loginBeforeMemPage == true
    ) {
        // Uses the given context if it is a ComponentActivity, otherwise the top activity; the
        // login flow needs a lifecycleScope.
        try {
            val componentActivity = context as? ComponentActivity
                ?: (ActivityUtils.getTopActivity() as? ComponentActivity)

            // With no ComponentActivity available, the function returns without calling either
            // callback, so the caller gets no signal at all.
            if (componentActivity == null) {
                return
            }

            // 将 "显示登录提示" 和 "启动登录逻辑" 放入协程
            runWithLoginPrompt(componentActivity, loginSuccessCallback,loginCancelCallback)

        } catch (e: Exception) {
            // Any exception while finding the activity or starting the prompt is treated as no
            // login required, and the success path runs.
            e.printStackTrace()
            loginSuccessCallback()
        }
    } else {
        // 已登录或不需要处理登录
        loginSuccessCallback()
    }
}

// 启动登录流程的函数 (内部使用协程)
private fun runWithLoginPrompt(
    componentActivity: ComponentActivity,
    loginSuccessCallback: () -> Unit,
    loginCancelCallback: () -> Unit
) {
    // The login state and flag are checked again inside the coroutine, because either may have
    // changed between scheduling and running on Main.
    componentActivity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
        // 协程块内部的代码：
        // 再次检查是否已登录
        val isLogged = componentActivity.isLoggedIn()

        if (!isLogged &&
            AccountConfig.peekInstance().remoteConfig?.loginBeforeMemPage == true
        ) {
            try {

                // This runWithLoginCheck is a ComponentActivity extension taking, in order, a
                // prompt action, a cancel callback and a success callback; the order here follows
                // that.
                componentActivity.runWithLoginCheck(
                    {
                        // 给用户 Toast 提示"请登录"
                        ToastUtil.showResourceToast(componentActivity, R.string.bgas_please_login, 0)
                    },
                    loginCancelCallback,
                    loginSuccessCallback
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // As in the outer function, a failure here falls through to the success callback.
                loginSuccessCallback()
            }
        } else {
            // 已经登录，或者配置不需要强制登录，直接执行回调
            loginSuccessCallback()
        }
    }
}

/**
 * 在必要时弹出登录界面，等待用户登录或取消。
 *
 * @param activity ComponentActivity
 * @return Boolean，true=用户取消登录
 */
@MainThread
suspend fun showLoginPromptAndAwait(activity: ComponentActivity): Boolean {
    // 检查是否满足登录条件
    val needsLoginCheck = !activity.isLoggedIn() &&
            AccountConfig.peekInstance().remoteConfig?.loginBeforeMemPage == true

    // Already logged in, or login not required by config: no suspension, and the caller proceeds
    // as not cancelled.
    if (!needsLoginCheck) {
        return false // 无需登录或已登录
    }

    // 如果需要登录检查，则调用回调风格函数并使用 suspendCancellableCoroutine 等待结果
    return suspendCancellableCoroutine { continuation ->
        try {
            // Exactly one of the cancel or success callbacks resumes the continuation; the first
            // lambda only shows the please-login toast.
            activity.runWithLoginCheck(
                {
                    // 提示用户先登录
                    ToastUtil.showResourceToast(activity, R.string.bgas_please_login, 0)
                },
                {
                    // 取消回调：用户取消登录，取消值为 true
                    continuation.resumeValue(true)
                },
                {
                    // 继续回调：登录完成，取消值为 false
                    continuation.resumeValue(false)
                })
        } catch (e: Exception) {
            // On error the result is false, so callers go on to open the page as if login had not
            // been cancelled.
            e.printStackTrace()
            // 如果发生异常，恢复协程，取消值为 false
            continuation.resumeValue(false)
        }
    }
}

/**
 * Returns true only when the login prompt reports cancellation. Already logged in, flag not true,
 * no ComponentActivity, or an exception all give false.
 */
suspend fun Context.ensureLoggedIn(): Boolean {
    if (isLoggedIn()) return false


    if (AccountConfig.peekInstance().remoteConfig?.loginBeforeMemPage != true) return false

    try {
        val componentActivity = this@ensureLoggedIn as? ComponentActivity
            ?: (ActivityUtils.getTopActivity() as? ComponentActivity)

        if (componentActivity != null) {
            // Switches to Main because showLoginPromptAndAwait is annotated @MainThread and shows
            // UI.
            return withContext(Dispatchers.Main) {
                showLoginPromptAndAwait(componentActivity)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
    return false
}
