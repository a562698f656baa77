/*
 * Room entity for table task_time, pairing a type with an expiry timestamp.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "task_time")
data class TaskTime(
    val type: Int,
    val expiryDate: Long,
    val createTime: Long,
    val updateTime: Long,
    @PrimaryKey val id: Long? = null
)
