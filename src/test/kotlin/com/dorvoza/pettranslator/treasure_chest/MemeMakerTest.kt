/*
 * Runs the meme maker end to end under Robolectric with native graphics. It writes a solid red PNG
 * into the cache and passes its file URI to MemeMakeActivity. It then taps Save through the
 * Compose rule and polls the meme folder until one decodable image appears. The saved bitmap's
 * width and centre pixel are checked against the source picture, and the activity's result code is
 * read once it has finished.
 */
package com.dorvoza.pettranslator.treasure_chest

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.treasure_chest.activity.MemeMakeActivity
import imaging.ChannelUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.ShadowMMKV

/** The meme maker: a picture opens as the meme's background and Save writes the meme into the meme folder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xxhdpi", shadows = [ShadowMMKV::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemeMakerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aPictureIsSavedAsAMeme() {
        Utils.init(app)
        ChannelUtils.setChannel("huawei")
        val picture = File(app.cacheDir, "meme-bg.png")
        picture.outputStream().use {
            // The picture is 120×90 and solid red, so if the background keeps its size, the saved
            // meme is 120 wide and its centre (60, 45) is red.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val memeDir = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/meme")
        // The folder is cleared first so that a file left by an earlier run cannot satisfy the
        // wait below.
        memeDir.deleteRecursively()
        val intent = Intent(app, MemeMakeActivity::class.java)
            .putExtra(MemeMakeActivity.EXTRA_STICKER_BG_URI, Uri.fromFile(picture).toString())
        ActivityScenario.launchActivityForResult<MemeMakeActivity>(intent).use { scenario ->
            rule.waitForIdle()
            rule.onNodeWithText("Save").performClick()
            var meme: Bitmap? = null
            rule.waitUntil(10_000) {
                // singleOrNull gives null while the folder is missing, empty or holds more than
                // one file. A file that is only partly written fails to decode, and that also
                // keeps the wait going.
                val saved = memeDir.listFiles()?.singleOrNull()?.readBytes()
                meme = saved?.let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
                meme != null
            }
            val shot = meme!!
            assertEquals(120, shot.width)
            assertEquals(Color.RED, shot.getPixel(60, 45))
            // After a save the page reports success to its host and closes.
            rule.waitForIdle()
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
    }
}
