/*
 * Maps TaskRecord objects to and from rows of the task_record table through the TaskDao interface,
 * using Room's statement and connection helpers. The three entity adapters are built once in init
 * and reused by the insert, delete and update methods, which each run in a write transaction. Read
 * methods prepare their SQL on each call, turn every result row into a TaskRecord in the same
 * column order, and always close the statement in a finally block. The observe methods wrap that
 * same read work in a Flow that reruns whenever task_record is marked changed, so writes made
 * through this class reach any open collectors.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.dao.TaskDao
import app.data.TaskRecord
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements TaskDao on top of one RoomDatabase. All SQL and column binding are written out here,
 * so renaming or reordering a column of TaskRecord means editing each query string, each bind
 * index and each TaskRecord constructor call to match.
 */
@Suppress("UNCHECKED_CAST")
public class TaskRecordDao_Impl(
  `__db`: RoomDatabase,
) : TaskDao {
  /**
   * Single database handle shared by every method; the adapters and the query helpers all open
   * connections through it.
   */
  private val `__db`: RoomDatabase

  /**
   * Holds the INSERT statement and its binding. It is created in init and reused by each
   * insertRecord call.
   */
  private val __insertAdapterOfTaskRecord: EntityInsertAdapter<TaskRecord>

  /**
   * Deletes by primary key only, so the other fields of the passed record play no part in which
   * row is removed.
   */
  private val __deleteAdapterOfTaskRecord: EntityDeleteOrUpdateAdapter<TaskRecord>

  /**
   * Rewrites every column of the row whose id matches the record's id.
   */
  private val __updateAdapterOfTaskRecord: EntityDeleteOrUpdateAdapter<TaskRecord>
  /**
   * Assigns the database first; the adapters are then built as anonymous subclasses whose
   * createQuery and bind are called later by the adapter's insert and handle methods.
   */
  init {
    this.__db = `__db`
    this.__insertAdapterOfTaskRecord = object : EntityInsertAdapter<TaskRecord>() {
      // INSERT OR ABORT makes a constraint conflict, such as a duplicate id, fail the statement
      // with an error instead of replacing or skipping the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `task_record` (`taskName`,`duration`,`type`,`startTime`,`status`,`completionTime`,`createTime`,`updateTime`,`id`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Bind indexes 1 to 9 follow the column list in createQuery exactly, and id comes last.
      protected override fun bind(statement: SQLiteStatement, entity: TaskRecord) {
        statement.bindText(1, entity.taskName)
        // The Int fields are widened to Long because SQLite statements bind integers only as
        // 64-bit values.
        statement.bindLong(2, entity.duration.toLong())
        statement.bindLong(3, entity.type.toLong())
        statement.bindLong(4, entity.startTime)
        statement.bindLong(5, entity.status.toLong())
        statement.bindLong(6, entity.completionTime)
        statement.bindLong(7, entity.createTime)
        statement.bindLong(8, entity.updateTime)
        val _tmpId: Long? = entity.id
        // A null id is bound as SQL NULL, and the row id the database gives the new row is what
        // insertAndReturnId hands back.
        if (_tmpId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId)
        }
      }
    }
    this.__deleteAdapterOfTaskRecord = object : EntityDeleteOrUpdateAdapter<TaskRecord>() {
      protected override fun createQuery(): String = "DELETE FROM `task_record` WHERE `id` = ?"

      // Only the single WHERE placeholder is bound.
      protected override fun bind(statement: SQLiteStatement, entity: TaskRecord) {
        val _tmpId: Long? = entity.id
        // WHERE id = NULL is never true in SQL, so deleting a record whose id is null removes no
        // rows and raises no error.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
      }
    }
    this.__updateAdapterOfTaskRecord = object : EntityDeleteOrUpdateAdapter<TaskRecord>() {
      // The id is written back into itself (parameter 9) as well as used in WHERE (parameter 10).
      // Both come from the same entity.id, so the key never changes, and a record with a null id
      // updates nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `task_record` SET `taskName` = ?,`duration` = ?,`type` = ?,`startTime` = ?,`status` = ?,`completionTime` = ?,`createTime` = ?,`updateTime` = ?,`id` = ? WHERE `id` = ?"

      // Indexes 1 to 8 repeat the insert binding; 9 and 10 both carry the id, so the order here
      // must match the SET list followed by the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: TaskRecord) {
        statement.bindText(1, entity.taskName)
        statement.bindLong(2, entity.duration.toLong())
        statement.bindLong(3, entity.type.toLong())
        statement.bindLong(4, entity.startTime)
        statement.bindLong(5, entity.status.toLong())
        statement.bindLong(6, entity.completionTime)
        statement.bindLong(7, entity.createTime)
        statement.bindLong(8, entity.updateTime)
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId)
        }
        // Parameter of the WHERE clause
        val _tmpId_1: Long? = entity.id
        // Reads entity.id a second time for the WHERE placeholder, which gets the same value as
        // index 9.
        if (_tmpId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpId_1)
        }
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (true), and returns the new row id that
   * insertAndReturnId reports.
   */
  public override suspend fun insertRecord(record: TaskRecord): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfTaskRecord.insertAndReturnId(_connection, record)
    _result
  }

  /**
   * The count of rows that handle deletes is discarded, so callers cannot tell whether a row
   * matched.
   */
  public override suspend fun deleteRecord(record: TaskRecord): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfTaskRecord.handle(_connection, record)
  }

  /**
   * As with delete, the affected-row count is dropped; an update of a missing id completes
   * quietly.
   */
  public override suspend fun updateRecord(record: TaskRecord): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfTaskRecord.handle(_connection, record)
  }

  /**
   * Emits today's rows, oldest start first, and emits again after any write to task_record.
   */
  public override fun observeTodayRecords(): Flow<List<TaskRecord>> {
    // startTime is in milliseconds, so it is divided by 1000 before 'unixepoch'. Because both
    // operands are integers, SQLite drops the remainder. Example: startTime 86400500 becomes 86400
    // seconds, which is 1970-01-02 in UTC; 'localtime' then shifts it into the device zone before
    // the date strings are compared.
    val _sql: String = "SELECT * FROM task_record WHERE strftime('%Y-%m-%d', startTime/1000, 'unixepoch', 'localtime') = strftime('%Y-%m-%d', 'now', 'localtime') ORDER BY startTime ASC"
    // Passing false means no transaction, and the table list names task_record as the one whose
    // changes rerun this block.
    return createFlow(__db, false, arrayOf("task_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before stepping, and the lookup
        // throws if a column is missing from the SELECT * result.
        val _columnIndexOfTaskName: Int = getColumnIndexOrThrow(_stmt, "taskName")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<TaskRecord> = mutableListOf()
        // Each step advances one row; an empty table gives an empty list, not null.
        while (_stmt.step()) {
          val _item: TaskRecord
          val _tmpTaskName: String
          _tmpTaskName = _stmt.getText(_columnIndexOfTaskName)
          val _tmpDuration: Int
          // Stored integers are read as Long and narrowed with toInt, which keeps only the low 32
          // bits if a value falls outside the Int range.
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpCompletionTime: Long
          _tmpCompletionTime = _stmt.getLong(_columnIndexOfCompletionTime)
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
          // Arguments are passed by position, so their order must match the TaskRecord
          // constructor.
          _item = TaskRecord(_tmpTaskName,_tmpDuration,_tmpType,_tmpStartTime,_tmpStatus,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement even when a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  /**
   * timestamp is milliseconds; every row of type 1 whose start falls on the same local calendar
   * day as timestamp is returned.
   */
  public override fun observeRecordsOfTypeOnDay(timestamp: Long): Flow<List<TaskRecord>> {
    // Both sides go through the same ms to seconds to local-date steps, so any time within that
    // day matches. Example: for timestamp 1000 and a startTime of 5000, both give the local date
    // of 1970-01-01 in a zone at UTC or east of it, so the row matches.
    val _sql: String = "SELECT * FROM task_record WHERE type = 1 and strftime('%Y-%m-%d', startTime/1000, 'unixepoch', 'localtime') = strftime('%Y-%m-%d', ?/1000, 'unixepoch', 'localtime') ORDER BY startTime ASC"
    return createFlow(__db, false, arrayOf("task_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is index 1, the timestamp inside the second strftime call.
        _stmt.bindLong(_argIndex, timestamp)
        val _columnIndexOfTaskName: Int = getColumnIndexOrThrow(_stmt, "taskName")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<TaskRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskRecord
          val _tmpTaskName: String
          _tmpTaskName = _stmt.getText(_columnIndexOfTaskName)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpCompletionTime: Long
          _tmpCompletionTime = _stmt.getLong(_columnIndexOfCompletionTime)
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
          _item = TaskRecord(_tmpTaskName,_tmpDuration,_tmpType,_tmpStartTime,_tmpStatus,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rows of type 0 with no ORDER BY, so the emitted list has no guaranteed order.
   */
  public override fun observeTypeZeroRecords(): Flow<List<TaskRecord>> {
    val _sql: String = "select * from task_record where type = 0"
    return createFlow(__db, false, arrayOf("task_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskName: Int = getColumnIndexOrThrow(_stmt, "taskName")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<TaskRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskRecord
          val _tmpTaskName: String
          _tmpTaskName = _stmt.getText(_columnIndexOfTaskName)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpCompletionTime: Long
          _tmpCompletionTime = _stmt.getLong(_columnIndexOfCompletionTime)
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
          _item = TaskRecord(_tmpTaskName,_tmpDuration,_tmpType,_tmpStartTime,_tmpStatus,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and row mapping as observeTodayRecords, but it runs once. Here the arguments mean
   * read-only true and transaction false.
   */
  public override suspend fun getTodayRecords(): List<TaskRecord> {
    val _sql: String = "SELECT * FROM task_record WHERE strftime('%Y-%m-%d', startTime/1000, 'unixepoch', 'localtime') = strftime('%Y-%m-%d', 'now', 'localtime') ORDER BY startTime ASC"
    // 'now' is evaluated when this call runs, so the day boundary follows the moment of the call.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskName: Int = getColumnIndexOrThrow(_stmt, "taskName")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<TaskRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskRecord
          val _tmpTaskName: String
          _tmpTaskName = _stmt.getText(_columnIndexOfTaskName)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpCompletionTime: Long
          _tmpCompletionTime = _stmt.getLong(_columnIndexOfCompletionTime)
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
          _item = TaskRecord(_tmpTaskName,_tmpDuration,_tmpType,_tmpStartTime,_tmpStatus,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table once with no ORDER BY; the result can be large and its order is not
   * fixed.
   */
  public override suspend fun getAll(): List<TaskRecord> {
    val _sql: String = "SELECT * FROM task_record"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskName: Int = getColumnIndexOrThrow(_stmt, "taskName")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<TaskRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskRecord
          val _tmpTaskName: String
          _tmpTaskName = _stmt.getText(_columnIndexOfTaskName)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpCompletionTime: Long
          _tmpCompletionTime = _stmt.getLong(_columnIndexOfCompletionTime)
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
          _item = TaskRecord(_tmpTaskName,_tmpDuration,_tmpType,_tmpStartTime,_tmpStatus,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows of the given type whose status is 0 or 1, and emits a new count after each change
   * to task_record.
   */
  public override fun observeActiveCount(type: Int): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM task_record WHERE type = ? AND status IN (0, 1)"
    return createFlow(__db, false, arrayOf("task_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the type argument to the only placeholder, widened to Long.
        _stmt.bindLong(_argIndex, type.toLong())
        val _result: Int
        // COUNT(*) yields a single row even when no rows match, with value 0; the else branch
        // gives 0 if no row comes back at all.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This override runs no SQL of its own. It forwards to the default body that TaskDao declares,
   * and the annotation's query is not executed anywhere in this class.
   */
  @Query("SELECT COUNT(*) FROM task_record WHERE type = :type AND status IN (0, 1)")
  public override fun observeActiveCountText(type: Int): Flow<String> = super<TaskDao>.observeActiveCountText(type)

  /**
   * Runs as a blocking call on the caller's thread, inside a write transaction, and returns no
   * count.
   */
  public override fun deleteInvalidRecords() {
    // Removes every row whose createTime equals -1.
    val _sql: String = "delete from task_record where createTime = -1"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE, and its boolean result is ignored because a delete
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every TaskRecord field maps straight to a text or integer
     * column, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> {
      return emptyList()
    }
  }
}
