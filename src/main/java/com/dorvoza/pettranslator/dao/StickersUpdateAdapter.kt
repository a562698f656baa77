/*
 * Binds a StickersBean to an UPDATE OR ABORT statement that rewrites all eight columns of the row
 * with the same id. If no row has that id, nothing changes.
 */
package com.dorvoza.pettranslator.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.StickersBean

class StickersUpdateAdapter() : EntityDeleteOrUpdateAdapter<StickersBean>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `StickersBean` SET `id` = ?,`small` = ?,`big` = ?,`viewNum` = ?,`pay` = ?,`style` = ?,`type` = ?,`order` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: StickersBean) {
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
    // The ninth parameter feeds the WHERE clause the same id that parameter 1 writes, so an update
    // can never move a row to a different id.
    statement.bindLong(9, entity.id.toLong())
  }
}
