/*
 * Decides whether and when to show an in-app rating dialog, and shows it on the current top
 * activity. startGradeTask stores a bean (usually built by parseRemoteConfig), checks the prefs
 * gate and collects the app's activity package names. It then runs goGrade at once or after timeOn
 * seconds on a main-thread coroutine, and onEnterApp can bring that forward once the enter count
 * reaches functionStartNum. goGrade shows the dialog only on a live activity of this app; behind
 * memActivity or a blacklisted activity on Android Q and later, it waits for that activity's
 * destruction plus 200 ms and retries. The shared pendingShow flag and delayedJob keep at most one
 * timed attempt, and isGradeNeeded is a separate two-level random-and-rules check.
 */
package app.ui.slot

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.account2.AccountDataFacade
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.grade.BaseGradeDialog
import com.ralbenex.accountservices.grade.GoodReputationBean
import com.ralbenex.accountservices.grade.GradeDialog
import com.ralbenex.commonbase.base.dialog.BaseDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

object GradeHelper {
    private val tag = "GradeHelper"

    /**
     * Every showing path consults prefs.isCanShowGradeDialog() before it shows, either directly or
     * through the retry check.
     */
    private val prefs = GradePrefs()
    /**
     * Runs on the main thread, so delayed goGrade calls never race with UI code, and SupervisorJob
     * keeps one failing child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Only the timer started by startGradeTask is held here, so a restart, onEnterApp or a direct
     * show can cancel it.
     */
    private var delayedJob: Job? = null

    /**
     * Replaced on every startGradeTask; until then onEnterApp compares against the defaults of a
     * fresh GoodReputationBean.
     */
    private var goodReputationBean = GoodReputationBean()
    /**
     * Filled from the manifest's activity package names; if it stays empty, goGrade's any() is
     * false and no dialog is ever shown through that path.
     */
    private val packageNames = mutableListOf<String>()
    /**
     * Counts onEnterApp calls in memory since process start and is never reset, so the == test in
     * onEnterApp can fire at most once per process.
     */
    private var enterCount = 0

    /**
     * True while an automatic show is still wanted; cleared when the prefs gate is closed or a
     * dialog is shown, which stops onEnterApp and the lifecycle retry.
     */
    private var pendingShow: Boolean = true

    /**
     * When null, plain GradeDialog is used in both show methods.
     */
    private var dialogFactory: ((Context) -> BaseGradeDialog)? = null
    /**
     * Checked alongside memActivity by exact class, so subclasses of a listed activity are not
     * matched.
     */
    private val blacklistActivities = mutableListOf<Class<out Activity>>()

    fun setDialogFactory(call: (Context) -> BaseGradeDialog) {
        dialogFactory = call
    }

    fun addBlacklistActivity(actClass: Class<out Activity>) {
        blacklistActivities.add(actClass)
    }

    /**
     * Must run before goGrade can succeed, because it fills packageNames. A negative timeOn shows
     * at once; timeOn 50 waits 50 × 1000 = 50,000 ms; timeOn 0 still goes through a launched
     * coroutine.
     */
    fun startGradeTask(mContext: Context, bean: GoodReputationBean) {
        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logError("GradeHelper", "startGradeDialogTask: goodReputationBean:$bean")
        }

        this.goodReputationBean = bean

        // Cancelling first keeps a second call from leaving two timers that would each call
        // goGrade.
        delayedJob?.cancel()
        delayedJob = null
        var isCanShowGradeDialog = prefs.isCanShowGradeDialog()

        // With the gate closed, pendingShow is cleared so onEnterApp cannot trigger a show later
        // in this process.
        if (!isCanShowGradeDialog) {
            pendingShow = false
            return
        }

        pendingShow = true
        // Cleared before refilling so names from an earlier call do not linger.
        packageNames.clear()
        packageNames.addAll(getPackageNames(mContext))

        if (this.goodReputationBean.timeOn < 0) {
            goGrade()
        } else {
            delayedJob = scope.launch {
                delay(goodReputationBean.timeOn * 1000)
                if (AccountConfig.peekInstance().isEnabled) {
                    app.util4.LogDelegate.logError(
                        "GradeHelper",
                        "startGradeDialogTask: 延时结束"
                    )
                }
                goGrade()
            }
        }
    }
    
    /**
     * With functionStartNum 2, the second call triggers goGrade immediately and drops the pending
     * timer; later calls skip because the count has passed 2.
     */
    fun onEnterApp() {
        enterCount++
        if (pendingShow && enterCount == goodReputationBean.functionStartNum) {
            if (prefs.isCanShowGradeDialog()) {
                delayedJob?.cancel()
                delayedJob = null
                goGrade()
            }
        }
    }

    /**
     * Shows on the given activity without the top-activity, package or blacklist checks that
     * goGrade applies; it cancels the timer but leaves delayedJob set.
     */
    fun showGradeDialogDirectly(mActivity: Activity) {
        if (prefs.isCanShowGradeDialog()) {
            pendingShow = false
            delayedJob?.cancel()
            val dialog: BaseDialog = dialogFactory?.invoke(mActivity) ?: GradeDialog(mActivity)
            dialog.show()
        }
    }

    /**
     * Reached from the timer, onEnterApp and the lifecycle retry; each call repeats all checks
     * against whatever activity is on top at that moment.
     */
    private fun goGrade() {

        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logError("GradeHelper", "goGrade: ---" + packageNames.joinToString { it })
        }
        try {
            // With no top activity the attempt ends here and nothing reschedules it.
            val topAc = ActivityUtils.getTopActivity() ?: return
            app.util4.LogDelegate.logError("GradeHelper", "current activity packageName: ${topAc.packageName}")
            // Substring match, so an activity package that contains a collected name also counts
            // as this app's.
            val isMineActivity = packageNames.any { topAc.packageName.contains(it) }

            app.util4.LogDelegate.logError(
                "GradeHelper",
                "topAc: isDestroyed->${topAc.isDestroyed}  isFinishing->${topAc.isFinishing}  isMineActivity->${isMineActivity}"
            )

            if (topAc.isDestroyed || topAc.isFinishing || !isMineActivity) {
                app.util4.LogDelegate.logError("GradeHelper", " return show dialog")
                return
            }

            // Comparison is by exact runtime class.
            if (topAc::class.java == AccountConfig.peekInstance().featureConfig.memActivity || blacklistActivities.contains(
                    topAc::class.java)) {
                app.util4.LogDelegate.logError("GradeHelper", "current activity is Mem Activity, wait activity destroy before show dialog delayed ${200}ms")
                // Below Android Q the dialog is shown right away instead of waiting for the activity to be destroyed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The callback stays registered until an activity of a matching class is
                    // destroyed; all other lifecycle events and destroys are ignored.
                    topAc.application.registerActivityLifecycleCallbacks(object :
                        Application.ActivityLifecycleCallbacks {
                        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        }

                        override fun onActivityStarted(activity: Activity) {
                        }

                        override fun onActivityResumed(activity: Activity) {
                        }

                        override fun onActivityPaused(activity: Activity) {
                        }

                        override fun onActivityStopped(activity: Activity) {
                        }

                        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                        }

                        override fun onActivityDestroyed(activity: Activity) {
                            if (activity::class.java == AccountConfig.peekInstance().featureConfig.memActivity
                                || blacklistActivities.contains(activity::class.java)) {
                                app.util4.LogDelegate.logError("GradeHelper", "blacklist activity destroy, delayed ${200}ms show dialog")
                                activity.application.unregisterActivityLifecycleCallbacks(this)
                                // After the 200 ms pause, pendingShow and the gate are checked
                                // again, because a direct show or closed gate may have happened
                                // meanwhile; if another blacklisted activity is now on top,
                                // goGrade registers a fresh callback.
                                scope.launch {
                                    delay(200)
                                    if (pendingShow && prefs.isCanShowGradeDialog()) {
                                        goGrade()
                                    }
                                }
                            }
                        }
                    })
                    return
                }
            }
            // Posts the show to the activity's UI thread, or runs it at once when already there.
            topAc.runOnUiThread {
                showGradeDialog(topAc)
            }
        } catch (e: Exception) {
            // Any failure while inspecting the activity or showing the dialog is printed and
            // swallowed, so the caller never sees it and no retry is made.
            e.printStackTrace()
        }

    }

    private fun showGradeDialog(activity: Activity) {
        app.util4.LogDelegate.logError("GradeHelper", "show dialog success")
        // Cleared before show() so a later onEnterApp or lifecycle retry cannot open a second
        // dialog.
        pendingShow = false
        val dialog: BaseDialog = dialogFactory?.invoke(activity) ?: GradeDialog(activity)
        dialog.show()
    }

    /** 决定好评弹窗是否出现，综合调控函数 */
    fun isGradeNeeded(bean: GoodReputationBean): Boolean {
        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Perform auto good review judgment")
        }

        // 第一层 概率判断
        val probability = isProbabilityHit(bean)
        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Meet the first level prerequisite： $probability")
        }
        // Returns true only when both levels pass; a failed random draw skips the rule checks
        // entirely.
        if (probability) {
            // 第二层 规则细分判断
            val passedRules = passesSecondLevel(bean)
            if (AccountConfig.peekInstance().isEnabled) {
                app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Meet the second level prerequisite: $passedRules")
            }
            if (passedRules) {
                return true
            }

        }

        return false
    }


    /**
     * Any failure, such as a missing package, yields an empty list, which makes goGrade refuse to
     * show.
     */
    private fun getPackageNames(context: Context): List<String> {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_ACTIVITIES
            )
            // activities is null when the manifest declares none; distinct() drops repeats, since
            // many activities usually share one package.
            val packageNames = packageInfo.activities?.map { it.packageName }?.distinct() ?: emptyList()
            return packageNames
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    /**
     * 远程配置解析
     */
    fun parseRemoteConfig(data: String?): GoodReputationBean {
        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logError("GradeHelper", "initRemoteIsShowGrade: 好评弹窗远程配置：$data")
        }
        // Returned with its defaults for null, empty or unparseable input.
        val bean = GoodReputationBean()
        data?.let {
            if (it.isEmpty()) {
                return bean
            }
            try {
                val dataObj = JSONObject(it)
                // Expects the shape {"data":{"default":{...}}}; a missing level throws and is
                // caught below.
                val result = dataObj.getJSONObject("data")
                result.getJSONObject("default").let {
                    // toBoolean() yields true only for "true" in any case; any other text gives
                    // false.
                    bean.open = it.getString("open").toBoolean()
                    // A present but non-numeric value falls back to 100, 2 and 50; a missing key
                    // throws instead. Fields assigned before the throw keep their parsed values
                    // while later ones keep defaults, so a missing "popUpTimingCount" still leaves
                    // open through popUpTimingPlan parsed.
                    bean.probability = it.getString("probability").toIntOrNull() ?: 100
                    bean.functionStartNum = it.getString("functionStartNum").toIntOrNull() ?: 2
                    bean.timeOn = it.getString("timeOn").toLongOrNull() ?: 50

                    bean.popUpTiming = it.getBoolean("popUpTiming")
                    bean.popUpTimingPlan = it.getString("popUpTimingPlan")
                    bean.popUpTimingCount = it.getInt("popUpTimingCount")

                    bean.thatLaterClicks = it.getBoolean("thatLaterClicks")
                    bean.thatLaterClicksPlan = it.getString("thatLaterClicksPlan")
                    bean.thatLaterClicksCount = it.getInt("thatLaterClicksCount")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bean
    }

    /**
     * popUpTiming is checked first: for a new user its plan decides the result outright; otherwise
     * the thatLaterClicks rule applies, and with neither rule applying the answer is true. Unknown
     * plan names also pass.
     */
    private fun passesSecondLevel(bean: GoodReputationBean): Boolean {
        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Perform second-level good review judgment: ${bean.popUpTiming}  ${bean.thatLaterClicks}")
        }
        if (bean.popUpTiming) {

            if (AccountConfig.peekInstance().isEnabled) {
                app.util4.LogDelegate.logDebugWithTag("GradeHelper", "New user switch has been activated")
            }

            if (isNewUser()) {

                if (AccountConfig.peekInstance().isEnabled) {
                    app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Meet the requirements for new users")
                }

                val result = when (bean.popUpTimingPlan) {
                    "plan1" -> {
                        val context = Utils.getApp()
                        val packageInfo = context.packageManager.getPackageInfo(AppUtils.getAppPackageName(), 0)
                        val currentInstallTime = packageInfo.firstInstallTime

                        if (AccountConfig.peekInstance().isEnabled) {
                            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "current plan is day, currentInstall Time: $currentInstallTime config:${bean.popUpTimingCount}")
                        }

                        // Subtracting 1 counts the install day itself; with popUpTimingCount 3 and
                        // install on day D, the check passes from day D+2.
                        isDayGapReached(
                            currentInstallTime,
                            System.currentTimeMillis(),
                            bean.popUpTimingCount - 1
                        )
                    }

                    "plan2" -> {
                        if (AccountConfig.peekInstance().isEnabled) {
                            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "current plan is count, current enter app count: ${AccountDataFacade.enterAppCount} config:${bean.popUpTimingCount}")
                        }
                        // Uses the persisted enter count from AccountDataFacade, not this object's
                        // in-memory enterCount; with count 5 it passes from the fifth entry.
                        AccountDataFacade.enterAppCount >= bean.popUpTimingCount
                    }

                    else -> {
                        true
                    }
                }

                if (AccountConfig.peekInstance().isEnabled) {
                    app.util4.LogDelegate.logDebugWithTag("GradeHelper", "result : $result")
                }
                return result
            }

            if (AccountConfig.peekInstance().isEnabled) {
                app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Not meeting the requirements for new users")
            }

        }
        if (bean.thatLaterClicks) {

            if (AccountConfig.peekInstance().isEnabled) {
                app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Talk about it later. has been activated.")
            }

            if (prefs.hasLastClick()) {

                if (AccountConfig.peekInstance().isEnabled) {
                    app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Let's talk about it after the last click.")
                }

                val result = when (bean.thatLaterClicksPlan) {
                    "plan1" -> {
                        app.util4.LogDelegate.logDebugWithTag("GradeHelper", "current plan is day, lastClickNextTime Time ${prefs.getLastClickTime()} config:${bean.thatLaterClicksCount}")
                        // Adding 1 requires one more day than configured; with
                        // thatLaterClicksCount 2 and a last click on day D, it passes from day
                        // D+3.
                        isDayGapReached(
                            prefs.getLastClickTime(),
                            System.currentTimeMillis(),
                            bean.thatLaterClicksCount + 1
                        )
                    }

                    "plan2" -> {
                        val current = AccountDataFacade.enterAppCount
                        val last = prefs.getLastClickEnterCount()
                        if (AccountConfig.peekInstance().isEnabled) {
                            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "current plan is count, current enter app count:$current - $last config:${bean.thatLaterClicksCount}")
                        }
                        // Strict comparison: with last 10 and count 3, it passes only once current
                        // reaches 14.
                        current - last > bean.thatLaterClicksCount
                    }

                    else -> {
                        true
                    }
                }
                if (AccountConfig.peekInstance().isEnabled) {
                    app.util4.LogDelegate.logDebugWithTag("GradeHelper", "result : $result")
                }
                return result
            }
            if (AccountConfig.peekInstance().isEnabled) {
                app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Not meeting")
            }
        }

        return true
    }

    private fun isProbabilityHit(bean: GoodReputationBean): Boolean {
        // random lies in 0..99, so probability 30 hits when random is 0..29, 100 always hits and 0
        // never does.
        val random = (Math.random() * 100).toInt()
        if (AccountConfig.peekInstance().isEnabled) {
            app.util4.LogDelegate.logDebugWithTag("GradeHelper", "Perform first-level good review judgment open：${bean.open}  isCanShowGradeDialog:${prefs.isCanShowGradeDialog()}  probability:${bean.probability} random:$random")
        }
        return bean.open && prefs.isCanShowGradeDialog() && random < bean.probability
    }

    private fun isNewUser(): Boolean {
        return prefs.getLaunchCount() == 0
    }
    /**
     * “间隔天数满足”的判断函数
     *
     * @param afterMillis 基准日期（毫秒时间戳），即某个事件发生时间（如首次安装、首次点击等）
     * @param currentMillis 当前日期（毫秒时间戳），即用户进入或判断的时间点
     * @param dayGap 至少间隔天数，即要满足的最小间隔（如3、7等）
     * @return 是否已经在用户基准日期后至少过去 dayGap 天
     */
    private fun isDayGapReached(
        afterMillis: Long,
        currentMillis: Long,
        dayGap: Int
    ): Boolean {
        val calendar1 = Calendar.getInstance().apply {
            timeInMillis = afterMillis // 基准时间
        }
        val calendar2 = Calendar.getInstance().apply {
            timeInMillis = currentMillis // 当前时间
        }
        // 清除时分秒毫秒，仅保留日期
        calendar1.set(Calendar.HOUR_OF_DAY, 0)
        calendar1.set(Calendar.MINUTE, 0)
        calendar1.set(Calendar.SECOND, 0)
        calendar1.set(Calendar.MILLISECOND, 0)
        calendar2.set(Calendar.HOUR_OF_DAY, 0)
        calendar2.set(Calendar.MINUTE, 0)
        calendar2.set(Calendar.SECOND, 0)
        calendar2.set(Calendar.MILLISECOND, 0)

        // Both times are cut to midnight in the default time zone, and dividing by 86,400,000 ms
        // gives a day index; 23:59 one day and 00:01 the next differ by 1.
        val startDay: Long = calendar1.timeInMillis / (24 * 60 * 60 * 1000)
        val endDay: Long = calendar2.timeInMillis / (24 * 60 * 60 * 1000)
        app.util4.LogDelegate.logDebugWithTag("GradeHelper"," $startDay   $endDay")
        // A dayGap of 0 or less passes whenever the current day is not before the base day;
        // popUpTimingCount 0 gives dayGap -1.
        return endDay - startDay >= dayGap
    }
}
