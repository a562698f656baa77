/*
 * Checks the stickers Room database through its two DAOs. Categories are inserted with an embedded
 * sticker list, and stickers carry a category string and a sort order. The stickers' paging source
 * is read page by page for one category, and a reinsert with an existing id replaces that row. The
 * test then reads the category list back whole and clears the stickers table.
 */
package app.stickers

import android.app.Application
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickersBean
import com.dorvoza.pettranslator.database.BaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sticker categories and their stickers are stored in the stickers database and paged back from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickersDatabaseTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun storesCategoriesAndPagesTheirStickersInOrder() = runBlocking {
        val db = BaseDatabase.getDatabase(app)
        val cats = """{"en":"Cats"}"""
        // The second argument to sticker() sets the category string stored with the sticker, and
        // the third argument sets its sort order; the other fields are fixed or derived from the
        // id.
        fun sticker(id: Int, type: String, order: Int) = StickersBean(id, "s$id.png", "b$id.png", 0, id % 2, 0, type, order)
        // Three stickers share the cats category, with orders 3, 1 and 2; sticker 3 belongs to
        // "dogs" and must never appear in a cats page.
        val stickers = listOf(sticker(1, cats, 3), sticker(2, cats, 1), sticker(3, "dogs", 2), sticker(4, cats, 2))
        db.getStickersIdDao().insertAll(listOf(GetStickersIdBean(cats, stickers.take(2)), GetStickersIdBean("dogs", emptyList())))
        db.getStickersDao().insertAll(stickers)
        // Reinserting id 1 with order 4 moves it from the middle of the cats order to the end.
        db.getStickersDao().insertAll(listOf(sticker(1, cats, 4))) // same id: replaced

        // A refresh with no key and a load size of 2 returns the two lowest orders, ids 2 (order
        // 1) and 4 (order 2).
        val page = db.getStickersDao().pagingSource(cats).load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(2, 4), page.data.map { it.id })
        // Appending from the first page's nextKey returns what remains: id 1, now at order 4.
        val next = db.getStickersDao().pagingSource(cats).load(PagingSource.LoadParams.Append(page.nextKey!!, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1), next.data.map { it.id })
        val categories = db.getStickersIdDao().pagingSource().load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(cats, "dogs"), categories.data.map { it.className })
        assertEquals(listOf("b1.png", "b2.png"), categories.data[0].data.map { it.big }) // the list column comes back whole
        // The category name is the JSON text {"en":"Cats"}, and languageBean reads the "en" entry
        // from it.
        assertEquals("Cats", categories.data[0].languageBean.getLanguage("en"))

        db.getStickersDao().deleteAll()
        // After deleteAll, getAll returns an empty list rather than null.
        assertEquals(emptyList<StickersBean>(), db.getStickersDao().getAll())
    }
}
