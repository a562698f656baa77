/*
 * Persists pet diaries and their images in the pet_diary and pet_diary_image tables with Room.
 * Single-table writes use the five adapters made in init. The combined insert, update and delete
 * run the interface's own default logic inside one transaction. Both reads pass the diary query to
 * readDiariesWithImages, which collects the diary ids, loads their images in batches through
 * attachImages, then builds each PetDiaryWithImages. observeAll wraps this in a Flow tied to both
 * tables, and getWithImages runs it once for a single id.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dao.PetDiaryDao
import app.data.PetDiary
import app.data.PetDiaryImage
import app.data.PetDiaryWithImages
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class PetDiaryDao_Impl(
  __db: RoomDatabase,
) : PetDiaryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPetDiary: PetDiaryInsertAdapter

  private val __deleteAdapterOfPetDiary: PetDiaryDeleteAdapter

  private val __updateAdapterOfPetDiary: PetDiaryUpdateAdapter

  private val __insertAdapterOfPetDiaryImage: PetDiaryImageInsertAdapter

  private val __deleteAdapterOfPetDiaryImage: PetDiaryImageDeleteAdapter
  init {
    this.__db = __db
    this.__insertAdapterOfPetDiary = PetDiaryInsertAdapter()
    this.__deleteAdapterOfPetDiary = PetDiaryDeleteAdapter()
    this.__updateAdapterOfPetDiary = PetDiaryUpdateAdapter()
    this.__insertAdapterOfPetDiaryImage = PetDiaryImageInsertAdapter()
    this.__deleteAdapterOfPetDiaryImage = PetDiaryImageDeleteAdapter()
  }

  public override suspend fun insertDiary(diary: PetDiary): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPetDiary.insertAndReturnId(_connection, diary)
    _result
  }

  public override suspend fun updateDiary(diary: PetDiary): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPetDiary.handle(_connection, diary)
  }

  public override suspend fun deleteDiary(diary: PetDiary): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPetDiary.handle(_connection, diary)
  }

  public override suspend fun insertImages(images: List<PetDiaryImage>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPetDiaryImage.insert(_connection, images)
  }

  public override suspend fun deleteImages(images: List<PetDiaryImage>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPetDiaryImage.handleMultiple(_connection, images)
  }

  /**
   * super runs the interface's default body; wrapping it in performInTransactionSuspending makes
   * the diary write and its image writes commit or roll back together.
   */
  public override suspend fun insertWithImages(diary: PetDiary, imagePaths: List<String>): Unit = performInTransactionSuspending(__db) {
    super.insertWithImages(diary, imagePaths)
  }

  public override suspend fun updateWithImages(diary: PetDiary, imagePaths: List<String>): Unit = performInTransactionSuspending(__db) {
    super.updateWithImages(diary, imagePaths)
  }

  /**
   * Same transaction wrapping as the insert, so a diary and its images are removed together or not
   * at all.
   */
  public override suspend fun delete(item: PetDiaryWithImages): Unit = performInTransactionSuspending(__db) {
    super.delete(item)
  }

  public override fun observeAll(): Flow<List<PetDiaryWithImages>> {
    val _sql: String = "SELECT * FROM pet_diary ORDER BY createTime DESC"
    // Listing both tables makes the flow re-run the query when either diaries or images change, so
    // an image edit alone also emits a new list; the read runs in a transaction so diaries and
    // image batches see one state.
    return createFlow(__db, true, arrayOf("pet_diary_image", "pet_diary")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PetDiaryWithImages> = mutableListOf()
        readDiariesWithImages(_connection, _stmt, _result)
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getWithImages(id: Long): PetDiaryWithImages? {
    val _sql: String = "SELECT * FROM pet_diary WHERE id = ?"
    // Read-only but in a transaction, so the diary row and its image batch queries see the same
    // data.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _result: MutableList<PetDiaryWithImages> = mutableListOf()
        readDiariesWithImages(_connection, _stmt, _result)
        // null when no row has that id.
        _result.firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the diaries of the statement, then their images in batched queries, and pairs them by id.
   */
  private fun readDiariesWithImages(_connection: SQLiteConnection, _stmt: SQLiteStatement, _result: MutableList<PetDiaryWithImages>) {
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
    val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    // Keys are diary ids and values the lists attachImages fills; the first pass only creates
    // empty lists.
    val _collectionImages: LongSparseArray<MutableList<PetDiaryImage>> = LongSparseArray<MutableList<PetDiaryImage>>()
    while (_stmt.step()) {
      // A row with a NULL id gets no entry, and its diary later ends with an empty image list.
      if (!_stmt.isNull(_columnIndexOfId)) {
        val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
        // A repeated id keeps the list already stored rather than replacing it.
        if (!_collectionImages.containsKey(_tmpKey)) {
          _collectionImages.put(_tmpKey, mutableListOf())
        }
      }
    }
    // reset rewinds the statement to before its first row and keeps the bound id, so the second
    // loop reads the same diaries again.
    _stmt.reset()
    // Images must be loaded before the second pass, which reads the filled lists.
    attachImages(_connection, _collectionImages)
    while (_stmt.step()) {
      val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
      val _tmpContent: String = _stmt.getText(_columnIndexOfContent)
      val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
      val _tmpUpdateTime: Long = _stmt.getLong(_columnIndexOfUpdateTime)
      val _tmpId: Long?
      if (_stmt.isNull(_columnIndexOfId)) {
        _tmpId = null
      } else {
        _tmpId = _stmt.getLong(_columnIndexOfId)
      }
      val _tmpDiary: PetDiary = PetDiary(_tmpTitle,_tmpContent,_tmpCreateTime,_tmpUpdateTime,_tmpId)
      // An id with no entry in the map also falls back to an empty list.
      val _tmpImages: List<PetDiaryImage> = if (_tmpId == null) emptyList() else _collectionImages.get(_tmpId) ?: emptyList()
      _result.add(PetDiaryWithImages(_tmpDiary, _tmpImages))
    }
  }

  private fun attachImages(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<PetDiaryImage>>) {
    // With no ids there is nothing to look up, so no query is prepared.
    if (_map.isEmpty()) {
      return
    }
    var _start: Int = 0
    while (_start < _map.size()) {
      // Caps each query at 999 ids, the SQLite limit on bound parameters in many builds. With 2500
      // ids the loop runs three queries of 999, 999 and 502 ids, starting at indexes 0, 999 and
      // 1998.
      val _count: Int = minOf(999, _map.size() - _start)
      val _sql: String = "SELECT `diaryId`,`imagePath`,`createTime`,`id` FROM `pet_diary_image` WHERE `diaryId` IN (" +
          List(_count) { "?" }.joinToString(",") + ")"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        for (i in 0 until _count) {
          // Parameter i + 1 takes the key at map index start + i, so each chunk binds exactly its
          // own slice of ids.
          _stmt.bindLong(i + 1, _map.keyAt(_start + i))
        }
        while (_stmt.step()) {
          // Columns are read by position in SELECT order: diaryId, imagePath, createTime, id.
          val _tmpDiaryId: Long = _stmt.getLong(0)
          val _tmpImagePath: String = _stmt.getText(1)
          val _tmpCreateTime: Long = _stmt.getLong(2)
          val _tmpId: Long? = if (_stmt.isNull(3)) null else _stmt.getLong(3)
          // The safe call drops an image whose diaryId has no list in the map instead of throwing.
          _map.get(_tmpDiaryId)?.add(PetDiaryImage(_tmpDiaryId,_tmpImagePath,_tmpCreateTime,_tmpId))
        }
      } finally {
        _stmt.close()
      }
      // Moves to the next slice; the loop ends once every key has been bound.
      _start += _count
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
