/*
 * Room entity for one bath given to the pet whose profile is petProfileId. Only updateTime can be
 * reassigned.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pet_bath_record")
data class PetBathRecord(
    val petProfileId: Long,
    val remark: String,
    val bathTime: Long,
    val createTime: Long,
    var updateTime: Long,
    @PrimaryKey
    val id: Long? = null,
)
