/*
 * Binds a PetDiaryImage's id into a single-row DELETE on pet_diary_image. A null id binds NULL,
 * and since id = NULL never matches in SQL, no row is removed.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PetDiaryImage

public class PetDiaryImageDeleteAdapter : EntityDeleteOrUpdateAdapter<PetDiaryImage>() {
  protected override fun createQuery(): String = "DELETE FROM `pet_diary_image` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PetDiaryImage) {
    val _tmpId: Long? = entity.id
    if (_tmpId == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, _tmpId)
    }
  }
}
