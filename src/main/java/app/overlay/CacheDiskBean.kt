/*
 * Couples a string key with a named disk cache, obtained from CacheDiskUtils on first diskCache
 * access; subclasses define how a value is loaded and stored.
 */
package app.overlay

import com.blankj.utilcode.util.CacheDiskUtils
import java.util.UUID

abstract class CacheDiskBean<T>(val cacheName:String, key:String="") {
    val diskCache by lazy { createUtilCache(this) }
    var key = key

    private fun createUtilCache(bean: CacheDiskBean<*>)=CacheDiskUtils.getInstance(bean.cacheName)

    /**
     * Whitespace-only keys count as blank; the generated UUID is stored, so later calls return
     * that same key.
     */
    fun ensureKey() = key.takeIf { isKeyBlank() }?.run {
        UUID.randomUUID().toString().also { key = it }
    } ?: key

    fun isKeyBlank():Boolean = key.isBlank()

    override fun toString(): String
            = "CacheDiskBean(cacheName='$cacheName', cacheKey='$key')"

    abstract fun loadValue(): T?
    abstract fun storeValue(value: T)
}
