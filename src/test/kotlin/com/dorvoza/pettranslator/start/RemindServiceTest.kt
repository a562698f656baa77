package com.dorvoza.pettranslator.start

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.data.TaskRecord
import com.dorvoza.pettranslator.activity.MainActivity
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.service.RemindService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.ShadowMMKV

/** The reminder service posts a notification for a task past due and not done; tapping it opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMMKV::class])
class RemindServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pastDueOpenTaskIsNotified() {
        // The service pushes while the current minute holds startTime + 5 h 30 (one of its windows).
        if (System.currentTimeMillis() % 60_000 > 50_000) Thread.sleep(11_000)
        val minute = System.currentTimeMillis() / 60_000 * 60_000
        val now = System.currentTimeMillis()
        val dueAt = minute + 30_000 - (5 * 60 + 30) * 60_000L
        // Id 1 is also the id of the service's own (foreground) notification.
        val task = TaskRecord("Walk the dog", 30, 1, dueAt, 0, createTime = now, updateTime = now, id = 1L)
        val id = runBlocking { AppDatabase.getInstance().petDao().insertRecord(task) }
        // The database is a process-wide singleton: the task must not outlive this test.
        try {
            assertReminderOpensMain()
        } finally {
            runBlocking { AppDatabase.getInstance().petDao().deleteRecord(task.copy(id = id)) }
        }
    }

    private fun assertReminderOpensMain() {
        val service = Robolectric.buildService(RemindService::class.java).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun reminder() = notifications.allNotifications.firstOrNull {
            it.extras.getCharSequence(Notification.EXTRA_TITLE)?.endsWith(":Walk the dog") == true
        }
        val until = System.currentTimeMillis() + 10_000
        while (reminder() == null && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val posted = reminder()
        assertTrue("no reminder posted", posted != null)
        val opens = shadowOf(posted!!.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        // The reminder is posted beside the service's own notification, not in its place.
        val own = shadowOf(service.get()).lastForegroundNotification
        assertTrue("the service's notification was replaced", notifications.allNotifications.any { it === own })
        // Its check loop runs until the service is destroyed; it must not outlive the test either.
        service.destroy()
    }
}
