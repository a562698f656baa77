/*
 * Writes every column of a PetDiary back to the pet_diary row with the same id. The id is bound
 * twice, at 5 for the SET list and at 6 for the WHERE clause. A null id therefore matches no row,
 * and OR ABORT makes a constraint clash throw an exception.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PetDiary

public class PetDiaryUpdateAdapter : EntityDeleteOrUpdateAdapter<PetDiary>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `pet_diary` SET `title` = ?,`content` = ?,`createTime` = ?,`updateTime` = ?,`id` = ? WHERE `id` = ?"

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
    val _tmpId_1: Long? = entity.id
    if (_tmpId_1 == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpId_1)
    }
  }
}
