/*
 * Room access to the sticker-category table: a bulk insert, a single-row update, a full read, a
 * full delete and a paging source over every row.
 */
package stickerdao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dorvoza.pettranslator.bean.GetStickersIdBean

/**
 * The GetStickersIdBean table: one row per sticker category, keyed by className.
 */
@Dao
interface StickersIdDao {

    /**
     * With REPLACE, a category whose key is already stored overwrites that row instead of failing
     * the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(categories: List<GetStickersIdBean>)

    /**
     * Returns the number of rows updated, which is 0 when no stored row has the category's key.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(category: GetStickersIdBean): Int

    @Query("SELECT * FROM GetStickersIdBean")
    suspend fun getAll(): List<GetStickersIdBean>

    @Query("DELETE FROM GetStickersIdBean")
    suspend fun deleteAll()

    /**
     * The query has no ORDER BY, so the page order is whatever SQLite returns.
     */
    @Query("SELECT * FROM GetStickersIdBean")
    fun pagingSource(): PagingSource<Int, GetStickersIdBean>
}
