/*
 * Binds a PhotoAlbum's four fields and its id into an INSERT OR IGNORE on photo_album.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.data.PhotoAlbum

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PhotoAlbumInsertAdapter : EntityInsertAdapter<PhotoAlbum>() {
  /**
   * OR IGNORE skips a conflicting row without an error. nullif turns an id of 0 into NULL, while
   * any other id is inserted as given.
   */
  protected override fun createQuery(): String = "INSERT OR IGNORE INTO `photo_album` (`filePath`,`fileName`,`createTime`,`dateGroup`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

  protected override fun bind(statement: SQLiteStatement, entity: PhotoAlbum) {
    statement.bindText(1, entity.filePath)
    statement.bindText(2, entity.fileName)
    statement.bindLong(3, entity.createTime)
    statement.bindText(4, entity.dateGroup)
    statement.bindLong(5, entity.id)
  }
}
