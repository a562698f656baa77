/*
 * Starts PermissionActivity1 through a Compose rule and follows the camera row's stateValue. It is
 * -1 before any grant and 0 after the permission is granted and the activity is moved to STARTED
 * and back to RESUMED.
 */
package com.ralbenex.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PermissionInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The permission page lists the app's permissions and follows a grant made in the system settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionActivityTest {
    /**
     * Runs in the constructor, before the rule launches the activity, so the package manager
     * already knows the camera permission when the page reads it.
     */
    init {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Utils.init(app)
        // The device's definition of the camera permission (a dangerous, runtime one).
        shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply {
            name = Manifest.permission.CAMERA
            protectionLevel = PermissionInfo.PROTECTION_DANGEROUS
        })
    }

    @get:Rule
    val rule = createAndroidComposeRule<PermissionActivity1>()

    private fun cameraState() =
        rule.activity.permissionList.value.single { it.permissionName == Manifest.permission.CAMERA }.stateValue

    @Test
    fun cameraRowFollowsAGrantMadeInSettings() {
        rule.onNodeWithText(rule.activity.getString(R.string.permission_camera_permissions)).assertExists()
        assertEquals(-1, cameraState())

        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Stepping down to STARTED and back to RESUMED runs a fresh resume, like coming back from
        // the settings screen.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForIdle()
        assertEquals(0, cameraState())
    }
}
