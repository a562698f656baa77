/*
 * Deletes the photo_album row whose id equals the entity's id, which is bound as a non-null Long.
 * An id with no matching row deletes nothing.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PhotoAlbum

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PhotoAlbumDeleteAdapter : EntityDeleteOrUpdateAdapter<PhotoAlbum>() {
  protected override fun createQuery(): String = "DELETE FROM `photo_album` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PhotoAlbum) {
    statement.bindLong(1, entity.id)
  }
}
