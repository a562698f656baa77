/*
 * Keeps at most one cached sticker paging flow for one key, tied to a supervisor job that is a
 * child of the cache scope's job. Only the first cacheFlow call, made while no key is set and no
 * job exists, records the key and caches the flow in that job. Every later call cancels the job
 * and caches in the caller's scope instead.
 */
package app.stickers

import androidx.compose.ui.node.Ref
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dorvoza.pettranslator.bean.StickersBean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.job
import kotlinx.coroutines.plus

internal class PagingCache(private val cacheScope: CoroutineScope) {

    private val lazyScope = lazy { createScope() }

    private val flowRef = Ref<Flow<PagingData<StickersBean>>>()
    var currentKey: String? = null

    // Child job of the cache scope that owns the single cached flow
    private fun createScope(): CompletableJob {
        return SupervisorJob(cacheScope.coroutineContext.job)
    }

    fun getCachedFlow(key: String): Flow<PagingData<StickersBean>>? {
        // Once the job exists, a different key cancels it, so the stored flow is never returned
        // again.
        if (currentKey != key) {
            if (lazyScope.isInitialized()) lazyScope.value.cancel()
            return null
        }
        return if (lazyScope.isInitialized() && lazyScope.value.isActive) flowRef.value else null
    }

    fun cacheFlow(key: String, flow: Flow<PagingData<StickersBean>>, otherCacheScope: CoroutineScope): Flow<PagingData<StickersBean>> {
        if (currentKey == null && !lazyScope.isInitialized()) {
            currentKey = key
            val scope = lazyScope.value
            flow.cachedIn(this.cacheScope + scope).also {
                flowRef.value = it
                return it
            }
        }
        if (lazyScope.isInitialized()) lazyScope.value.cancel()
        return flow.cachedIn(otherCacheScope)
    }

}
