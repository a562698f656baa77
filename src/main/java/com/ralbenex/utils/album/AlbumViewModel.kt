/*
 * Serves the device's images and videos from MediaStore to the UI as paged flows, folder
 * groupings, counts and one-shot lists, keyed by a bit-flag media type where 1 is image and 2 is
 * video. Each media type maps to a cached MediaSequence, and a combined type merges the cached
 * single-type sequences. A per-type InvalidatingPagingSourceFactory wraps that sequence in
 * MediaPagingSource, and the media, folder and bucket flows are all built on those pagers and
 * cached in viewModelScope. One Mutex is shared by the paging sources, the suspend loaders and
 * onAlbumChanged, so a change can close and drop sequences without a read running over them. When
 * observing is set, creating a paging source registers a MediaChangeObserver, whose changes
 * invalidate the affected factories so the pagers reload from fresh sequences.
 */
package com.ralbenex.utils.album

import android.app.Application
import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertHeaderItem
import androidx.paging.map
import com.ralbenex.utils.R
import com.ralbenex.utils.album.data.AllMediaFolder
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.data.MediaFolder
import com.ralbenex.utils.album.paging.MediaPagingSource
import com.ralbenex.utils.album.sequence.EmptyMediaSequence
import com.ralbenex.utils.album.sequence.MediaSequence
import com.ralbenex.utils.album.sequence.MergeMediaSequence
import com.ralbenex.utils.album.sequence.imageSequence
import com.ralbenex.utils.album.sequence.videoSequence
import com.ralbenex.utils.album.util.MediaBucketIdKey
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.media.observer.MediaChangeObserver
import app.media.observer.OnAlbumChangeListener

open class AlbumViewModel(application: Application) : AndroidViewModel(application),
    OnAlbumChangeListener {

    /**
     * Passed to every MediaPagingSource and also held by the suspend loaders and onAlbumChanged,
     * so closing and replacing sequences never overlaps a read from them.
     */
    private val mutex = Mutex()

    /**
     * Keyed by media-type flags; a combined key such as 3 holds a merge of the very sequences
     * stored under keys 1 and 2.
     */
    private var sequences = SparseArray<MediaSequence>()
    private val mediaFlows = SparseArray<Flow<PagingData<MediaFile>>>()
    private val folderFlows = SparseArray<Flow<PagingData<MediaFolder>>>()
    private val bucketFlows = mutableMapOf<MediaBucketIdKey, Flow<PagingData<MediaFile>>>()

    /**
     * One factory per media type, shared by every Pager built for that type, so invalidating it
     * refreshes the plain, folder and bucket flows of that type together.
     */
    private val factories = SparseArray<InvalidatingPagingSourceFactory<Int, MediaFile>>()

    /**
     * When true, creating a paging source asks for the content observer to be registered, which
     * release does only once.
     */
    var observing = false
    /**
     * Guards against registering the observers twice; only the closeable that unregisters them
     * resets it.
     */
    private var released = false

    /**
     * Lazy, so nothing is built until the first registration; it gets a main-looper Handler and
     * this view model as its listener.
     */
    private val contentObserver: MediaChangeObserver by lazy {
        MediaChangeObserver(this, Handler(Looper.getMainLooper()))
    }

    /**
     * Told after each onAlbumChanged has finished dropping and invalidating, even if that work
     * threw.
     */
    var callback: OnAlbumChangeListener? = null

    private fun getSequence(mediaType: Int): MediaSequence = sequences.getOrCreate(mediaType) {
        createSequence(mediaType)
    }

    private val resolver: ContentResolver
        get() = getApplication<Application>().contentResolver

    /**
     * If MediaTypes lists [1, 2] for mediaType 3, the image and video sequences are cached under 1
     * and 2 and their merge is returned. A single recognised type returns its cached sequence
     * directly, and no recognised type gives an empty sequence.
     */
    private fun createSequence(mediaType: Int): MediaSequence {
        val types = MediaTypes(mediaType).asList
        if (types.isEmpty()) {
            return EmptyMediaSequence()
        }

        // 1 is the image sequence, 2 the video sequence
        val sequences = types.mapNotNull {
            when (it) {
                1 -> this.sequences.getOrCreate(1) {
                    imageSequence(resolver)
                }
                2 -> this.sequences.getOrCreate(2) {
                    videoSequence(resolver)
                }
                else -> null
            }
        }

        if (sequences.isEmpty()) {
            return EmptyMediaSequence()
        }

        return if (sequences.size == 1) {
            sequences.single()
        } else {
            val array = sequences.toTypedArray()
            MergeMediaSequence(*array)
        }
    }

    /**
     * Reads the whole sequence on the calling thread without taking the mutex; loadMediaFolders
     * calls it while already holding the lock.
     */
    fun getMediaFiles(mediaType: Int): List<MediaFile> {
        return getSequence(mediaType).toList()
    }

    /**
     * Called by the factory each time a pager needs a source, including after invalidation, so it
     * picks up whatever sequence is cached by then.
     */
    private fun createPagingSource(mediaType: Int): MediaPagingSource {
        val sequence = getSequence(mediaType)
        if (observing) {
            // The factory may call this from a paging thread, so releaseAsync is used to get onto
            // the main thread.
            releaseAsync()
        }
        return MediaPagingSource(sequence, mutex)
    }

    private fun createPagingDataFlow(mediaType: Int): Flow<PagingData<MediaFile>> {
        val factory = factories.getOrCreate(mediaType) {
            InvalidatingPagingSourceFactory {
                createPagingSource(mediaType)
            }
        }
        // Page size 20. Each call builds a new Pager over the shared factory, and cachedIn keeps
        // the loaded pages for later collectors for the view model's lifetime.
        return Pager(PagingConfig(20), pagingSourceFactory = factory).flow.cachedIn(viewModelScope)
    }

    fun getMediaFlow(mediaType: Int): Flow<PagingData<MediaFile>> =
        mediaFlows.getOrCreate(mediaType) {
            createPagingDataFlow(mediaType)
        }

    /**
     * The cache key packs the flag into bit 0: mediaType 3 with the all folder gives 7 and without
     * it gives 6, so both variants are cached side by side.
     */
    fun getMediaFolderFlow(
        mediaType: Int,
        withAllFolder: Boolean = true,
    ): Flow<PagingData<MediaFolder>> = folderFlows.getOrCreate((mediaType shl 1) or (if (withAllFolder) 1 else 0)) {
        createMediaFolderFlow(mediaType, withAllFolder).cachedIn(viewModelScope)
    }

    /**
     * A null bucket means all media and reuses the plain flow. Otherwise a separate pager for the
     * type is filtered to one bucket and cached per type-and-bucket pair.
     */
    fun getBucketFlow(mediaType: Int, bucketId: Long?): Flow<PagingData<MediaFile>> {
        if (bucketId == null) {
            return getMediaFlow(mediaType)
        }
        val type = MediaBucketIdKey(mediaType, bucketId)
        return bucketFlows.getOrPut(type) {
            createPagingDataFlow(mediaType).map { pagingData ->
                pagingData.filter {
                    bucketId != null && it.bucketId == bucketId
                }
            }.cachedIn(viewModelScope)
        }
    }

    /**
     * release handles observer registration on the main thread; callers off the main thread get it
     * queued on Dispatchers.Main in viewModelScope.
     */
    fun releaseAsync() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            release()
        } else {
            viewModelScope.launch(Dispatchers.Main) {
                release()
            }
        }
    }

    /**
     * Registers the observers once and schedules their removal through addCloseable, which runs
     * when the view model is cleared.
     */
    private fun release() {
        if (released) {
            return
        }
        released = true
        contentObserver.registerObservers(getApplication())
        addCloseable {
            contentObserver.unregisterObservers(getApplication())
            released = false
        }
    }

    /**
     * Closes every cached sequence; a failure on one is printed and the rest are still closed.
     */
    public override fun onCleared() {
        super.onCleared()
        sequences.forEach { key, value ->
            try {
                value.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on main under the mutex. A key is affected when it shares a bit with mediaType: an
     * image change (1) drops keys 1 and 3 but keeps 2.
     */
    override fun onAlbumChanged(mediaType: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                mutex.withLock {
                    // Keys are collected here and removed after the loop, so the array is not
                    // modified while forEach walks it.
                    val removedKeys = mutableSetOf<Int>()
                    sequences.forEach { key, value ->
                        val contains = (key and mediaType) != 0
                        if (contains) {
                            removedKeys.add(key)
                            value.close()
                        }
                    }
                    LogUtils.e("removeKey", removedKeys, mediaType)
                    removedKeys.forEach {
                        sequences.remove(it)
                    }

                    // Invalidation makes each pager ask the factory for a new source, which
                    // rebuilds the just-removed sequence through getSequence.
                    factories.forEach { key, value ->
                        val contains = (key and mediaType) != 0
                        if (contains) {
                            value.invalidate()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Placed outside the lock and the try, so the listener is still told when closing
            // failed.
            callback?.onAlbumChanged(mediaType)
        }
    }

    /**
     * A stored null counts as absent, so the block runs again for that key.
     */
    inline fun <T> SparseArray<T>.getOrCreate(mediaType: Int, block: () -> T): T {
        val value = get(mediaType)
        if (value == null) {
            val created = block()
            put(mediaType, created)
            return created
        }
        return value
    }

    /**
     * Counts image rows with positive size, optionally within one bucket. From Android O the
     * selection goes through a query-args Bundle, and earlier versions use the plain selection
     * overload. A null cursor or any thrown error yields 0.
     */
    private fun countImages(bucketId: Long?): Int {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
        )

        val selection = buildString {
            append(MediaStore.Images.Media.SIZE).append(">0")
            if (bucketId != null) {
                append(" AND ")
                append(MediaStore.Images.Media.BUCKET_ID).append("=?")
            }
        }
        val selectionArgs = if (bucketId != null) {
            arrayOf(bucketId.toString())
        } else {
            emptyArray()
        }

        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val bundle = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putStringArray(
                        ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                        selectionArgs,
                    )
                }
                resolver.query(uri, projection, bundle, null)
            } else {
                resolver.query(uri, projection, selection, selectionArgs, null)
            }?.use {
                it.count
            } ?: 0
        }.getOrDefault(0)
    }

    /**
     * Same shape as countImages, but empty files are excluded by binding "0" to SIZE != ?, so the
     * args hold that 0 first and the bucket id second when one is given.
     */
    private fun countVideos(bucketId: Long?): Int {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media._ID)

        val selection = buildString {
            append(MediaStore.Video.Media.SIZE).append("!=?")
            if (bucketId != null) {
                append(" AND ")
                append(MediaStore.Video.Media.BUCKET_ID).append("=?")
            }
        }
        val selectionArgs = if (bucketId != null) {
            arrayOf("0", bucketId.toString())
        } else {
            arrayOf("0")
        }

        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val bundle = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putStringArray(
                        ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                        selectionArgs,
                    )
                }
                resolver.query(uri, projection, bundle, null)
            } else {
                resolver.query(uri, projection, selection, selectionArgs, null)
            }?.use {
                it.count
            } ?: 0
        }.getOrDefault(0)
    }

    /**
     * Sums whole-library counts: mediaType 3 gives images plus videos, and a type with neither
     * flag gives 0. Each call runs fresh queries.
     */
    fun countMedia(mediaType: Int): Int {
        var count = 0

        if (mediaType.isImageType) {
            count = countImages(null)
        }

        if (mediaType.isVideoType) {
            count += countVideos(null)
        }

        return count
    }

    /**
     * Each new PagingData generation gets an empty map and bucket set, so folder counts start over
     * after every invalidation.
     */
    fun createMediaFolderFlow(
        mediaType: Int,
        withAllFolder: Boolean = true,
    ): Flow<PagingData<MediaFolder>> {
        val video = mediaType.isVideoType
        val image = mediaType.isImageType

        // video folders are flagged 2, image folders 1
        val flags = (if (video) 2 else 0) or (if (image) 1 else 0)

        return getMediaFlow(mediaType).map { pagingData ->
            val map = mutableMapOf<Long, MediaFolder>()
            val bucketIds = mutableSetOf<Long>()
            // Forced only when withAllFolder is true. insertHeaderItem reads it as soon as a
            // generation is mapped, so countMedia runs then, and the filter fills in the thumbnail
            // later.
            val allFolder = lazy {
                AllMediaFolder(
                    flags,
                    countMedia(mediaType),
                    null,
                ).apply {
                    bucketName =
                        getApplication<Application>().resources.getString(R.string.album_recently)
                }
            }
            // Each file maps to its bucket's shared folder object, whose count keeps growing as
            // later pages load, even after that folder has been emitted.
            pagingData.map { mediaFile ->
                val bucketId = mediaFile.bucketId
                val folder = map.getOrPut(bucketId) {
                    with(mediaFile) {
                        MediaFolder(
                            mediaType = mediaType,
                            bucketId = bucketId,
                            bucketName = bucketName,
                            mediaCount = 0,
                            thumbnail = this,
                        )
                    }
                }
                folder.mediaCount++
                // notify in batches of 50 while counting
                if (folder.mediaCount % 50 == 0) {
                    folder.notifyMediaCountChanged()
                }
                folder
            }.filter { folder ->
                val firstInBucket = folder.bucketId?.let { bucketId -> bucketIds.add(bucketId) } == true
                // Only the first file of each bucket lets its folder through. Its count is
                // announced here unless the map step has just announced it at a multiple of 50.
                if (firstInBucket && folder.mediaCount % 50 != 0) {
                    folder.notifyMediaCountChanged()
                }
                // The all folder takes the thumbnail of the first folder that reaches the filter,
                // whichever bucket that is.
                if (withAllFolder) {
                    if (allFolder.value.thumbnail == null) {
                        allFolder.value.thumbnail = folder.thumbnail
                    }
                }
                firstInBucket
            }.let {
                // SOURCE_COMPLETE lets the header appear once the paging source reaches its start,
                // without waiting for a remote mediator.
                if (withAllFolder) {
                    it.insertHeaderItem(TerminalSeparatorType.SOURCE_COMPLETE, allFolder.value)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Gives the same list as getMediaFiles, but reads on IO under the mutex.
     */
    suspend fun loadMediaFiles(mediaType: Int): List<MediaFile> = withContext(Dispatchers.IO) {
        mutex.withLock {
            getSequence(mediaType).toList()
        }
    }

    /**
     * Groups folders in first-seen order and keeps each bucket's first file as its thumbnail:
     * files in buckets A, B, A give folder A with count 2 and folder B with count 1.
     */
    suspend fun loadMediaFolders(mediaType: Int): List<MediaFolder> = withContext(Dispatchers.IO) {
        mutex.withLock {
            val list = getMediaFiles(mediaType).map {
                MediaFolder(
                    mediaType = mediaType,
                    bucketId = it.bucketId,
                    bucketName = it.bucketName,
                    mediaCount = 0,
                    thumbnail = it,
                )
            }
            list.groupBy {
                it.bucketId
            }.map {
                it.value.first().apply {
                    mediaCount = it.value.size
                    notifyMediaCountChanged()
                }
            }.toList()
        }
    }

    /**
     * Scans the type's whole sequence and keeps one bucket's files, on IO under the mutex.
     */
    suspend fun loadMediaFilesByBucket(
        mediaType: Int,
        bucketId: Long,
    ): List<MediaFile> = withContext(Dispatchers.IO) {
        mutex.withLock {
            getSequence(mediaType).filter {
                it.bucketId == bucketId
            }.toList()
        }
    }

}
