/*
 * Room entity that attaches one stored image path to the diary whose id is diaryId.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pet_diary_image")
data class PetDiaryImage(
    val diaryId: Long,
    val imagePath: String,
    val createTime: Long,
    @PrimaryKey
    val id: Long? = null,
)
