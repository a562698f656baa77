package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.data.PetDiary
import app.data.PetDiaryImage
import app.data.PetDiaryWithImages
import kotlinx.coroutines.flow.Flow

/**
 * Access to pet_diary and its pet_diary_image rows (linked by diaryId).
 */
@Dao
interface PetDiaryDao {

    @Insert
    suspend fun insertDiary(diary: PetDiary): Long

    @Update
    suspend fun updateDiary(diary: PetDiary)

    @Delete
    suspend fun deleteDiary(diary: PetDiary)

    @Insert
    suspend fun insertImages(images: List<PetDiaryImage>)

    @Delete
    suspend fun deleteImages(images: List<PetDiaryImage>)

    /** Newest first, each with its images. */
    @Transaction
    @Query("SELECT * FROM pet_diary ORDER BY createTime DESC")
    fun observeAll(): Flow<List<PetDiaryWithImages>>

    @Transaction
    @Query("SELECT * FROM pet_diary WHERE id = :id")
    suspend fun getWithImages(id: Long): PetDiaryWithImages?

    /** Stores the diary and one image row per path. */
    @Transaction
    suspend fun insertWithImages(diary: PetDiary, imagePaths: List<String>) {
        val diaryId = insertDiary(diary)
        insertImages(imagePaths.map { PetDiaryImage(diaryId, it, diary.createTime) })
    }

    /** Updates the diary and adds one image row per path; the caller removes the old rows. */
    @Transaction
    suspend fun updateWithImages(diary: PetDiary, imagePaths: List<String>) {
        updateDiary(diary)
        val diaryId = diary.id ?: return
        insertImages(imagePaths.map { PetDiaryImage(diaryId, it, diary.updateTime) })
    }

    /** Removes the diary with its image rows. */
    @Transaction
    suspend fun delete(item: PetDiaryWithImages) {
        deleteImages(item.images)
        deleteDiary(item.diary)
    }
}
