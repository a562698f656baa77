package stickerdao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dorvoza.pettranslator.bean.StickersBean

/**
 * The StickersBean table: every sticker of every category, the category's className in `type`.
 */
@Dao
interface StickersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(stickers: List<StickersBean>)

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(sticker: StickersBean): Int

    @Query("SELECT * FROM StickersBean")
    suspend fun getAll(): List<StickersBean>

    @Query("DELETE FROM StickersBean")
    suspend fun deleteAll()

    /** The stickers of one category (its className), in their `order`. */
    @Query("SELECT * FROM StickersBean WHERE type = :fields ORDER BY `order`")
    fun pagingSource(fields: String): PagingSource<Int, StickersBean>
}
