/*
 * Turns a PetDiaryImage into an INSERT on pet_diary_image, binding diaryId, imagePath, createTime
 * and id to placeholders 1 to 4 in column order. A null id binds NULL, and OR ABORT makes a
 * constraint clash throw instead of replacing a row.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PetDiaryImage

public class PetDiaryImageInsertAdapter : EntityInsertAdapter<PetDiaryImage>() {
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `pet_diary_image` (`diaryId`,`imagePath`,`createTime`,`id`) VALUES (?,?,?,?)"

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
  }
}
