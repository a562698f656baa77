/*
 * Room entity for table task_record, holding a task's name, timing, type and changeable status;
 * completionTime defaults to -1 when not given.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "task_record")
data class TaskRecord(
    val taskName: String,
    val duration: Int,
    val type: Int,
    val startTime: Long,
    var status: Int,
    val completionTime: Long = -1,
    val createTime: Long,
    val updateTime: Long,
    @PrimaryKey val id: Long? = null
)
