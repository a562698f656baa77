/*
 * Room queries over task_record. The Flow methods emit again whenever the table changes, while the
 * suspend methods read the table once. Every day filter turns startTime from milliseconds into a
 * local calendar date string and compares it.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.data.TaskRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Access to the task_record table. startTime is in milliseconds; "today" is the device's local day.
 */
@Dao
interface TaskDao {

    @Insert
    suspend fun insertRecord(record: TaskRecord): Long

    @Delete
    suspend fun deleteRecord(record: TaskRecord)

    @Update
    suspend fun updateRecord(record: TaskRecord)

    /**
     * Dividing startTime by 1000 gives seconds for unixepoch, and 'localtime' moves the day
     * boundary to the device's midnight.
     */
    @Query("SELECT * FROM task_record WHERE strftime('%Y-%m-%d', startTime/1000, 'unixepoch', 'localtime') = strftime('%Y-%m-%d', 'now', 'localtime') ORDER BY startTime ASC")
    fun observeTodayRecords(): Flow<List<TaskRecord>>

    /**
     * Only records of type 1 are kept, on the local day that the given millisecond timestamp falls
     * on.
     */
    @Query("SELECT * FROM task_record WHERE type = 1 and strftime('%Y-%m-%d', startTime/1000, 'unixepoch', 'localtime') = strftime('%Y-%m-%d', :timestamp/1000, 'unixepoch', 'localtime') ORDER BY startTime ASC")
    fun observeRecordsOfTypeOnDay(timestamp: Long): Flow<List<TaskRecord>>

    @Query("select * from task_record where type = 0")
    fun observeTypeZeroRecords(): Flow<List<TaskRecord>>

    /**
     * This uses the same filter and order as observeTodayRecords, but returns a single snapshot.
     */
    @Query("SELECT * FROM task_record WHERE strftime('%Y-%m-%d', startTime/1000, 'unixepoch', 'localtime') = strftime('%Y-%m-%d', 'now', 'localtime') ORDER BY startTime ASC")
    suspend fun getTodayRecords(): List<TaskRecord>

    /** Every task record, for the reminder scan. */
    @Query("SELECT * FROM task_record")
    suspend fun getAll(): List<TaskRecord>

    /**
     * Only records with status 0 or 1 are counted.
     */
    @Query("SELECT COUNT(*) FROM task_record WHERE type = :type AND status IN (0, 1)")
    fun observeActiveCount(type: Int): Flow<Int>

    /** The active count as text, for labels. */
    fun observeActiveCountText(type: Int): Flow<String> = observeActiveCount(type).map { it.toString() }

    /**
     * This is not a suspend function, so Room rejects it on the main thread unless main-thread
     * queries are allowed.
     */
    @Query("delete from task_record where createTime = -1")
    fun deleteInvalidRecords()
}
