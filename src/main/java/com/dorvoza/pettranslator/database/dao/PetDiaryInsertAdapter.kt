/*
 * Turns a PetDiary into an INSERT on pet_diary, binding title, content, createTime, updateTime and
 * id to placeholders 1 to 5 in column order. A null id binds NULL, and OR ABORT makes a constraint
 * clash throw instead of replacing a row.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PetDiary

public class PetDiaryInsertAdapter : EntityInsertAdapter<PetDiary>() {
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `pet_diary` (`title`,`content`,`createTime`,`updateTime`,`id`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PetDiary) {
    statement.bindText(1, entity.title)
    statement.bindText(2, entity.content)
    statement.bindLong(3, entity.createTime)
    statement.bindLong(4, entity.updateTime)
    val _tmpId: Long? = entity.id
    if (_tmpId == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpId)
    }
  }
}
