package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.data.TaskTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Access to the task_time table: time-limited grants of a type, each valid until expiryDate (ms).
 */
@Dao
interface TaskTimeDao {

    @Insert
    fun insert(taskTime: TaskTime): Long

    /** The count of observeCount as text, for labels. */
    fun queryCount(type: Int, currentTime: Long): Flow<String> =
        observeCount(type, currentTime).map { it.toString() }

    @Query("SELECT COUNT(*) FROM task_time WHERE type = :type AND expiryDate > :currentTime")
    fun observeCount(type: Int, currentTime: Long): Flow<Int>

    @Query("SELECT COUNT(*) FROM task_time WHERE type = :type AND expiryDate > :currentTime")
    suspend fun countTasks(type: Int, currentTime: Long): Int

    @Query("select * from task_time")
    suspend fun getAll(): List<TaskTime>
}
