/*
 * Binds a PetDiary's id into a single-row DELETE on pet_diary. A null id binds NULL, and since id
 * = NULL never matches, nothing is deleted.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PetDiary

public class PetDiaryDeleteAdapter : EntityDeleteOrUpdateAdapter<PetDiary>() {
  protected override fun createQuery(): String = "DELETE FROM `pet_diary` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PetDiary) {
    val _tmpId: Long? = entity.id
    if (_tmpId == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, _tmpId)
    }
  }
}
