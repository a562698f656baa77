/*
 * Checks the album picker against a fake MediaStore holding four small JPEG files. The images are
 * listed newest first, then tapped through AlbumSelectionUtil against the picker's minimum and
 * maximum. A file is deleted before confirming, and a confirm then finds the selection invalid.
 * Two view models are involved: AlbumViewModel reads the media rows, and AppAlbumViewModel holds
 * the selection that toggleSelection and confirmSelection change.
 */
package app.album

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.album.viewmodel.AppAlbumViewModel
import com.dorvoza.pettranslator.album.viewmodel.mediaList
import com.ralbenex.utils.album.AlbumViewModel
import com.ralbenex.utils.album.FakeMediaStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The album picker lists the device's images and picks some of them, within the screen's limits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumPickerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun picksImagesUpToTheLimitAndDropsOnesGoneFromDisk() = runBlocking {
        Utils.init(app)
        // Registers FakeMediaStore under the MediaStore authority, so the inserts below and the
        // later query by AlbumViewModel both reach it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        for (id in 1..4) app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // Each image gets a real three-byte file in the cache dir, so deleting one later makes
            // that image missing from disk.
            val file = File(app.cacheDir, "$id.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            // the device opens an image's uri on its file
            shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$id")) { file.inputStream() }
            put("_id", id); put("_data", file.path); put("_display_name", file.name); put("bucket_id", 1L)
            // date_modified rises with the id (1001 to 1004), which is what puts image 4 first in
            // the listing.
            put("bucket_display_name", "Camera"); put("mime_type", "image/jpeg"); put("date_modified", 1_000L + id); put("_size", 3L)
        })
        val images = AlbumViewModel(app).loadMediaFiles(1).map { it.uri } // newest first: 4, 3, 2, 1
        assertEquals(4, images.size)
        // multi-choice, 1 to 2 images, image 4 chosen on an earlier visit
        val viewModel = AppAlbumViewModel().apply { updateState(true, false, 1, 2, 1, listOf(images[0])) }
        var picked: List<Uri>? = null
        // Every image is tapped once; the last tap finds the two-image maximum already reached and
        // is refused.
        images.forEach { AlbumSelectionUtil.toggleSelection(it, viewModel) { picked = it } }
        assertEquals(images.subList(1, 3), viewModel.mediaList) // 4 already chosen, 1 over the limit
        AlbumSelectionUtil.toggleSelection(images[1], viewModel) { picked = it } // a second tap deselects
        // Deleting 2.jpg makes the only selected image missing when the selection is confirmed.
        File(app.cacheDir, "2.jpg").delete()
        AlbumSelectionUtil.confirmSelection(viewModel, app) { picked = it }
        assertEquals(null, picked) // image 2 is gone: the selection is cleared, nothing is returned
        assertEquals(emptyList<Uri>(), viewModel.mediaList)
        // Image 1's file still exists, so this single pick passes the one-image minimum and is
        // returned on confirm.
        AlbumSelectionUtil.toggleSelection(images[3], viewModel) { picked = it }
        AlbumSelectionUtil.confirmSelection(viewModel, app) { picked = it }
        assertEquals(listOf(images[3]), picked)
    }
}
