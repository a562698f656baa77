/*
 * Implements PetBathRecordDao on a Room database. Three statement adapters are built once in the
 * constructor and turn a PetBathRecord into bound INSERT, DELETE and UPDATE statements. The
 * suspending write methods run those adapters, or a raw delete, inside a write transaction. The
 * two read methods return Flows that rerun their query whenever a watched table changes; they
 * filter by an optional profile id and put the newest bath first. The relation variant reads its
 * result twice: it gathers profile ids into a LongSparseArray, has attachProfiles fill in the
 * matching PetProfile rows with one IN query, then rewinds and pairs each record with its profile.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dao.PetBathRecordDao
import app.data.PetBathRecord
import app.data.PetBathWithProfile
import app.data.PetProfile
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ConvertToStringTemplate", "REDUNDANT_PROJECTION_CAST", "FunctionName",
    "LocalVariableName", "MemberVisibilityCanBePrivate", "RedundantSuppression", "RedundantUnitReturnType",
    "SimpleRedundantLet", "SpellCheckingInspection", "LocalVariableName", "UNCHECKED_CAST", "UnnecessaryOptInAnnotation")
public class PetBathDao_Impl(
  db: RoomDatabase,
) : PetBathRecordDao {
  /**
   * Database handle shared by every method; each call borrows a connection from it through
   * performSuspending or createFlow.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfPetBathRecord: EntityInsertAdapter<PetBathRecord>
  private val __deleteAdapterOfPetBathRecord: EntityDeleteOrUpdateAdapter<PetBathRecord>
  private val __updateAdapterOfPetBathRecord: EntityDeleteOrUpdateAdapter<PetBathRecord>
  init {
    this.__db = db
    // Placeholders 1 to 6 follow the order of the column list. INSERT OR ABORT makes a constraint
    // clash fail the statement with an exception instead of replacing the existing row.
    this.__insertAdapterOfPetBathRecord = object : EntityInsertAdapter<PetBathRecord>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `pet_bath_record` (`petProfileId`,`remark`,`bathTime`,`createTime`,`updateTime`,`id`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PetBathRecord) {
        statement.bindLong(1, entity.petProfileId)
        statement.bindText(2, entity.remark)
        statement.bindLong(3, entity.bathTime)
        statement.bindLong(4, entity.createTime)
        statement.bindLong(5, entity.updateTime)
        // A null id is bound as SQL NULL rather than skipped, so the statement keeps exactly six
        // bound values.
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpId)
        }
      }
    }
    // Deletes by primary key only. A record whose id is null binds NULL, and since id = NULL is
    // never true in SQL, no row is removed.
    this.__deleteAdapterOfPetBathRecord = object : EntityDeleteOrUpdateAdapter<PetBathRecord>() {
      protected override fun createQuery(): String = "DELETE FROM `pet_bath_record` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PetBathRecord) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
      }
    }
    // The id is bound twice: placeholder 6 rewrites the id column and placeholder 7 selects the
    // row in the WHERE clause, so the row is matched by the entity's own id. OR ABORT turns a
    // constraint clash into an exception.
    this.__updateAdapterOfPetBathRecord = object : EntityDeleteOrUpdateAdapter<PetBathRecord>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `pet_bath_record` SET `petProfileId` = ?,`remark` = ?,`bathTime` = ?,`createTime` = ?,`updateTime` = ?,`id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PetBathRecord) {
        statement.bindLong(1, entity.petProfileId)
        statement.bindText(2, entity.remark)
        statement.bindLong(3, entity.bathTime)
        statement.bindLong(4, entity.createTime)
        statement.bindLong(5, entity.updateTime)
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpId)
        }
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpId_1)
        }
      }
    }
  }

  /**
   * Runs as a write inside one transaction, so if any insert in the batch throws, the exception
   * propagates and the batch's earlier rows are rolled back. The returned ids follow the input
   * order.
   */
  public override suspend fun insertRecords(records: List<PetBathRecord>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfPetBathRecord.insertAndReturnIdsList(_connection, records)
    _result
  }

  /**
   * Only the row whose id matches is removed; a record with no matching row changes nothing and
   * raises no error.
   */
  public override suspend fun deleteRecord(record: PetBathRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPetBathRecord.handle(_connection, record)
  }

  /**
   * Returns the row id SQLite reports for the newly inserted row.
   */
  public override suspend fun insertRecord(record: PetBathRecord): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPetBathRecord.insertAndReturnId(_connection, record)
    _result
  }

  /**
   * Removes every bath record of one profile in a single statement; the finally block closes the
   * statement even when step throws.
   */
  public override suspend fun deleteByProfileId(petProfileId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pet_bath_record WHERE petProfileId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, petProfileId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Both placeholders receive the same value. With petProfileId = 3 the filter becomes (3 IS NULL
   * OR petProfileId = 3) and keeps only that pet's rows. With null, the first test is true and
   * every record is returned, newest bathTime first, with ties broken by newer createTime.
   */
  public override fun selectBathRecordsWithProfile(petProfileId: Long?): Flow<List<PetBathWithProfile>> {
    val _sql: String = """
        |
        |        SELECT * FROM pet_bath_record
        |        WHERE (? IS NULL OR petProfileId = ?)
        |        ORDER BY bathTime DESC, createTime DESC
        |    
        """.trimMargin()
    // Watches pet_profile as well as pet_bath_record, so changing or deleting a profile also
    // re-emits the list. The query runs inside a transaction, so both passes and the profile
    // lookup see the same data.
    return createFlow(__db, true, arrayOf("pet_profile", "pet_bath_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (petProfileId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, petProfileId)
        }
        _argIndex = 2
        if (petProfileId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, petProfileId)
        }
        // Throws if a named column is absent from the result, instead of reading a wrong position.
        val _columnIndexOfPetProfileId: Int = getColumnIndexOrThrow(_stmt, "petProfileId")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfBathTime: Int = getColumnIndexOrThrow(_stmt, "bathTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        // First pass collects the profile keys, then the related profiles are loaded in one query
        val _collectionProfile: LongSparseArray<PetProfile?> = LongSparseArray<PetProfile?>()
        // Keys go in with null values, so duplicate profile ids collapse: rows for profiles 4, 4
        // and 7 leave two keys, and the lookup binds two placeholders.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfPetProfileId)
          _collectionProfile.put(_tmpKey, null)
        }
        // Rewinds the cursor while keeping the bound filter values, so the second loop sees the
        // same rows in the same order.
        _stmt.reset()
        // Must run before the second pass, because each record takes its profile from the filled
        // map.
        attachProfiles(_connection, _collectionProfile)
        val _result: MutableList<PetBathWithProfile> = mutableListOf<PetBathWithProfile>()
        while (_stmt.step()) {
          val _tmp: PetBathRecord
          val _tmpPetProfileId: Long
          _tmpPetProfileId = _stmt.getLong(_columnIndexOfPetProfileId)
          val _tmpRemark: String
          _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          val _tmpBathTime: Long
          _tmpBathTime = _stmt.getLong(_columnIndexOfBathTime)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          _tmp = PetBathRecord(_tmpPetProfileId,_tmpRemark,_tmpBathTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          val _tmpRelation: PetProfile?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfPetProfileId)
          // A profile id with no matching pet_profile row is still null in the map, so the pair
          // carries a null profile rather than failing.
          _tmpRelation = _collectionProfile.get(_tmpKey_1)
          val _item: PetBathWithProfile = PetBathWithProfile(_tmp,_tmpRelation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateRecord(record: PetBathRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPetBathRecord.handle(_connection, record)
  }

  public override fun selectBathRecords(petProfileId: Long?): Flow<List<PetBathRecord>> {
    val _sql: String = """
        |
        |        SELECT * FROM pet_bath_record 
        |        WHERE (? IS NULL OR petProfileId = ?)
        |        ORDER BY bathTime DESC, createTime DESC
        |    
        """.trimMargin()
    // Watches only pet_bath_record and runs outside a transaction, since it reads one table in a
    // single pass; the filter and ordering match the profile variant.
    return createFlow(__db, false, arrayOf("pet_bath_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (petProfileId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, petProfileId)
        }
        _argIndex = 2
        if (petProfileId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, petProfileId)
        }
        val _columnIndexOfPetProfileId: Int = getColumnIndexOrThrow(_stmt, "petProfileId")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfBathTime: Int = getColumnIndexOrThrow(_stmt, "bathTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<PetBathRecord> = mutableListOf<PetBathRecord>()
        while (_stmt.step()) {
          val _item: PetBathRecord
          val _tmpPetProfileId: Long
          _tmpPetProfileId = _stmt.getLong(_columnIndexOfPetProfileId)
          val _tmpRemark: String
          _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          val _tmpBathTime: Long
          _tmpBathTime = _stmt.getLong(_columnIndexOfBathTime)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          _item = PetBathRecord(_tmpPetProfileId,_tmpRemark,_tmpBathTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills the values of _map in place: each key is a pet_profile id, and on return its value is
   * the matching profile, or still null when no row has that id. An empty map returns at once
   * without a query.
   */
  public fun attachProfiles(_connection: SQLiteConnection, _map: LongSparseArray<PetProfile?>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in batches to stay within SQLite's bound-variable limit
    if (_map.size() > 999) {
      // Splits the keys into smaller maps, calls this method again on each, and copies the results
      // back into _map.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        attachProfiles(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `name`,`variety`,`birthday`,`sex`,`sterilization`,`adoptionDate`,`createTime`,`updateTime`,`id` FROM `pet_profile` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Adds one comma-separated placeholder per key, so three keys give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the result has no id column, the method returns with every value left null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // These positions are fixed by the column order of the SELECT above, so changing that list
      // means renumbering them.
      val _columnIndexOfName: Int = 0
      val _columnIndexOfVariety: Int = 1
      val _columnIndexOfBirthday: Int = 2
      val _columnIndexOfSex: Int = 3
      val _columnIndexOfSterilization: Int = 4
      val _columnIndexOfAdoptionDate: Int = 5
      val _columnIndexOfCreateTime: Int = 6
      val _columnIndexOfUpdateTime: Int = 7
      val _columnIndexOfId: Int = 8
      while (_stmt.step()) {
        val _key: Long?
        if (_stmt.isNull(_itemKeyIndex)) {
          _key = null
        } else {
          _key = _stmt.getLong(_itemKeyIndex)
        }
        // Rows whose id is null or was not requested are skipped.
        if (_key != null && _map.containsKey(_key)) {
          val _tmpValue: PetProfile
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpVariety: String
          _tmpVariety = _stmt.getText(_columnIndexOfVariety)
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpSex: Int
          // sex and sterilization are read as Long and narrowed with toInt, which keeps only the
          // low 32 bits.
          _tmpSex = _stmt.getLong(_columnIndexOfSex).toInt()
          val _tmpSterilization: Int
          _tmpSterilization = _stmt.getLong(_columnIndexOfSterilization).toInt()
          val _tmpAdoptionDate: Long
          _tmpAdoptionDate = _stmt.getLong(_columnIndexOfAdoptionDate)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          _tmpValue = PetProfile(_tmpName,_tmpVariety,_tmpBirthday,_tmpSex,_tmpSterilization,_tmpAdoptionDate,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _map.put(_key, _tmpValue)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps to Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
