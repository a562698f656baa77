/*
 * Implements OrdinaryTaskRecordDao over the ordinary_task_record table with one insert and two
 * lookups by taskRecordId. Each method runs inside performSuspending on the given RoomDatabase:
 * the insert runs as a writable transaction and the queries as read-only work outside a
 * transaction. The queries prepare a statement, bind arguments, resolve column indices by name and
 * map rows to OrdinaryTaskRecord. Each query closes its statement in finally, so the statement is
 * released even when mapping throws.
 */
package com.dorvoza.pettranslator.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.dao.OrdinaryTaskRecordDao
import app.data.OrdinaryTaskRecord

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class OrdinaryTaskDao_Impl(
  __db: RoomDatabase,
) : OrdinaryTaskRecordDao {
  private val __db: RoomDatabase

  /**
   * This adapter holds the insert SQL and its binding, and insertRecord reuses it on every call.
   */
  private val __insertAdapterOfOrdinaryTaskRecord: EntityInsertAdapter<OrdinaryTaskRecord>

  init {
    this.__db = __db
    this.__insertAdapterOfOrdinaryTaskRecord = object : EntityInsertAdapter<OrdinaryTaskRecord>()
        {
      // With OR ABORT, a constraint conflict such as a duplicate key makes the insert throw
      // instead of replacing the existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `ordinary_task_record` (`taskRecordId`,`completionTime`,`createTime`,`updateTime`,`id`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, `value`: OrdinaryTaskRecord) {
        statement.bindLong(1, value.taskRecordId)
        statement.bindLong(2, value.completionTime)
        statement.bindLong(3, value.createTime)
        statement.bindLong(4, value.updateTime)
        // id is the only nullable field, so null is bound as SQL NULL rather than as a number.
        val _tmpId: Long? = value.id
        if (_tmpId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpId)
        }
      }
    }
  }

  /**
   * The result is the rowid that insertAndReturnId reports for the new row. The flags select a
   * writable connection (readOnly false) inside a transaction.
   */
  public override suspend fun insertRecord(record: OrdinaryTaskRecord): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrdinaryTaskRecord.insertAndReturnId(_connection, record)
  }

  public override suspend fun findByTaskRecordId(taskRecordId: Long): OrdinaryTaskRecord? {
    val _sql: String = "SELECT * FROM ordinary_task_record WHERE taskRecordId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, taskRecordId)
        // Columns are resolved by name from SELECT *, so the table's column order does not matter,
        // and a missing column throws.
        val _columnIndexOfTaskRecordId: Int = getColumnIndexOrThrow(_stmt, "taskRecordId")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: OrdinaryTaskRecord?
        if (_stmt.step()) {
          val _tmpTaskRecordId: Long
          _tmpTaskRecordId = _stmt.getLong(_columnIndexOfTaskRecordId)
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
          _result = OrdinaryTaskRecord(_tmpTaskRecordId,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findRecordsInRange(
    taskRecordId: Long,
    startTime: Long,
    endTime: Long,
  ): List<OrdinaryTaskRecord> {
    val _sql: String =
        "SELECT * FROM ordinary_task_record WHERE taskRecordId = ? and createTime BETWEEN ? AND ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments are bound by their 1-based position, in the order their placeholders appear in
        // the SQL.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, taskRecordId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endTime)
        val _columnIndexOfTaskRecordId: Int = getColumnIndexOrThrow(_stmt, "taskRecordId")
        val _columnIndexOfCompletionTime: Int = getColumnIndexOrThrow(_stmt, "completionTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<OrdinaryTaskRecord> = mutableListOf()
        // Every matching row is collected in the order the statement returns it. With no match,
        // the result is an empty list, not null.
        while (_stmt.step()) {
          val _item: OrdinaryTaskRecord
          val _tmpTaskRecordId: Long
          _tmpTaskRecordId = _stmt.getLong(_columnIndexOfTaskRecordId)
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
          _item = OrdinaryTaskRecord(_tmpTaskRecordId,_tmpCompletionTime,_tmpCreateTime,_tmpUpdateTime,_tmpId)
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
     * The list is empty because every field of OrdinaryTaskRecord is bound and read directly as a
     * Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
