/*
 * Stores sticker categories in the GetStickersIdBean table, each row holding a class name and its
 * sticker list kept as text. Inserts and updates go through the adapters made in init, and getAll
 * turns each row's data column back into a list with StickerBeanListConverter. deleteAll clears
 * the table, and pagingSource hands an unfiltered query to StickersIdPagingSource. Every call runs
 * through performSuspending on the given database, and each prepared statement is closed in a
 * finally block.
 */
package com.dorvoza.pettranslator.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickerBeanListConverter
import com.dorvoza.pettranslator.bean.StickersBean
import kotlin.reflect.KClass
import stickerdao.StickersIdDao

@Suppress("UNCHECKED_CAST")
public class StickersIdDao_Impl(
  __db: RoomDatabase,
) : StickersIdDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfGetStickersIdBean: StickersIdInsertAdapter

  private val __updateAdapterOfGetStickersIdBean: StickersIdUpdateAdapter
  init {
    this.__db = __db
    this.__insertAdapterOfGetStickersIdBean = StickersIdInsertAdapter()
    this.__updateAdapterOfGetStickersIdBean = StickersIdUpdateAdapter()
  }

  public override suspend fun insertAll(categories: List<GetStickersIdBean>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGetStickersIdBean.insert(_connection, categories)
  }

  public override suspend fun update(category: GetStickersIdBean): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    // Adds the update adapter's return value to 0, so the result is that adapter's count for this
    // category.
    _result += __updateAdapterOfGetStickersIdBean.handle(_connection, category)
    _result
  }

  public override suspend fun getAll(): List<GetStickersIdBean> {
    val _sql: String = "SELECT * FROM GetStickersIdBean"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<GetStickersIdBean> = mutableListOf()
        while (_stmt.step()) {
          val _tmpClassName: String = _stmt.getText(_columnIndexOfClassName)
          // A NULL data column stays null and skips the converter; text is passed to converterFrom
          // to rebuild the list.
          val _tmp: String? = if (_stmt.isNull(_columnIndexOfData)) null else _stmt.getText(_columnIndexOfData)
          val _tmpData: List<StickersBean>? = if (_tmp == null) null else StickerBeanListConverter.converterFrom(_tmp)
          // A null list throws IllegalStateException through error(), so one bad row fails the
          // whole getAll instead of being skipped; the finally still closes the statement.
          if (_tmpData == null) {
            error("Expected NON-NULL 'kotlin.collections.List<com.dorvoza.pettranslator.bean.StickersBean>', but it was NULL.")
          }
          _result.add(GetStickersIdBean(_tmpClassName,_tmpData))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM GetStickersIdBean"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun pagingSource(): PagingSource<Int, GetStickersIdBean> {
    val _sql: String = "SELECT * FROM GetStickersIdBean"
    // No arguments to bind, so the query is made without a binder and passed on unexecuted.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
    return StickersIdPagingSource(_rawQuery, this, __db, "GetStickersIdBean")
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
