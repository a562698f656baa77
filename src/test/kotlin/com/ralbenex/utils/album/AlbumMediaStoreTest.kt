/*
 * Runs the album's folder listing and image paging against FakeMediaStore, a content provider
 * registered under MediaStore.AUTHORITY that answers every query from one in-memory SQLite table.
 * fillStore seeds it before each test with twenty images in bucket Camera, five in Pets and one
 * empty Pets file; date_modified grows with the id, so higher ids are newer. The tests read
 * through the ordinary content resolver, so the album code's own projections, selections and sort
 * orders run as SQL on that table.
 */
package com.ralbenex.utils.album

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.ralbenex.utils.album.paging.MediaPagingSource
import com.ralbenex.utils.album.sequence.imageSequence
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The device's image store as the test fills it: one table behind the "media" authority. */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so every provider instance starts with an empty
        // table.
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER, " +
                "bucket_display_name TEXT, mime_type TEXT, date_modified INTEGER, _size INTEGER)"
        )
        return true
    }

    /**
     * The uri is ignored, so any content uri under the authority reads the images table, and the
     * caller's projection, selection and sort order must name its columns.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Answers the inserted row's uri, with the new row id as its last segment.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, db.insert("images", null, values).toString())

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** The album lists the device's images by folder (bucket) and in pages of the paging source. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumMediaStoreTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun fillStore() {
        Utils.init(app) // as the application does at start
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        fun add(id: Int, bucket: Long, bucketName: String, size: Long) = app.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put("_id", id); put("_data", "/sdcard/DCIM/$bucketName/$id.jpg"); put("_display_name", "$id.jpg")
                put("bucket_id", bucket); put("bucket_display_name", bucketName); put("mime_type", "image/jpeg")
                put("date_modified", 1_000L + id); put("_size", size)
            })
        // Example: id 20 gets date_modified 1020 and id 25 gets 1025, so Pets holds the newest
        // listed image.
        for (id in 1..20) add(id, 1L, "Camera", 100)
        for (id in 21..25) add(id, 2L, "Pets", 100)
        add(26, 2L, "Pets", 0) // an empty file is not listed
    }

    @Test
    fun foldersCountTheirImagesNewestFirst() = runBlocking {
        val folders = AlbumViewModel(app).loadMediaFolders(1)
        // Pets leads because its newest image, 25, is newer than Camera's 20; its count of 5
        // leaves out the empty id 26.
        assertEquals(listOf("Pets" to 5, "Camera" to 20), folders.map { it.bucketName to it.mediaCount })
        assertEquals("25.jpg", folders[0].thumbnail!!.displayName)
    }

    @Test
    fun imagesComeInPages() = runBlocking {
        val source = MediaPagingSource(imageSequence(app.contentResolver), Mutex())
        // A null key starts from the beginning; loading 20 of the 25 listed images gives ids 25
        // down to 6.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(20, first.data.size)
        assertEquals("25.jpg", first.data.first().displayName)
        val second = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 20, false)) as PagingSource.LoadResult.Page
        assertEquals((5 downTo 1).map { "$it.jpg" }, second.data.map { it.displayName })
        // The second page holds the remaining five, fewer than asked, and carries no next key.
        assertEquals(null, second.nextKey)
    }
}
