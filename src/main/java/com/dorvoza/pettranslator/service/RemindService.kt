/*
 * Runs as a foreground service that checks stored task reminders every minute and posts a
 * high-priority notification for those that are due. onStartCommand first puts the service in the
 * foreground, then starts a loop that launches checkReminders once a minute. checkReminders reads
 * every reminder, drops those that are not yet started or are already handled, and asks
 * isDueInWindow whether the current minute is one of its push slots.
 */
package com.dorvoza.pettranslator.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.activity.MainActivity
import com.dorvoza.pettranslator.database.AppDatabase
import app.data.TaskRecord
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RemindService : LifecycleService() {
    private val sentNotifications = mutableMapOf<Long, Int>()
    /**
     * Handle to the one-minute loop, kept so that a new start command or onDestroy can cancel it.
     */
    private var checkJob: Job? = null
    var reminders: List<TaskRecord> = emptyList()

    // DAO 懒加载初始化
    val remindDao by lazy { AppDatabase.getInstance().petDao() }
    val recordDao by lazy { AppDatabase.getInstance().photoProfileDao() }

    private fun checkReminders() {
        lifecycleScope.launch(Dispatchers.IO) { // 在IO线程执行数据库查询
            val allReminders = remindDao.getAll()

            // Both bounds are computed once per pass, so every reminder in the pass is tested
            // against the same minute and the same day.
            var cTimeRange = createMinuteRange() // 获取当前时间（分钟级别）
            var endTime = endOfDayMillis()

            // Reminders whose startTime is still in the future are ignored. A type 0 reminder is
            // skipped once a record for its id exists between today's start and end, and a null id
            // never causes that skip.
            allReminders.forEach { reminder ->

                if (reminder.startTime < System.currentTimeMillis()) {
                    // 普通事件需要检查
                    if(reminder.type ==0 && (reminder.id?.let { recordDao.findRecordsInRange(it, startOfDayMillis(),endTime).isNotEmpty() } == true)){
                        return@forEach
                    }

                    // 本日事件， 已确认 需要跳过
                    if(reminder.type ==1 && (reminder.status > 1)){
                        return@forEach
                    }

                    var pushTimeFlag = false


                    // A duration of -1 anchors the pushes on the end of today: with 23:59:59.999
                    // they fall in the minutes 23:29, 22:59, 22:29, 21:59, 21:29 and 20:59.
                    if (reminder.duration == -1 ){
                        pushTimeFlag = isDueInWindow(endTime, cTimeRange) // 以当日结束时间为基准
                    }else{
                        // Otherwise the anchor is six hours after startTime: a reminder starting
                        // at 08:00:00 is pushed in the minutes 13:30, 13:00, 12:30, 12:00, 11:30
                        // and 11:00.
                        pushTimeFlag = isDueInWindow(reminder.startTime + 6 * 3600 * 1000, cTimeRange) // 普通事件，在一段时间内循环推送
                    }

                    if (pushTimeFlag) {
                        sendNotification(this@RemindService, reminder)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        LogUtils.d("RemindService onCreate")
    }

    override fun onDestroy() {
        LogUtils.d("RemindService onDestroy")

        checkJob?.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d("dev 000 onStartCommand")
        startForegroundNotification()
        startChecking()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startChecking() {
        LogUtils.d("dev 000 startChecking")
        // Cancelling first keeps repeated start commands from running several loops at once.
        checkJob?.cancel()
        checkJob = lifecycleScope.launch(Dispatchers.Default) {
            while (true) {
                LogUtils.d("-----------------------------------开始检查提醒")
                // This call only launches a coroutine on lifecycleScope and returns, so the loop
                // does not wait for the database pass; the lifecycle scope ends those coroutines
                // when the service is destroyed.
                checkReminders()
                delay(60 * 1000) // 60秒检查一次
            }
        }
    }

    // 判断时间往前推 1 到 6 个半小时后是否落在当前分钟内
    private fun isDueInWindow(time: Long, range: LongRange): Boolean {
        // This is true when the time minus 30, 60, 90, 120, 150 or 180 minutes lands inside the
        // given minute, with both ends included.
        return (1..6).any { i ->
            val checkTime = time - i * 30 * 60 * 1000
            checkTime in range.first..range.last
        }
    }

    private fun sendNotification(context: Context, task: TaskRecord) {
        LogUtils.d("dev 000 sendNotification")
        val notificationManager = context.getSystemService(NotificationManager::class.java)!!

        val channelId = "alarm_channel"
        // Channels exist only from API 26; the channel is created again on every push under the
        // same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Alarm Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_MUTABLE
        )

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(AppUtils.getAppIconId())
            .setContentTitle( StringUtils.getString(if (task.type == 0) R.string.task_type_0 else R.string.task_type_1) +":"+ task .taskName)
            .setContentText(StringUtils.getString(R.string.not_yet_completed))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        // The tag and the task id together key the notification, so a later push for the same task
        // replaces the earlier one; a null id falls back to 0.
        notificationManager.notify("task_reminder", task.id?.toInt() ?: 0, builder.build())
    }

    private fun startForegroundNotification() {
        LogUtils.d("dev 000 startForeground")
        val channelId = "remind_service_channel"

        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_MUTABLE
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(AppUtils.getAppIconId())
            .setContentTitle(AppUtils.getAppName())
            .setContentText(AppUtils.getAppName())
            .setContentIntent(pendingIntent)
            .build()

        // On API 26 and up the channel has to exist before startForeground posts the notification
        // that uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Remind Service Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            val manager =
                getSystemService<NotificationManager>(NotificationManager::class.java)!!
            manager.createNotificationChannel(channel)
        }
        // From API 33 the foreground service type is passed explicitly; earlier releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(1, notification)
        }
    }

    /**
     * Spans the current minute from second 0.000 to 59.999, for example 10:42:00.000 to
     * 10:42:59.999.
     */
    private fun createMinuteRange(): LongRange {
        val calendar = Calendar.getInstance().apply {
            this.set(Calendar.SECOND, 0)
            this.set(Calendar.MILLISECOND, 0)
        }
        val start = calendar.timeInMillis
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        val end = calendar.timeInMillis
        return LongRange(start, end)
    }



    /**
     * Today at 23:59:59.999 local time; it is the upper bound of the record lookup and the anchor
     * for duration -1 reminders.
     */
    private fun endOfDayMillis(): Long {
        return Calendar.getInstance().apply {
            this.set(Calendar.HOUR_OF_DAY, 23)
            this.set(Calendar.MINUTE, 59)
            this.set(Calendar.SECOND, 59)
            this.set(Calendar.MILLISECOND, 999)
        }.timeInMillis
    }

    /**
     * Today at 00:00:00.000, the lower bound of the type 0 record lookup.
     */
    private fun startOfDayMillis(): Long {
        return Calendar.getInstance().apply {
            this.set(Calendar.HOUR_OF_DAY, 0)
            this.set(Calendar.MINUTE, 0)
            this.set(Calendar.SECOND, 0)
            this.set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

}
