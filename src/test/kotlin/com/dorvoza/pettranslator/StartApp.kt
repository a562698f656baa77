package com.dorvoza.pettranslator

import accountserver.LocalAccountServer
import adconfigserver.AdConfigServer
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import storageserver.LocalStorageServer
import testing.ShadowForwardingOs
import testing.ShadowMMKV
import testing.StandInRunner
import java.io.File

/**
 * Starts the app as Android would: the Application named in the manifest, then the launcher activity
 * (or the activity named by -Dactivity=fully.qualified.Name), prints the texts on screen (views and
 * Compose semantics, and a dialog's when one shows) and writes a screenshot to target/screen.png.
 * When the first screen shows the privacy dialog, it taps Agree and does the same for the activity
 * that opens (target/screen-2.png). Run by the README's start command; surefire leaves it out.
 * It first starts the stand-ins the settings ask for (stubs/: pettranslator.storage.url or pettranslator.adconfig.url
 * set to "local", and through its runner, before the Application is created, -Daccounts.localServer=true), and
 * at the end prints the paths the account stand-in received.
 */
@RunWith(StandInRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [ShadowMMKV::class, ShadowForwardingOs::class])
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val name = System.getProperty("activity")
        val intent = if (name.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        else Intent().setComponent(ComponentName(context.packageName, name))
        println("application: ${context.javaClass.name}")
        var next: Intent? = null
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            settle()
            scenario.onActivity { activity ->
                show(activity, "target/screen.png", withDialog = true)
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing) {
                    val agree = dialog.window!!.decorView.findViewById<View>(R.id.tv_agree)
                    if (agree != null) {
                        println("tap: ${(agree as? TextView)?.text}")
                        agree.performClick()
                    }
                }
            }
            settle()
            scenario.onActivity { activity -> next = shadowOf(activity).nextStartedActivity }
        }
        next?.let { started ->
            ActivityScenario.launch<Activity>(started).use { scenario ->
                settle()
                scenario.onActivity { activity -> show(activity, "target/screen-2.png", withDialog = false) }
            }
        }
        LocalAccountServer.requests.toList().forEach { println("account stand-in received: $it") }
    }

    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper() }

    private fun show(activity: Activity, png: String, withDialog: Boolean) {
        println("activity: ${activity.javaClass.name}")
        val root = activity.window.decorView
        texts(root).forEach { println("text: $it") }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { withDialog && it.isShowing }
        if (dialog != null) {
            texts(dialog.window!!.decorView).forEach { println("dialog text: $it") }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        if (dialog != null) {
            val dialogView = dialog.window!!.decorView
            val canvas = Canvas(bitmap)
            canvas.translate(((root.width - dialogView.width) / 2).toFloat(), ((root.height - dialogView.height) / 2).toFloat())
            dialogView.draw(canvas)
        }
        File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $png")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // A Compose root also holds the views of its AndroidView interop (e.g. a hosted fragment).
        view is ViewRootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode) +
            (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semanticsTexts(node: SemanticsNode): List<String> {
        val own = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        return own.filter { it.isNotBlank() } + node.children.flatMap { semanticsTexts(it) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // These two only set their setting to their address, which the app's classes read when they load.
            LocalStorageServer.startIfRequested()
            AdConfigServer.startIfRequested()
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            println("${result.runCount - result.failureCount} passed, ${result.failureCount} failed")
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
