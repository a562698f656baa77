/*
 * Room query result that pairs a bath row with the PetProfile whose id matches its petProfileId.
 */
package app.data

import androidx.room.Embedded
import androidx.room.Relation

data class PetBathWithProfile(
    @Embedded
    val bathRecord: PetBathRecord,
    @Relation(parentColumn = "petProfileId", entityColumn = "id")
    val profile: PetProfile?,
)
