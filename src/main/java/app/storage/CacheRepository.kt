/*
 * Serves the local sticker category list and caches it in the shared ListStateHolder. loadAll and
 * observeItems return the cached list when it has items and otherwise load from the data source
 * and store the result. refresh always reloads. All loading runs on Dispatchers.IO.
 */
package app.storage

import app.material.LocalStickerDataSource
import app.model2.StickerCategory
import app.state.ListStateHolder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

@Singleton
class CacheRepository @Inject constructor(
    private val dataSource: LocalStickerDataSource,
    private val cache: ListStateHolder
) {
    suspend fun loadAll(): List<StickerCategory> = withContext(Dispatchers.IO) {
        // return@withContext leaves only the IO block, handing back the cached list without
        // touching the data source.
        if (cache.hasItems()) return@withContext cache.items.value
        val data = dataSource.loadStickers()
        cache.replaceItems(data)
        data
    }

    /**
     * Cold flow: each collection repeats the cache check and emits exactly one list.
     */
    fun observeItems(): Flow<List<StickerCategory>> = flow {
        if (cache.hasItems()) {
            emit(cache.items.value)
        } else {
            val data = dataSource.loadStickers()
            cache.replaceItems(data)
            emit(data)
        }
    }.flowOn(Dispatchers.IO)

    suspend fun refresh(): List<StickerCategory> = withContext(Dispatchers.IO) {
        // Because the cache is cleared first, a failing load leaves it empty, so the next loadAll
        // or observeItems call loads again.
        cache.clear()
        val data = dataSource.loadStickers()
        cache.replaceItems(data)
        data
    }
}
