/*
 * Writes every column of a PetDiaryImage back to the pet_diary_image row with the same id. The id
 * is bound twice, at 4 for the SET list and at 5 for the WHERE clause. A null id therefore matches
 * no row, and OR ABORT makes a constraint clash throw an exception.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PetDiaryImage

public class PetDiaryImageUpdateAdapter : EntityDeleteOrUpdateAdapter<PetDiaryImage>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `pet_diary_image` SET `diaryId` = ?,`imagePath` = ?,`createTime` = ?,`id` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PetDiaryImage) {
    statement.bindLong(1, entity.diaryId)
    statement.bindText(2, entity.imagePath)
    statement.bindLong(3, entity.createTime)
    val _tmpId: Long? = entity.id
    if (_tmpId == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpId)
    }
    val _tmpId_1: Long? = entity.id
    if (_tmpId_1 == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpId_1)
    }
  }
}
