/*
 * Turns the rows of one page query into GetStickersIdBean objects for LimitOffsetPagingSource. It
 * prepares the query and applies its bindings. It then looks up the className and data columns by
 * name once and steps through every row, converting the data text back into a list.
 */
package com.dorvoza.pettranslator.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickerBeanListConverter
import com.dorvoza.pettranslator.bean.StickersBean

class StickersIdPagingSource(
  sourceQuery: RoomRawQuery,
  dao: StickersIdDao_Impl,
  // the database owned by dao
  private val database: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<GetStickersIdBean>(sourceQuery, database, *tables) {
  /**
   * Runs on a read-only connection without a transaction. The statement is closed in the finally
   * block even when a column is missing or a row fails.
   */
  public override suspend fun convertRows(sourceQuery: RoomRawQuery, itemCount: Int): List<GetStickersIdBean> = performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(sourceQuery.sql)
      sourceQuery.getBindingFunction().invoke(_stmt)
      try {
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt,
          "className")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _result: MutableList<GetStickersIdBean> = mutableListOf()
        while (_stmt.step()) {
          val _item: GetStickersIdBean
          val _tmpClassName: String
          _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          val _tmpData: List<StickersBean>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfData)
          }
          if (_tmp != null) {
            _tmpData = StickerBeanListConverter.converterFrom(_tmp)
          } else {
            _tmpData = null
          }
          // Both a NULL data column and a null converter result end up here. Such a row makes the
          // whole page load fail instead of yielding a bean with no list.
          if (_tmpData == null) {
            error("Expected NON-NULL 'kotlin.collections.List<com.dorvoza.pettranslator.bean.StickersBean>', but it was NULL.")
          }
          _item = GetStickersIdBean(_tmpClassName,_tmpData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
  }
}
