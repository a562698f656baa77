/*
 * Exercises the image editor's pieces without its screen. The touch controller is built over a
 * picture view with a resumed lifecycle, and its host layout is measured and laid out at 800 x
 * 600. Touch events are then dispatched to the host. Coroutines launched on the main dispatcher
 * are pumped by idling the main looper until their callbacks set a flag. Other tests cover saving
 * the work's data and thumbnail files, background removal through the view model, and EXIF-based
 * rotation when a photo loads. The last test runs under the manifest's Application with MMKV
 * shadowed.
 */
package com.dorvoza.pettranslator.cutout

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.cutout.image.cutoutImage
import app.cutout.image.saveWork
import app.cutout.image.saveWorkPreview
import app.material.LocalStickerDataSource
import app.overlay.ValroRelView
import app.state.ListStateHolder
import app.sticker.touch.StickerTouchController
import app.storage.CacheRepository
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.BaseApp
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.bean.WorkDataBean
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import com.google.gson.Gson
import imaging.FilePaths
import java.io.File
import media.MediaSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import testing.ShadowForwardingOs
import testing.ShadowMMKV

/** The image editor removes a picture's background, puts a sticker from assets/stickers on it, moves it, and saves the work; a zoomed-in picture pans with one finger. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowForwardingOs::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * An asset path. The same string is expected back in the saved work's sticker list.
     */
    private val sticker = "file:///android_asset/stickers/accessory/accessory_1.png"

    /**
     * Polls for up to 10 seconds of wall time, idling the main looper between checks so posted
     * results can arrive. If the condition never holds, the final assert fails with "timed out".
     */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // A single-pointer event whose down time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** The editor as its screen builds it: a 400 x 300 blue picture in an 800 x 600 host, laid out. */
    private fun openEditor(): Triple<ValroRelView, StickerTouchController, View> {
        Utils.init(app)
        // The lifecycle is already RESUMED, so anything the controller ties to it is active from
        // the start.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val picture = ValroRelView(app)
        val controller = StickerTouchController(app, owner, picture, onToggleLayerPickerShown = {},
            onToggleChangeBgShown = {}, onToggleTabsShown = {}, onDismissTabs = {})
        picture.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        val host = controller.AddClipmapLayout(picture)
        // Exact 800 x 600 specs and a layout give the picture its size, so its matrix is set
        // before any touch.
        host.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        host.layout(0, 0, 800, 600)
        // Runs work posted during layout before the editor is handed out.
        ShadowLooper.idleMainLooper()
        return Triple(picture, controller, host)
    }

    @Test
    fun aStickerIsAddedMovedUndoneAndSavedWithTheWork() {
        val (picture, controller, host) = openEditor()
        var canUndo = false
        controller.setOnStateChange { undo, _ -> canUndo = undo }
        // Clears history so the sticker add is the only undo step. canUndo turning true then shows
        // that the add was recorded.
        controller.resetHistory()

        var added = false
        // addSticker runs on the main dispatcher and reports through its callback, which awaitMain
        // waits for.
        CoroutineScope(Dispatchers.Main).launch { controller.addSticker(Uri.parse(sticker), false) { added = true } }
        awaitMain { added }
        assertTrue(canUndo)

        // Drag the sticker (centred on the picture) 60 px to the right on screen.
        val centre = floatArrayOf(200f, 150f).also { picture.matrix.mapPoints(it) }
        // The drag is sent as down, two moves of 30 px each and an up, so the sticker travels 60
        // px in total.
        touch(host, MotionEvent.ACTION_DOWN, centre[0], centre[1])
        touch(host, MotionEvent.ACTION_MOVE, centre[0] + 30f, centre[1])
        touch(host, MotionEvent.ACTION_MOVE, centre[0] + 60f, centre[1])
        touch(host, MotionEvent.ACTION_UP, centre[0] + 60f, centre[1])
        val movedX = controller.withStickers { it.single().getCenterX() }
        // Index 0 of the matrix values is the x scale, so 60 screen px become 60 / scale picture
        // px. With a scale of 2, the expected centre is 200 + 30 = 230.
        assertEquals(200f + 60f / picture.matrix.let { m -> FloatArray(9).also(m::getValues)[0] }, movedX, 0.5f)
        controller.undo()
        assertEquals(200f, controller.withStickers { it.single().getCenterX() }, 0.5f)
        // Redo brings the move back, so the saved work holds the moved sticker.
        controller.redo()

        val work = WorkBean("editor-test", null, "album")
        // saveWork writes the work's data as JSON at getWorkDataPath. saveWorkPreview writes the
        // thumbnail under getThumbnailPath.
        saveWork(work, false, controller)
        saveWorkPreview(work.workName, controller, picture)
        val data = Gson().fromJson(File(FilePaths.getWorkDataPath(work.workName)).readText(), WorkDataBean::class.java)
        assertEquals(listOf(sticker), data.materialStickers.map { it.path })
        // No background removal ran in this test, so the work is not marked as a cutout.
        assertFalse(data.isCutout)
        // Exactly one thumbnail file is expected in the directory.
        val thumbnail = File(FilePaths.getThumbnailPath(work.workName)).listFiles()!!.single()
        // The thumbnail is the picture with the sticker drawn in: its centre is not the picture's blue.
        val shot = thumbnail.readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The thumbnail keeps the picture's 400 px width, so picture coordinates can be used on
        // it.
        assertEquals(400, shot.width)
        // Samples at the sticker's moved centre, in picture coordinates.
        assertNotEquals(Color.BLUE, shot.getPixel(200 + (movedX - 200f).toInt(), 150))
    }

    /**
     * Builds one event carrying two finger pointers with ids 0 and 1 on the same y. All meta,
     * button, device, edge, source and flag values are 0.
     */
    private fun touch2(view: View, action: Int, x0: Float, x1: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = arrayOf(x0, x1).map { px -> MotionEvent.PointerCoords().apply { x = px; this.y = y; pressure = 1f; size = 1f } }.toTypedArray()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun aZoomedInPictureIsDraggedWithOneFinger() {
        val (picture, _, host) = openEditor()
        // Reads the matrix afresh on every call, so values taken before and after a gesture
        // differ.
        fun values() = FloatArray(9).also(picture.matrix::getValues)
        val fitted = values()[Matrix.MSCALE_X]

        // Two fingers spread apart zoom in.
        val pointerDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        val pointerUp = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        touch(host, MotionEvent.ACTION_DOWN, 300f, 300f)
        touch2(host, pointerDown, 300f, 500f, 300f)
        // Each step moves the fingers 30 px further apart on each side, from 300/500 to 150/650,
        // widening the gap from 200 to 500 px.
        for (step in 1..5) touch2(host, MotionEvent.ACTION_MOVE, 300f - 30f * step, 500f + 30f * step, 300f)
        touch2(host, pointerUp, 150f, 650f, 300f)
        touch(host, MotionEvent.ACTION_UP, 150f, 300f)
        assertTrue(values()[Matrix.MSCALE_X] > fitted)

        // One finger then moves the picture along.
        val before = values()[Matrix.MTRANS_X]
        // The finger lands inside the zoomed picture, and four 25 px moves carry it 100 px to the
        // right.
        touch(host, MotionEvent.ACTION_DOWN, 400f, 300f)
        for (step in 1..4) touch(host, MotionEvent.ACTION_MOVE, 400f + 25f * step, 300f)
        // Asks for more than half of the 100 px that the finger travelled.
        assertTrue(values()[Matrix.MTRANS_X] - before > 50f)
        touch(host, MotionEvent.ACTION_UP, 500f, 300f)
    }

    @Test
    fun removingTheBackgroundShowsTheCutout() {
        Utils.init(app)
        // A grey picture with a red square in its middle, as picked from the album.
        val picked = File(app.cacheDir, "pet.png")
        val picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        // The red square spans 100 to 200 on both axes, so (150, 150) is inside it and (20, 20)
        // lies in the grey border.
        Canvas(picture).drawRect(100f, 100f, 200f, 200f, Paint().apply { color = Color.RED })
        // Saved as PNG so the colours come back unchanged when the image is loaded.
        picked.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val model = ImageEditViewModel(CacheRepository(LocalStickerDataSource(app), ListStateHolder()))
        model.imageUri = Uri.fromFile(picked)

        var done: Boolean? = null
        // The call's Boolean result is stored in done. It stays null until the call returns, which
        // awaitMain waits for.
        CoroutineScope(Dispatchers.Main).launch { done = cutoutImage(model, "", this, app) }
        awaitMain { done != null }

        assertEquals(true, done)
        // The editor now shows the cut-out through the library's file provider: the square kept, the border clear.
        assertEquals("${app.packageName}.utilcode.fileprovider", model.imageUri!!.authority)
        val shown = MediaSaver.loadBitmap(model.imageUri)!!
        // The square's colour survives the cut.
        assertEquals(Color.RED, shown.getPixel(150, 150))
        // Alpha 0 at the border means the background was removed rather than recoloured.
        assertEquals(0, Color.alpha(shown.getPixel(20, 20)))
    }

    @Test
    @Config(application = BaseApp::class, shadows = [ShadowMMKV::class])
    fun underTheAppAPhotoLoadsTurnedAsItsExifSays() {
        // A 300 x 200 photo whose EXIF says to turn it a quarter, loaded under the manifest's Application.
        val photo = File(app.cacheDir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The orientation tag is written into the file itself, with saveAttributes, before
        // loading.
        ExifInterface(photo).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}"); saveAttributes() }

        val shown = MediaSaver.loadBitmap(Uri.fromFile(photo))!!
        // A quarter turn swaps the sides, so 300 x 200 loads as 200 x 300.
        assertEquals(200 to 300, shown.width to shown.height)
    }
}
