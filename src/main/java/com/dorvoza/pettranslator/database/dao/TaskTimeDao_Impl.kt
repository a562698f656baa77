/*
 * Implements TaskTimeDao on Room for the task_time table, with one insert path, several reads that
 * count rows of a given type whose expiryDate is still after a supplied time, and a full table
 * read. Each query prepares its own statement on the connection Room passes to the block, binds
 * arguments by 1-based position, and closes the statement in finally even when reading throws. The
 * insert adapter is built once in init and reused by every insert.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.dao.TaskTimeDao
import app.data.TaskTime
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
class TaskTimeDao_Impl(
  __db: RoomDatabase,
) : TaskTimeDao {
  private val db: RoomDatabase

  private val __insertAdapterOfTaskTime: EntityInsertAdapter<TaskTime>

  init {
    this.db = __db
    this.__insertAdapterOfTaskTime =
      object : EntityInsertAdapter<TaskTime>() {
        // OR ABORT makes a constraint conflict fail the statement and throw, rather than replacing
        // or skipping the existing row.
        override fun createQuery(): String = "INSERT OR ABORT INTO `task_time` (`type`,`expiryDate`,`createTime`,`updateTime`,`id`) VALUES (?,?,?,?,?)"

        override fun bind(
          statement: SQLiteStatement,
          entity: TaskTime,
        ) {
          statement.bindLong(1, entity.type.toLong())
          statement.bindLong(2, entity.expiryDate)
          statement.bindLong(3, entity.createTime)
          statement.bindLong(4, entity.updateTime)
          val _tmpId: Long? = entity.id
          // A null id is written as SQL NULL, so the database chooses the stored value, for
          // example a generated key when id is an INTEGER PRIMARY KEY.
          if (_tmpId == null) {
            statement.bindNull(5)
          } else {
            statement.bindLong(5, _tmpId)
          }
        }
      }
  }

  /**
   * Blocks the calling thread and runs as a write inside a transaction, then returns the row id
   * that insertAndReturnId reports for the new row.
   */
  override fun insert(taskTime: TaskTime): Long =
    performBlocking(db, false, true) { _connection ->
      return@performBlocking __insertAdapterOfTaskTime.insertAndReturnId(_connection, taskTime)
    }

  /**
   * Delegates to the interface's own body, so this class never runs the annotated query for this
   * method.
   */
  @Query("SELECT COUNT(*) FROM task_time WHERE type = :type AND expiryDate > :currentTime")
  override fun queryCount(
    type: Int,
    currentTime: Long,
  ): Flow<String> = super.queryCount(type, currentTime)

  override fun observeCount(
    type: Int,
    currentTime: Long,
  ): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM task_time WHERE type = ? AND expiryDate > ?"
    // The flow runs the block again each time task_time is reported changed. currentTime is fixed
    // when the flow is created, so rows that pass it later stay counted until another write to the
    // table triggers a rerun.
    return createFlow(
      db,
      false,
      arrayOf("task_time"),
    ) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, currentTime)
        val _result: Int
        // COUNT(*) returns one row, and 0 covers the no-row case. Example: rows of type 2 with
        // expiryDate 500 and 1500 and currentTime 1000 give 1, and a row whose expiryDate equals
        // currentTime is not counted because the comparison is strict.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun countTasks(
    type: Int,
    currentTime: Long,
  ): Int {
    val _sql: String = "SELECT COUNT(*) FROM task_time WHERE type = ? AND expiryDate > ?"
    // One-shot version of observeCount that suspends instead of emitting, reading without a
    // transaction.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, currentTime)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getAll(): List<TaskTime> {
    val _sql: String = "select * from task_time"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once, before the loop, and a missing column throws instead
        // of reading the wrong one.
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<TaskTime> = mutableListOf<TaskTime>()
        // An empty table returns an empty list.
        while (_stmt.step()) {
          val _item: TaskTime
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpExpiryDate: Long
          _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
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
          _item = TaskTime(_tmpType,_tmpExpiryDate,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every TaskTime column maps straight to an Int or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
