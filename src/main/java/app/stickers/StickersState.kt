/*
 * Builds database-backed paging flows: one shared flow of sticker id entries, and one sticker flow
 * per className string. Composables collect the id list, pick an entry by index, and fetch or
 * create that entry's sticker flow through a map, so each string gets one Pager. Only the very
 * first sticker flow goes through the optional PagingCache. Other flows are cached in the given
 * scope on Dispatchers.Default, and every page item passes through updateCacheState with a Glide
 * request manager.
 */
package app.stickers

import android.content.Context
import android.util.SparseArray
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import android.annotation.SuppressLint
import app.loading.updateCacheState
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickersBean
import com.dorvoza.pettranslator.database.BaseDatabase
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class StickersState(
    private val context: Context,
    cacheScope: CoroutineScope,
    private val pagingCache: PagingCache? = null
) {

    /**
     * Flows cached here live until the given scope is cancelled.
     */
    private val scope = cacheScope + Dispatchers.Default

    private val idPagerFlow = lazy { createIdFlow() }

    var currentIndex: Int = 0
    /**
     * The first getStickersFlow call clears this, so PagingCache is consulted only once per
     * instance.
     */
    private var firstLoad = true

    private val stickerCache = lazy { newSparseArray() }
    private val flowMap = lazy { newHashMap() }

    private val glide = lazy { createGlide() }

    private fun createGlide(): RequestManager {
        return Glide.with(context)
    }

    private fun newSparseArray(): SparseArray<StickersBean> {
        return SparseArray()
    }

    private fun newHashMap(): HashMap<String, Flow<PagingData<StickersBean>>> {
        return HashMap()
    }

    private fun doNothing() {}

    fun getIdFlow(): Flow<PagingData<GetStickersIdBean>> {
        return idPagerFlow.value
    }

    private fun createIdFlow(): Flow<PagingData<GetStickersIdBean>> {
        return Pager(PagingConfig(pageSize = 20)) {
            createIdSource()
        }.flow
            .cachedIn(scope)
    }

    private fun createIdSource(): PagingSource<Int, GetStickersIdBean> {
        return BaseDatabase.getDatabase(context).getStickersIdDao().pagingSource()
    }

    private fun createStickerSource(fields: String): PagingSource<Int, StickersBean> {
        return BaseDatabase.getDatabase(context).getStickersDao().pagingSource(fields)
    }

    @Composable
    @Stable
    fun getIdLazyPagingItems(): LazyPagingItems<GetStickersIdBean> {
        return getIdFlow().collectAsLazyPagingItems()
    }

    @Composable
    @Stable
    fun getLazyPagingItems(index: Int, data: LazyPagingItems<GetStickersIdBean>): LazyPagingItems<StickersBean>? {
        // A negative index gives null, and so does a missing item or a null className, through the
        // overload below.
        return if (index >= 0) getLazyPagingItems(data[index]?.className) else null
    }

    @Composable
    @Stable
    fun getLazyPagingItems(fields: String?): LazyPagingItems<StickersBean>? {
        if (fields == null) return null
        // remember keys on fields and the map outlives composition, so returning to a className
        // reuses its cached flow instead of building a new Pager.
        val flow = remember(fields) { getFlowMap().getOrPut(fields) { getStickersFlow(fields) } }
        return flow.collectAsLazyPagingItems()
    }

    fun getStickerCache() = stickerCache.value

    fun getFlowMap() = flowMap.value

    @SuppressLint("FlowOperatorInvokedInComposition")
    fun getStickersFlow(fields: String): Flow<PagingData<StickersBean>> {
        // Captured before the flag is cleared, so the final step still knows this was the first
        // call.
        val isFirstLoad = firstLoad
        if (isFirstLoad) {
            firstLoad = false
            pagingCache?.getCachedFlow(fields)
                ?.let {
                    return it
                }
        }
        return Pager(PagingConfig(pageSize = 20)) {
            createStickerSource(fields)
        }.flow.map { pagingData ->
            // Warms the image cache for each sticker; every item is kept
            pagingData.filter {
                updateCacheState(it, glide.value)
                true
            }
        }.let {
            // On the first call, PagingCache keeps the flow only if it holds no key yet; otherwise
            // it cancels its job and caches the flow in scope.
            if (isFirstLoad) pagingCache?.cacheFlow(fields, it, scope) ?: it.cachedIn(scope) else it.cachedIn(scope)
        }
    }

}
