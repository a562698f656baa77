/*
 * Adapts Coil's DiskLruCache to the DiskCache interface, and the suppressions give access to
 * Coil's internal members. Every key is hashed before it reaches the LRU cache. Each entry holds
 * two files, metadata at index 0 and data at index 1, and the editor and snapshot wrappers expose
 * them by those indices.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache2

import coil3.disk.DiskCache as Cache
import coil3.disk.DiskLruCache
import coil3.util.closeQuietly
import kotlin.coroutines.CoroutineContext
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/*
* 基于DiskLruCache的Disk实现
* */
internal class DiskCache(override val maxSize: Long, override val directory: Path, override val fileSystem: FileSystem, scope: CoroutineContext) :
    Cache {

    private val lruCache = DiskLruCache(
        fileSystem,
        directory,
        scope,
        maxSize,
        3,
        2, // one metadata and one data file per entry
    )

    override val size: Long
        get() = lruCache.size()

    override fun openEditor(key: String): Cache.Editor? = lruCache.edit(keyFor(key))?.let { CacheEditor(it) }
    override fun openSnapshot(key: String): Cache.Snapshot? = lruCache.get(keyFor(key))?.let { CacheSnapshot(it) }
    override fun clear() = lruCache.evictAll()
    override fun remove(key: String): Boolean = lruCache.remove(keyFor(key))
    override fun shutdown() = lruCache.closeQuietly()


    /**
     * The SHA-256 hex digest gives a fixed 64-character lowercase hex name for any key, so a key
     * of any length or character set yields a usable entry name.
     */
    private fun keyFor(key: String): String = key.encodeUtf8().sha256().hex()

    class CacheEditor(private val editor: DiskLruCache.Editor) : Cache.Editor {

        override fun commit() = editor.commit()

        override fun abort() = editor.abort()

        // Both wrappers turn their results into the sibling wrapper, so callers move between
        // editor and snapshot without touching DiskLruCache directly.
        override fun commitAndOpenSnapshot(): CacheSnapshot? = editor.commitAndGet()?.let(::CacheSnapshot)

        override val metadata: Path
            get() = editor.file(METADATA_INDEX)

        override val data: Path
            get() = editor.file(DATA_INDEX)
    }

    class CacheSnapshot(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {

        override fun closeAndOpenEditor(): CacheEditor? = snapshot.closeAndEdit()?.let(DiskCache::CacheEditor)

        override fun close() = snapshot.close()

        override val metadata: Path
            get() = snapshot.file(METADATA_INDEX)

        override val data: Path
            get() = snapshot.file(DATA_INDEX)
    }

    companion object {
        const val METADATA_INDEX = 0
        const val DATA_INDEX = 1
    }
}
