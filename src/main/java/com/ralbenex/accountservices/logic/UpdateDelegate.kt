/*
 * Runs an in-app update flow for one ComponentActivity: start shows an UpdateDialog built from a
 * fetched CheckAppInfoModel, and confirming it either downloads the APK in the activity's
 * lifecycleScope or opens the URL in a browser. During a download, ApkDownloader's DownloadState
 * stream updates both the dialog and a single notification with id 1 on the "download" channel.
 * The resumed flag, downloadState and apkPath are shared by the download coroutine and a lifecycle
 * observer. A download that finishes while the activity is in front installs at once; otherwise it
 * waits in the notification until the next ON_RESUME shows an install dialog. The notification
 * manager and builder must exist before startDownload runs, because without a builder it stops at
 * once.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import account.login.AccountRequests
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.ApkDownloader.DownloadState
import com.ralbenex.accountservices.logic.view.dialog.UpdateDialog
import com.ralbenex.accountservices.logic.view.dialog.UpdateInstallDialog
import com.ralbenex.accountservices.moudle.CheckAppInfoData
import com.ralbenex.accountservices.moudle.CheckAppInfoModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util4.LogDelegate
import app.callback.UpdateBean
import java.io.File

/**
 * Dialogs, notifications, system services and the coroutine scope all come from this activity, and
 * each lifecycle observer added here removes itself on ON_DESTROY.
 */
open class UpdateDelegate(private val activity: ComponentActivity) {

    /** 通知管理 */
    private var notificationManager: NotificationManager? = null

    /** 生命周期监听 */
    private var lifecycleObserver: LifecycleEventObserver? = null

    /** 通知构建者 */
    private var notificationBuilder: Builder? = null

    /** activity 是否resume */
    private var resumed = false

    /** 下载任务 */
    private var downloadJob: Job? = null

    /** 下载完成的apk文件路径 */
    @Volatile
    private var apkPath: String? = null

    /** 下载状态 */
    @Volatile
    private var downloadState: DownloadState = DownloadState.Idle

    /**
     * Suspends while requesting update info for the channel in AccountConfig's app info; the
     * result may be null.
     */
    suspend fun fetchAppInfo(): CheckAppInfoModel? {
        return AccountRequests.fetchAppUpdate(AccountConfig.peekInstance().appInfo.channel)
    }

    fun start(updateAppInfo: CheckAppInfoModel) {
        // Nothing is shown when data is null; inside the lambda, updateAppInfo shadows the
        // parameter and is the CheckAppInfoData.
        updateAppInfo.data?.let { updateAppInfo ->
            val dialog = UpdateDialog(activity)
            // Dismisses the dialog if the activity is destroyed while it is showing, then removes
            // itself so it runs only once.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    if (dialog.isShowing)
                        dialog.dismiss()
                    activity.lifecycle.removeObserver(this)
                }
            })
            // forceUpdate 0 lets the user cancel; any other value, for example 1, makes the dialog
            // non-cancelable and turns on force-update mode below.
            dialog.setCancelable(updateAppInfo.forceUpdate == 0)
            updateAppInfo.updateDesc?.let { it ->
                dialog.setUpdateBean(UpdateBean(formatUpdateText(it)))
            }
            // The Boolean that onUpdateClick returns is not used by this callback.
            dialog.setConfirmCallback {
                onUpdateClick(updateAppInfo, activity, dialog)
            }

            dialog.setForceUpdateWithCancel(updateAppInfo.forceUpdate != 0) {}

            dialog.show()
        }
    }

    /**
     * @return true 代表点击处理看 false 代表不是点击处理看
     */
    private fun onUpdateClick(
        updateAppInfo: CheckAppInfoData,
        activity: ComponentActivity,
        dialog: UpdateDialog
    ): Boolean {
        val updateUrl = updateAppInfo.updateUrl?.trim()
        // A missing or blank URL does nothing and returns false.
        if (updateUrl.isNullOrEmpty()) return false
        // Matching URLs download in-app. The notification is created before startDownload because
        // startDownload stops without a builder, and the observer registered here shows the
        // install prompt on resume.
        if (updateUrl.contains("aliyuncs")) {
            initNotificationManager()
            createDownloadNotification(activity)
            registerLifecycleObserver {
                dismissUpdateDialog(dialog)
            }
            startDownload(
                updateUrl,
                {
                    updateProgress(dialog, it)
                },
                {
                    onDownloadCancelled(dialog)
                }
            )
            return true
        } else {
            try {
                val uri = Uri.parse(updateUrl)
                if (uri.scheme.equals("http", true)
                    || uri.scheme.equals("https", true)
                ) {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, uri)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    private fun dismissUpdateDialog(dialog: UpdateDialog) {
        dialog.dismiss()
    }

    private fun updateProgress(dialog: UpdateDialog, progress: Int) {
        dialog.updateProgress(progress)
    }

    private fun onDownloadCancelled(dialog: UpdateDialog) {
        dialog.dismiss()
    }


    private fun startDownload(
        url: String,
        onProgress: (progress: Int) -> Unit,
        onFinish: () -> Unit
    ) {

        // With no builder, no download starts and onFinish runs at once, which dismisses the
        // dialog.
        val builder = notificationBuilder
        if (builder == null) {
            LogDelegate.logInfo("builder is null")
            onFinish()
            return
        }
        // Cancels any earlier job so only one download writes the shared state and the
        // notification.
        downloadJob?.cancel()
        // Runs on IO inside lifecycleScope, so the job also ends when the activity is destroyed.
        downloadJob = activity.lifecycleScope.launch(Dispatchers.IO) {
            val flow = ApkDownloader().downloadFromUrl(url)
            // A null flow from ApkDownloader ends the download the same way a failure does.
            if (flow == null) {
                onFinish()
                return@launch
            }
            flow.collect {
                // Each state is stored first so isDownloadNotificationActive and the ON_RESUME
                // handler can see it.
                downloadState = it
                when (it) {
                    is DownloadState.Failed -> {
                        // On failure the notification is removed and the state goes back to Idle,
                        // so isDownloadNotificationActive reports false again.
                        notificationManager?.cancel(1)
                        downloadState = DownloadState.Idle
                        onFinish()
                    }

                    is DownloadState.Downloading -> {
                        // Dialog and notification updates switch to Main. Progress is a percent on
                        // a 0–100 bar, so 42 shows "已下载 42%" with the bar at 42 of 100.
                        withContext(Dispatchers.Main) {
                            onProgress(it.progress)
                            builder.setContentText("已下载 ${it.progress}%")
                            builder.setProgress(100, it.progress, false)
                            notificationManager?.notify(1, builder.build())
                        }
                    }

                    is DownloadState.Finished -> {
                        // Keeps the path so the install dialog shown on a later resume can find
                        // the file.
                        apkPath = it.path
                        // In the foreground the installer opens at once and the state resets. In
                        // the background the notification becomes a tap-to-install note and the
                        // state stays Finished, so the next ON_RESUME shows the install dialog.
                        if (resumed) {
                            // 直接取消通知
                            com.blankj.utilcode.util.AppUtils.installApp(File(it.path))
                            notificationManager?.cancel(1)
                            downloadState = DownloadState.Idle
                            onFinish()
                        } else {
                            builder.setContentText("下载成功, 点击开始安装")
                            // A max and progress of 0 remove the bar from the notification.
                            builder.setProgress(0, 0, false)
                            notificationManager?.notify(1, builder.build())
                        }

                    }

                    else -> {
                    }
                }
            }
        }

    }

    fun isDownloadNotificationActive(): Boolean {
        initNotificationManager()
        // Any state other than Idle counts as active, including a Finished download waiting for
        // resume.
        if (downloadState != DownloadState.Idle) return true
        val notificationManager = notificationManager ?: return false
        // Otherwise it is active only while a notification with id 1 is still shown.
        val notifications = notificationManager.activeNotifications ?: return false
        for (notification in notifications) {
            if (notification.id == 1) return true
        }
        return false
    }

    /**
     * 格式化更新内容
     */
    private fun formatUpdateText(content: String): String {
        // Parses content as a JSON list of strings and puts each item on its own line, followed by
        // a trailing newline. ["a","b"] becomes "a\nb\n" and [] becomes "". Text that is not such
        // a list, including JSON null, which fails the !! check, is returned unchanged.
        val gson = Gson()
        val type = object : TypeToken<MutableList<String?>?>() {
        }.type
        try {
            val descriptions: MutableList<String?> = gson.fromJson<MutableList<String?>?>(content, type)!!
            return descriptions.joinToString(separator = "\n", postfix = if (descriptions.isNotEmpty()) "\n" else "")
        } catch (e: Exception) {
            // 不是 JSON 列表时按原文显示
        }
        return content
    }

    @SuppressLint("MissingPermission")
    private fun createDownloadNotification(activity: Activity) {
        initNotificationManager()
        // Uses the "download" channel that initNotificationManager creates; on Android O and later
        // the notification needs that channel to exist.
        val builder = Builder(activity, "download")
        notificationBuilder = builder
        builder.setContentTitle(com.blankj.utilcode.util.AppUtils.getAppName() + "最新包")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setLargeIcon(
                com.blankj.utilcode.util.AppUtils.getAppIcon()?.toBitmapOrNull()
            ).setProgress(100, 0, false)
            .setAutoCancel(true)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setTicker("s")

        //监听通知
        val intent: Intent = Intent(activity, activity.javaClass)
        // Tapping reopens this same activity class; SINGLE_TOP reuses it when it is already on
        // top, and the return to the foreground fires ON_RESUME and the install dialog.
        intent.setPackage(activity.packageName)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // PendingIntents need an explicit mutability flag on newer Android versions;
        // UPDATE_CURRENT refreshes the existing request-code-0 intent.
        builder.setContentIntent(
            PendingIntent.getActivity(
                activity,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Posts the notification at 0% right away, before any progress arrives.
        notificationManager?.notify(1, builder.build())
    }


    /**
     * Creates the manager only once. Below O it skips channel creation, since channels do not
     * exist there.
     */
    private fun initNotificationManager() {
        if (notificationManager == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationManager =
                    activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                return
            }
            val channel = NotificationChannel("download", "name", NotificationManager.IMPORTANCE_HIGH)
            notificationManager = activity.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Keeps at most one such observer: any earlier one is removed first, so repeated confirm
     * clicks do not stack install prompts.
     */
    private fun registerLifecycleObserver(onInstalled: () -> Unit) {
        lifecycleObserver?.let {
            activity.lifecycle.removeObserver(it)
        }
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // resumed stays true from ON_RESUME until ON_STOP, so a download that
                        // finishes while the activity is paused but still visible installs
                        // directly.
                        resumed = true
                        // A Finished state survives to this point only when the download completed
                        // while the activity was in the background.
                        if (downloadState is DownloadState.Finished) {
                            // 下载完成自动弹出安装弹框
                            val install = UpdateInstallDialog(activity).setInstallCallback {
                                // Falls back to temp.apk in the cache directory if no path was
                                // recorded.
                                val path = apkPath ?: activity.cacheDir.path + "/temp.apk"
                                com.blankj.utilcode.util.AppUtils.installApp(File(path))
                            }.setMandatory(true)
                            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    super.onDestroy(owner)
                                    if (install.isShowing)
                                        install.dismiss()
                                    activity.lifecycle.removeObserver(this)
                                }
                            })
                            install.show()
                            // After the dialog appears, the notification is cleared and the state
                            // reset so later resumes do not show it again; onInstalled dismisses
                            // the update dialog.
                            notificationManager?.cancel(1)
                            downloadState = DownloadState.Idle
                            onInstalled()
                        }
                    }
                    Lifecycle.Event.ON_STOP -> {
                        resumed = false
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // Stops the download when the activity dies and clears the reference
                        // before the observer removes itself.
                        downloadJob?.cancel()
                        downloadJob = null
                        activity.lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        }
        lifecycleObserver = observer
        activity.lifecycle.addObserver(observer)
    }

}
