/*
 * Overwrites every column of the photo_album row whose id matches the entity's id.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PhotoAlbum

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PhotoAlbumUpdateAdapter : EntityDeleteOrUpdateAdapter<PhotoAlbum>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `photo_album` SET `filePath` = ?,`fileName` = ?,`createTime` = ?,`dateGroup` = ?,`id` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PhotoAlbum) {
    statement.bindText(1, entity.filePath)
    statement.bindText(2, entity.fileName)
    statement.bindLong(3, entity.createTime)
    statement.bindText(4, entity.dateGroup)
    // The id is bound both as the new value and in the WHERE clause, so the key never changes. An
    // id with no matching row updates nothing, and OR ABORT fails on a conflict.
    statement.bindLong(5, entity.id)
    statement.bindLong(6, entity.id)
  }
}
