/*
 * Room query result pairing one PetDiary with all PetDiaryImage rows whose diaryId matches its id.
 */
package app.data

import androidx.room.Embedded
import androidx.room.Relation

data class PetDiaryWithImages(
    @Embedded
    val diary: PetDiary,
    @Relation(
        parentColumn = "id",
        entityColumn = "diaryId"
    )
    val images: List<PetDiaryImage>
)
