/*
 * Drives PermissionRequester against a Robolectric activity: each request idles the main looper so
 * the requester can launch the permission prompt, and answer() then plays the user's reply back
 * into the activity as an activity result. Every callback value lands in results in call order, so
 * each test asserts the whole sequence of outcomes. JUnit builds a new instance of the class for
 * each test, so each test gets its own activity and results list.
 */
package com.ralbenex.permissions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.permission.ui.BooleanRequestState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The camera request as the screens make it: granted, denied, and denied for good (settings prompt); a storage request's grant outlasts a resume. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequesterTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * setup() takes the activity through create, start and resume, so requests and compose content
     * can be launched from it at once.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private val results = mutableListOf<Boolean>()

    private fun requestCamera() {
        PermissionRequester.requestPermissionsWithCallback(activity, false, arrayOf(Manifest.permission.CAMERA)) { results.add(it) }
        // Idling runs what the request posted to the main looper, so the prompt is launched, or
        // the answer reported, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user answers the system prompt (delivered the way the system returns it). */
    private fun answer(grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        // Granting on the shadow application is what a later permission check reads; without it
        // the second request in grantedAtThePromptThenHeld would not find the camera held.
        if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val codes = IntArray(request.requestedPermissions.size) {
            if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // The prompt was started for a result; answering that same intent routes the reply to the
        // request that launched it.
        val prompt = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", codes))
        // Idling lets the requester handle the reply and call back before the caller inspects
        // results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantedAtThePromptThenHeld() {
        requestCamera()
        answer(grant = true)
        // The second request finds CAMERA already granted and reports true without a new answer.
        requestCamera()
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun deniedThenDeniedForGoodOffersTheSettingsPage() {
        requestCamera()
        answer(grant = false)
        assertEquals(listOf(false), results)

        // A second denial leads to the requester's own dialog, whose positive button carries the
        // settings label instead of a plain retry.
        requestCamera()
        answer(grant = false)
        val dialog = ShadowDialog.getLatestDialog()
        val positive = dialog.findViewById<TextView>(R.id.btn_permission_positive)!!
        assertEquals(activity.getString(R.string.label_permission_positive_setting), positive.text.toString())
        positive.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun aGrantedStorageRequestStaysGrantedWhenTheScreenResumes() {
        lateinit var storage: BooleanRequestState
        activity.setContent { storage = rememberWriteExternalStoragePermissionState(otherPermissions = arrayOf(Manifest.permission.CAMERA)) }
        rule.waitForIdle()
        storage.launchRequest()
        // Idling after launchRequest lets the prompt start before answer() looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        answer(grant = true)
        // Pausing and resuming the activity is the event the state must ride out; waitForIdle lets
        // any recomposition it causes finish before the check.
        controller.pause().resume()
        rule.waitForIdle()
        assertTrue(storage.state)
    }
}
