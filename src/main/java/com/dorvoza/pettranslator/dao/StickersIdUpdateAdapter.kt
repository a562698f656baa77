/*
 * Binds a GetStickersIdBean to an UPDATE OR ABORT statement that rewrites the row whose className
 * matches; if no row matches, nothing changes. A null converter result is written as NULL. The
 * third parameter repeats className for the WHERE clause, so className itself is never altered.
 */
package com.dorvoza.pettranslator.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickerBeanListConverter

class StickersIdUpdateAdapter() : EntityDeleteOrUpdateAdapter<GetStickersIdBean>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `GetStickersIdBean` SET `className` = ?,`data` = ? WHERE `className` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GetStickersIdBean) {
    statement.bindText(1, entity.className)
    val _tmp: String? = StickerBeanListConverter.converterTo(entity.data)
    if (_tmp == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmp)
    }
    statement.bindText(3, entity.className)
  }
}
