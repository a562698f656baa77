/*
 * Binds a GetStickersIdBean to an INSERT OR REPLACE statement, so a row that conflicts with an
 * existing one replaces it. The data list is stored as text produced by StickerBeanListConverter,
 * or as NULL when the converter returns null.
 */
package com.dorvoza.pettranslator.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickerBeanListConverter

class StickersIdInsertAdapter() : EntityInsertAdapter<GetStickersIdBean>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GetStickersIdBean` (`className`,`data`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: GetStickersIdBean) {
    statement.bindText(1, entity.className)
    val _tmp: String? = StickerBeanListConverter.converterTo(entity.data)
    if (_tmp == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmp)
    }
  }
}
