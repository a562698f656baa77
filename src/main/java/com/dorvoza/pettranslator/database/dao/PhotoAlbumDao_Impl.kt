/*
 * Reads and writes the photo_album table for PhotoAlbum rows through a RoomDatabase. Each write
 * method runs one adapter call inside a write transaction, and delete and update return the number
 * of rows the adapter reports as changed. One-shot reads run on a read-only connection without a
 * transaction. The Flow-returning queries go through createFlow, which watches the photo_album
 * table and runs the query again after it changes. Every query maps rows the same way: it looks up
 * column positions by name once, then builds each row into a PhotoAlbum from filePath, fileName,
 * createTime, dateGroup and id, in that order.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.data.PhotoAlbum
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class PhotoAlbumDao_Impl(
  __db: RoomDatabase,
) : PhotoAlbumDao {
  /**
   * The database that every query and write goes through; the adapters are handed a connection
   * from it on each call.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfPhotoAlbum: PhotoAlbumInsertAdapter

  private val __deleteAdapterOfPhotoAlbum: PhotoAlbumDeleteAdapter

  private val __updateAdapterOfPhotoAlbum: PhotoAlbumUpdateAdapter
  /**
   * The adapters are created once and reused for every call, taking the connection as an argument
   * rather than binding to it here.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPhotoAlbum = PhotoAlbumInsertAdapter()
    this.__deleteAdapterOfPhotoAlbum = PhotoAlbumDeleteAdapter()
    this.__updateAdapterOfPhotoAlbum = PhotoAlbumUpdateAdapter()
  }

  /**
   * The flags ask for a writable connection (false for read-only) inside a transaction (true), so
   * a list insert either lands in full or, if the adapter throws, is rolled back.
   */
  public override suspend fun insertAll(albums: List<PhotoAlbum>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPhotoAlbum.insert(_connection, albums)
  }

  public override suspend fun insert(album: PhotoAlbum): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPhotoAlbum.insert(_connection, album)
  }

  /**
   * Returns the number of rows the delete adapter reports as removed, so 0 means no row matched
   * the given album.
   */
  public override suspend fun delete(album: PhotoAlbum): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfPhotoAlbum.handle(_connection, album)
    _result
  }

  /**
   * Same shape as delete: the count is what the update adapter reports, and it is 0 when nothing
   * was changed.
   */
  public override suspend fun updatePhoto(album: PhotoAlbum): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfPhotoAlbum.handle(_connection, album)
    _result
  }

  /**
   * handleMultiple adds up the per-album counts, so deleting three albums of which one is already
   * gone returns 2.
   */
  public override suspend fun deleteBatch(albums: List<PhotoAlbum>): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfPhotoAlbum.handleMultiple(_connection, albums)
    _result
  }

  /**
   * Emits each distinct dateGroup value, largest first in SQLite's ordering, and emits a fresh
   * list whenever photo_album changes; an empty table gives an empty list.
   */
  public override fun getDateGroups(): Flow<List<String>> {
    val _sql: String = "SELECT DISTINCT dateGroup FROM photo_album ORDER BY dateGroup DESC"
    // The false argument keeps the query out of a transaction. The table array is what createFlow
    // listens to, so a query that also read another table would have to name it here.
    return createFlow(__db, false, arrayOf("photo_album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even if a read throws.
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Photos of one dateGroup, newest createTime first. The flow re-queries after any change to
   * photo_album, not only changes to this group.
   */
  public override fun queryByDateGroup(dateGroup: String): Flow<List<PhotoAlbum>> {
    val _sql: String = "SELECT * FROM photo_album WHERE dateGroup = ? ORDER BY createTime DESC"
    return createFlow(__db, false, arrayOf("photo_album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite numbers parameters from 1, so the single ? takes index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dateGroup)
        // Column positions are resolved by name once per run. A missing column throws here before
        // any row is read, and the loop then reads by fixed position.
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDateGroup: Int = getColumnIndexOrThrow(_stmt, "dateGroup")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<PhotoAlbum> = mutableListOf()
        while (_stmt.step()) {
          val _tmpFilePath: String = _stmt.getText(_columnIndexOfFilePath)
          val _tmpFileName: String = _stmt.getText(_columnIndexOfFileName)
          val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDateGroup: String = _stmt.getText(_columnIndexOfDateGroup)
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          // Arguments are positional: filePath and fileName are both text, and createTime and id
          // are both longs, so reordering PhotoAlbum's parameters would swap values without a
          // compile error.
          val _item: PhotoAlbum = PhotoAlbum(_tmpFilePath,_tmpFileName,_tmpCreateTime,_tmpDateGroup,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads once on a read-only connection with no transaction, in no guaranteed order since the
   * query has no ORDER BY; unlike getAllAlbums it does not follow later changes.
   */
  public override suspend fun getAllPhotos(): List<PhotoAlbum> {
    val _sql: String = "SELECT * FROM photo_album"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDateGroup: Int = getColumnIndexOrThrow(_stmt, "dateGroup")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<PhotoAlbum> = mutableListOf()
        while (_stmt.step()) {
          val _tmpFilePath: String = _stmt.getText(_columnIndexOfFilePath)
          val _tmpFileName: String = _stmt.getText(_columnIndexOfFileName)
          val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDateGroup: String = _stmt.getText(_columnIndexOfDateGroup)
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _item: PhotoAlbum = PhotoAlbum(_tmpFilePath,_tmpFileName,_tmpCreateTime,_tmpDateGroup,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only the first result row is read; the result is null when no row has this id.
   */
  public override suspend fun getById(id: Long): PhotoAlbum? {
    val _sql: String = "SELECT * FROM photo_album WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDateGroup: Int = getColumnIndexOrThrow(_stmt, "dateGroup")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: PhotoAlbum?
        if (_stmt.step()) {
          val _tmpFilePath: String = _stmt.getText(_columnIndexOfFilePath)
          val _tmpFileName: String = _stmt.getText(_columnIndexOfFileName)
          val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDateGroup: String = _stmt.getText(_columnIndexOfDateGroup)
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _item: PhotoAlbum = PhotoAlbum(_tmpFilePath,_tmpFileName,_tmpCreateTime,_tmpDateGroup,_tmpId)
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every album, newest createTime first, re-emitted after each change to photo_album.
   */
  public override fun getAllAlbums(): Flow<List<PhotoAlbum>> {
    val _sql: String = "SELECT * FROM photo_album ORDER BY createTime DESC"
    return createFlow(__db, false, arrayOf("photo_album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDateGroup: Int = getColumnIndexOrThrow(_stmt, "dateGroup")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<PhotoAlbum> = mutableListOf()
        while (_stmt.step()) {
          val _tmpFilePath: String = _stmt.getText(_columnIndexOfFilePath)
          val _tmpFileName: String = _stmt.getText(_columnIndexOfFileName)
          val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDateGroup: String = _stmt.getText(_columnIndexOfDateGroup)
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _item: PhotoAlbum = PhotoAlbum(_tmpFilePath,_tmpFileName,_tmpCreateTime,_tmpDateGroup,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LIMIT 1 keeps only the album with the newest createTime. The flow emits null while the table
   * is empty and a new value after each change.
   */
  public override fun observeAll(): Flow<PhotoAlbum?> {
    val _sql: String = "SELECT * FROM photo_album ORDER BY createTime DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("photo_album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDateGroup: Int = getColumnIndexOrThrow(_stmt, "dateGroup")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: PhotoAlbum?
        if (_stmt.step()) {
          val _tmpFilePath: String = _stmt.getText(_columnIndexOfFilePath)
          val _tmpFileName: String = _stmt.getText(_columnIndexOfFileName)
          val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpDateGroup: String = _stmt.getText(_columnIndexOfDateGroup)
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          _result = PhotoAlbum(_tmpFilePath,_tmpFileName,_tmpCreateTime,_tmpDateGroup,_tmpId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No type converters are needed, since every column is read directly as a String or a Long.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
