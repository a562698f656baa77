/*
 * Maps PetProfile objects to rows of the pet_profile table and back for the PetProfileDao
 * interface, using the RoomDatabase passed in. The init block builds three statement adapters
 * once, and each holds one SQL statement and binds a profile's fields to its placeholders. The
 * suspend insert, delete and update methods run those adapters on a writable connection inside a
 * transaction. The two read methods instead return Flows that run a SELECT, copy each row into a
 * new PetProfile by column name, and run again whenever pet_profile changes.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.dao.PetProfileDao
import app.data.PetProfile
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class PetProfileDao_Impl(
  __db: RoomDatabase,
) : PetProfileDao {
  /**
   * Every method below gets its connections from this database, both the suspend writes and the
   * observing Flows.
   */
  private val database: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<PetProfile>

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<PetProfile>

  private val updateAdapter: EntityDeleteOrUpdateAdapter<PetProfile>

  init {
    this.database = __db
    this.insertAdapter = object : EntityInsertAdapter<PetProfile>() {
      // OR ABORT makes a conflicting row fail the statement with an error instead of replacing or
      // skipping it. The placeholder order here must match bind indexes 1 to 9 below.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `pet_profile` (`name`,`variety`,`birthday`,`sex`,`sterilization`,`adoptionDate`,`createTime`,`updateTime`,`id`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PetProfile) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.variety)
        statement.bindLong(3, entity.birthday)
        statement.bindLong(4, entity.sex.toLong())
        statement.bindLong(5, entity.sterilization.toLong())
        statement.bindLong(6, entity.adoptionDate)
        statement.bindLong(7, entity.createTime)
        statement.bindLong(8, entity.updateTime)
        val _tmpId: Long? = entity.id
        // A null id is bound as SQL NULL rather than skipped, so all nine placeholders are always
        // filled.
        if (_tmpId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId)
        }
      }
    }
    this.deleteAdapter = object : EntityDeleteOrUpdateAdapter<PetProfile>() {
      protected override fun createQuery(): String = "DELETE FROM `pet_profile` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PetProfile) {
        val _tmpId: Long? = entity.id
        // With a null id the WHERE clause compares id = NULL, which is never true in SQL, so
        // nothing is deleted and the count is 0.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
      }
    }
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<PetProfile>() {
      // The id appears twice: placeholder 9 sets it and placeholder 10 selects the row. Both take
      // entity.id, so this statement never changes the key itself.
      protected override fun createQuery(): String = "UPDATE OR ABORT `pet_profile` SET `name` = ?,`variety` = ?,`birthday` = ?,`sex` = ?,`sterilization` = ?,`adoptionDate` = ?,`createTime` = ?,`updateTime` = ?,`id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PetProfile) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.variety)
        statement.bindLong(3, entity.birthday)
        statement.bindLong(4, entity.sex.toLong())
        statement.bindLong(5, entity.sterilization.toLong())
        statement.bindLong(6, entity.adoptionDate)
        statement.bindLong(7, entity.createTime)
        statement.bindLong(8, entity.updateTime)
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId)
        }
        // The same id is bound again for the WHERE placeholder, so a null id matches no row and
        // the update reports 0.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpId_1)
        }
      }
    }
  }

  /**
   * The false/true flags ask performSuspending for a writable connection inside a transaction. The
   * result is the new row's id from insertAndReturnId, and an ABORT conflict reaches the caller as
   * an exception.
   */
  public override suspend fun insertProfile(profile: PetProfile): Long = performSuspending(database, false, true) { _connection ->
    val _result: 
        Long
     = insertAdapter.insertAndReturnId(_connection, profile)
    _result
  }

  /**
   * Returns how many rows with the profile's id the DELETE removed, or 0 when there are none.
   */
  public override suspend fun deleteProfile(profile: PetProfile): Int = performSuspending(database, false, true) { _connection ->
    val _result: 
        Int
     = deleteAdapter.handle(_connection, profile)
    _result
  }

  /**
   * Returns the number of rows changed, or 0 when no row has the profile's id. Every column of a
   * matched row is overwritten with the profile's values.
   */
  public override suspend fun updateProfile(profile: PetProfile): Int = performSuspending(database, false, true) { _connection ->
    val _result: 
        Int
     = updateAdapter.handle(_connection, profile)
    _result
  }

  /**
   * The Flow re-runs this query and emits a new full list each time pet_profile is reported
   * changed. An empty table emits an empty list.
   */
  public override fun getAllProfiles(): Flow<List<PetProfile>> {
    val _sql: String = "SELECT * FROM pet_profile"
    return createFlow(database, false, arrayOf("pet_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the column order of SELECT * does not matter, but a
        // missing column throws before any row is read.
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfVariety: Int = getColumnIndexOrThrow(_stmt, "variety")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfSterilization: Int = getColumnIndexOrThrow(_stmt, "sterilization")
        val _columnIndexOfAdoptionDate: Int = getColumnIndexOrThrow(_stmt, "adoptionDate")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<PetProfile> = mutableListOf()
        while (_stmt.step()) {
          val _item: PetProfile
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpVariety: String
          _tmpVariety = _stmt.getText(_columnIndexOfVariety)
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpSex: Int
          // sex and sterilization are stored as integers and narrowed to Int, so a stored value
          // outside the Int range would wrap.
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
          // The arguments are positional, so this order must follow the parameter order of the
          // PetProfile constructor.
          _item = PetProfile(_tmpName,_tmpVariety,_tmpBirthday,_tmpSex,_tmpSterilization,_tmpAdoptionDate,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching profile, or null when no row has this id, and emits again after every
   * change to pet_profile.
   */
  public override fun findProfileById(id: Long): Flow<PetProfile?> {
    val _sql: String = "SELECT * FROM pet_profile where id = ?"
    return createFlow(database, false, arrayOf("pet_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfVariety: Int = getColumnIndexOrThrow(_stmt, "variety")
        val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfSterilization: Int = getColumnIndexOrThrow(_stmt, "sterilization")
        val _columnIndexOfAdoptionDate: Int = getColumnIndexOrThrow(_stmt, "adoptionDate")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: PetProfile?
        if (_stmt.step()) {
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpVariety: String
          _tmpVariety = _stmt.getText(_columnIndexOfVariety)
          val _tmpBirthday: Long
          _tmpBirthday = _stmt.getLong(_columnIndexOfBirthday)
          val _tmpSex: Int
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
          _result = PetProfile(_tmpName,_tmpVariety,_tmpBirthday,_tmpSex,_tmpSterilization,_tmpAdoptionDate,_tmpCreateTime,_tmpUpdateTime,_tmpId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column binds directly as text or integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
