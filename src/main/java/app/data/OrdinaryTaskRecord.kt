/*
 * Room entity recording one completion of the task identified by taskRecordId, along with its
 * timestamps.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ordinary_task_record")
data class OrdinaryTaskRecord(
    val taskRecordId: Long,
    val completionTime: Long,
    val createTime: Long,
    val updateTime: Long,
    @PrimaryKey
    val id: Long? = null,
)
