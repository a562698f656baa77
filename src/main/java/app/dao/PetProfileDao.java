/*
 * Room data-access interface for pet_profile that offers Flow queries for all profiles or for one
 * profile by id, plus suspend-style insert, update and delete.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import kotlin.coroutines.Continuation;
import app.data.PetProfile;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface PetProfileDao {

    @NotNull
    @Query("SELECT * FROM pet_profile")
    Flow<List<PetProfile>> getAllProfiles();

    @Insert
    Object insertProfile(@NotNull PetProfile petProfile, @NotNull Continuation<? super Long> continuation);

    /**
     * Delete and update return the number of rows changed; the insert returns the new row id.
     */
    @Delete
    Object deleteProfile(@NotNull PetProfile petProfile, @NotNull Continuation<? super Integer> continuation);

    @Update
    Object updateProfile(@NotNull PetProfile petProfile, @NotNull Continuation<? super Integer> continuation);

    /**
     * Emits again whenever pet_profile changes.
     */
    @NotNull
    @Query("SELECT * FROM pet_profile where id = :id")
    Flow<PetProfile> findProfileById(long id);
}
