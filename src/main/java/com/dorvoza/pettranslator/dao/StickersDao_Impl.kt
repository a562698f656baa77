/*
 * Reads and writes sticker rows in the StickersBean table through Room. Bulk insert and single-row
 * update go through the two adapters made in init; getAll maps every row into a StickersBean;
 * deleteAll empties the table; pagingSource hands a type-filtered query to StickersPagingSource.
 * Each database call runs inside performSuspending on the given database: writes are flagged as
 * transactional and reads as read-only. Every statement prepared in a block is closed in its
 * finally.
 */
package com.dorvoza.pettranslator.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.StickersBean
import kotlin.reflect.KClass
import stickerdao.StickersDao

@Suppress("UNCHECKED_CAST")
public class StickersDao_Impl(
  __db: RoomDatabase,
) : StickersDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStickersBean: StickersInsertAdapter

  private val __updateAdapterOfStickersBean: StickersUpdateAdapter
  init {
    this.__db = __db
    this.__insertAdapterOfStickersBean = StickersInsertAdapter()
    this.__updateAdapterOfStickersBean = StickersUpdateAdapter()
  }

  public override suspend fun insertAll(stickers: List<StickersBean>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStickersBean.insert(_connection, stickers)
  }

  public override suspend fun update(sticker: StickersBean): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    // The count starts at 0 and adds what the update adapter returns, so the caller receives that
    // adapter's row count for this sticker.
    _result += __updateAdapterOfStickersBean.handle(_connection, sticker)
    _result
  }

  public override suspend fun getAll(): List<StickersBean> {
    val _sql: String = "SELECT * FROM StickersBean"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop; a missing column throws
        // instead of reading the wrong field.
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
          // Integers are read as Long and narrowed with toInt, which keeps the low 32 bits: a
          // stored 4294967301 (2^32 + 5) comes back as 5.
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSmall: String = _stmt.getText(_columnIndexOfSmall)
          val _tmpBig: String = _stmt.getText(_columnIndexOfBig)
          val _tmpViewNum: Int = _stmt.getLong(_columnIndexOfViewNum).toInt()
          val _tmpPay: Int = _stmt.getLong(_columnIndexOfPay).toInt()
          val _tmpStyle: Int = _stmt.getLong(_columnIndexOfStyle).toInt()
          // type is the only column checked for NULL, matching the one nullable constructor
          // argument.
          val _tmpType: String? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getText(_columnIndexOfType)
          val _tmpOrder: Int = _stmt.getLong(_columnIndexOfOrder).toInt()
          _result.add(StickersBean(_tmpId,_tmpSmall,_tmpBig,_tmpViewNum,_tmpPay,_tmpStyle,_tmpType,_tmpOrder))
        }
        _result
      } finally {
        // Runs even if a row fails to map, so the statement is released before the error leaves
        // the block.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM StickersBean"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the DELETE; the statement returns no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun pagingSource(fields: String): PagingSource<Int, StickersBean> {
    // order is backquoted because ORDER is an SQL keyword; the statement is not executed here but
    // handed to the paging source.
    val _sql: String = "SELECT * FROM StickersBean WHERE type = ? ORDER BY `order`"
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      // SQLite parameters count from 1, so the single ? takes fields.
      _stmt.bindText(_argIndex, fields)
    }
    return StickersPagingSource(_rawQuery, this, __db, "StickersBean")
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
