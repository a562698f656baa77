/*
 * Room entity for a titled diary entry. Only updateTime can be reassigned after construction.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pet_diary")
data class PetDiary(
    val title: String,
    val content: String,
    val createTime: Long,
    var updateTime: Long,
    @PrimaryKey
    val id: Long? = null,
)
