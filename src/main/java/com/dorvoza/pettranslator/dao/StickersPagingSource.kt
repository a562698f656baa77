/*
 * Turns the rows of one page query into StickersBean objects for LimitOffsetPagingSource. It
 * prepares the query, applies its bindings and resolves all eight column indexes by name before
 * the first row. It then reads each row into a new bean and closes the statement in the finally
 * block.
 */
package com.dorvoza.pettranslator.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.StickersBean

class StickersPagingSource(
  sourceQuery: RoomRawQuery,
  dao: StickersDao_Impl,
  // the database owned by dao
  private val database: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<StickersBean>(sourceQuery, database, *tables) {
  /**
   * Uses a read-only connection with no transaction. getColumnIndexOrThrow fails the load if the
   * result lacks any of the listed columns.
   */
  public override suspend fun convertRows(sourceQuery: RoomRawQuery, itemCount: Int): List<StickersBean> = performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(sourceQuery.sql)
      sourceQuery.getBindingFunction().invoke(_stmt)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSmall: Int = getColumnIndexOrThrow(_stmt, "small")
        val _columnIndexOfBig: Int = getColumnIndexOrThrow(_stmt, "big")
        val _columnIndexOfViewNum: Int = getColumnIndexOrThrow(_stmt, "viewNum")
        val _columnIndexOfPay: Int = getColumnIndexOrThrow(_stmt, "pay")
        val _columnIndexOfStyle: Int = getColumnIndexOrThrow(_stmt, "style")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<StickersBean> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickersBean
          val _tmpId: Int
          // Integer columns are read as Long and narrowed with toInt, so a stored value outside
          // the Int range comes back truncated; for example, 4294967297 becomes 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSmall: String
          _tmpSmall = _stmt.getText(_columnIndexOfSmall)
          val _tmpBig: String
          _tmpBig = _stmt.getText(_columnIndexOfBig)
          val _tmpViewNum: Int
          _tmpViewNum = _stmt.getLong(_columnIndexOfViewNum).toInt()
          val _tmpPay: Int
          _tmpPay = _stmt.getLong(_columnIndexOfPay).toInt()
          val _tmpStyle: Int
          _tmpStyle = _stmt.getLong(_columnIndexOfStyle).toInt()
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          // The arguments are positional, so their order must match the StickersBean constructor.
          _item = StickersBean(_tmpId,_tmpSmall,_tmpBig,_tmpViewNum,_tmpPay,_tmpStyle,_tmpType,_tmpOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
  }
}
