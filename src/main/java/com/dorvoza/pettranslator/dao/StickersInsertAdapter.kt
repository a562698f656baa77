/*
 * Binds a StickersBean to an INSERT OR REPLACE statement over its eight columns, so a row that
 * conflicts with an existing one is replaced.
 */
package com.dorvoza.pettranslator.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.StickersBean

class StickersInsertAdapter() : EntityInsertAdapter<StickersBean>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `StickersBean` (`id`,`small`,`big`,`viewNum`,`pay`,`style`,`type`,`order`) VALUES (?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: StickersBean) {
    // Parameters follow the order of the column list in the query. Int fields widen to Long
    // without loss, and only type can be bound as NULL.
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.small)
    statement.bindText(3, entity.big)
    statement.bindLong(4, entity.viewNum.toLong())
    statement.bindLong(5, entity.pay.toLong())
    statement.bindLong(6, entity.style.toLong())
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpType)
    }
    statement.bindLong(8, entity.order.toLong())
  }
}
