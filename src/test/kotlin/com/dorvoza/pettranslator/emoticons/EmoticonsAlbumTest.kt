package com.dorvoza.pettranslator.emoticons

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.data.PhotoAlbum
import app.emoticon.copyUrisToFiles
import app.material.MaterialStore
import app.storage.MaterialRepository
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.emoticons.viewmodel.AlbumEditViewModel
import com.dorvoza.pettranslator.emoticons.viewmodel.AlbumEditViewModel.AlbumEditState
import com.dorvoza.pettranslator.emoticons.viewmodel.MaterialEditViewModel
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import app.material.LocalStickerDataSource
import app.state.ListStateHolder
import app.storage.CacheRepository
import com.dorvoza.pettranslator.viewmodel.PhotoAlbumViewModel
import imaging.FilePaths
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Jobs 5 and 6: images imported or shot land in the work folder and the photo_album table, grouped by date. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmoticonsAlbumTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use asks AppDatabase.getInstance() afresh.
     */
    private val dao get() = AppDatabase.getInstance().photoAlbumDao()

    @Before
    fun setUp() {
        Utils.init(app)
    }

    /**
     * Runs queued main-looper work every 10 ms until the condition holds or 5 s pass. It then
     * asserts once more, so a timeout fails here as "timed out" rather than in a later, less clear
     * assertion.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** A picture as the gallery would hand it over. */
    private fun galleryImage(name: String): Uri {
        val file = File(app.cacheDir, name)
        // An 8 × 8 blank bitmap is enough for a decodable PNG.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun groups() = runBlocking { dao.queryAllGroupedByDateFlow().first() }

    @Test
    fun importedImagesAreListedUnderTodayAndOneCanBeDeleted() {
        // Rows created before this moment are filtered out below, so leftovers in today's group
        // don't change the count.
        val before = System.currentTimeMillis()
        val model = AlbumEditViewModel(app, MaterialRepository(MaterialStore(app)))
        model.importUris(listOf(galleryImage("a.png"), galleryImage("b.png")))
        awaitMain { model.state.value != null }
        assertEquals(AlbumEditState.ImportSuccess(2), model.state.value)

        // Single-digit months and days stay unpadded, matching the dateGroup keys the scan test
        // expects.
        val today = SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(Date())
        val imported = groups().single { it.dateGroup == today }.photos.filter { it.createTime >= before }
        assertEquals(2, imported.size)
        // Each imported copy sits directly in the work folder, not in a subfolder.
        imported.forEach { assertTrue(File(it.filePath).parentFile == File(FilePaths.getWorkDir())) }

        // Without clearing, the awaitMain below would return at once on the stale ImportSuccess.
        model.clearState()
        val gone = imported.first()
        model.deleteSelected(setOf(gone.id))
        awaitMain { model.state.value != null }
        assertEquals(AlbumEditState.DeleteSuccess(1), model.state.value)
        // After the delete, the row and its file are gone while the other import stays.
        assertNull(runBlocking { dao.getById(gone.id) })
        assertFalse(File(gone.filePath).exists())
        assertNotNull(runBlocking { dao.getById(imported.last().id) })
    }

    @Test
    fun scanGroupsWorkFolderFilesByTheirDay() {
        val dir = File(FilePaths.getWorkDir(), "scan").apply { mkdirs() }
        val day1 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-03-05 10:00")!!.time
        val day2 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-03-06 09:00")!!.time
        File(dir, "one.png").apply { writeBytes(byteArrayOf(1)); setLastModified(day1) }
        // Same day as one.png but an hour later. The uppercase extension must still count as an
        // image.
        File(dir, "two.PNG").apply { writeBytes(byteArrayOf(1)); setLastModified(day1 + 3_600_000) }
        File(dir, "three.jpg").apply { writeBytes(byteArrayOf(1)); setLastModified(day2) }
        // A non-image file the scan must ignore.
        File(dir, "notes.txt").writeText("not an image")

        runBlocking { PhotoAlbumViewModel().scanPhotos() }

        val byDay = groups().associate { g -> g.dateGroup to g.photos.map(PhotoAlbum::fileName) }
        // Within a day the newer file comes first: two.PNG, an hour later, precedes one.png.
        assertEquals(listOf("two.PNG", "one.png"), byDay["2024-3-5"])
        assertEquals(listOf("three.jpg"), byDay["2024-3-6"])
        assertTrue(byDay.values.none { "notes.txt" in it })
    }

    @Test
    fun importedMaterialsAreListedForTheEditorAndOneCanBeDeleted() {
        val paths = copyUrisToFiles(app, listOf(galleryImage("m1.png"), galleryImage("m2.png")))
        assertEquals(2, paths.size)
        val editor = ImageEditViewModel(CacheRepository(LocalStickerDataSource(app), ListStateHolder()))
        editor.loadLocalFiles()
        // containsAll rather than equality, since the folder may already hold other files.
        awaitMain { editor.files.map { it.absolutePath }.containsAll(paths) }

        val materials = MaterialEditViewModel()
        // Deletes by path. One removed and one kept shows only the selected file is touched.
        materials.deleteFiles(setOf(paths.first()))
        awaitMain { materials.state.value != null }
        assertEquals(MaterialEditViewModel.EditState.DeleteSuccess(1), materials.state.value)
        assertFalse(File(paths.first()).exists())
        assertTrue(File(paths.last()).exists())
    }
}
