/*
 * requestPermissions handles each missing permission in a single call. It asks for notifications
 * through the system dialog with request code 1001, and it opens the settings screen for exact
 * alarms. Both steps can run in the same call, so the settings screen may open while the dialog is
 * still pending.
 */
package storage.prefs

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The runtime permissions the task reminders need: posting notifications (API 33+) and scheduling
 * exact alarms (API 31+, granted on the system's settings page).
 */
object PermissionManager {

    private const val REQUEST_CODE = 1001

    fun requestPermissions(activity: Activity) {
        // Below API 33, posting notifications needs no runtime grant, so the check is skipped
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is asynchronous: its result reaches the activity's permission callback
            // with REQUEST_CODE.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
        // canScheduleExactAlarms exists only from API 31, which is why this version check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = activity.getSystemService(AlarmManager::class.java)
            if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                // The intent carries this app's package URI, so the settings screen opens on the
                // app's own exact-alarm toggle.
                activity.startActivity(
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.packageName))
                )
            }
        }
    }
}
