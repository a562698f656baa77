/*
 * Room data-access interface for pet_bath_record that combines suspend-style inserts, updates and
 * deletes with Flow queries, which Room re-emits when the table changes.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import kotlin.coroutines.Continuation;
import app.data.PetBathRecord;
import app.data.PetBathWithProfile;

import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface PetBathRecordDao {

    /**
     * Inserts the whole list in one transaction and returns the new row ids in list order.
     */
    @Insert
    @Transaction
    Object insertRecords(@NotNull List<PetBathRecord> petBathRecords, @NotNull Continuation<? super List<Long>> continuation);

    /**
     * A null petProfileId matches every record; rows are ordered by newest bathTime first, then by
     * newest createTime.
     */
    @NotNull
    @Query("\n        SELECT * FROM pet_bath_record \n        WHERE (:petProfileId IS NULL OR petProfileId = :petProfileId)\n        ORDER BY bathTime DESC, createTime DESC\n    ")
    Flow<List<PetBathRecord>> selectBathRecords(@Nullable Long petProfileId);

    /**
     * Uses the same filter and order as selectBathRecords, maps the rows to PetBathWithProfile and
     * runs inside a transaction.
     */
    @NotNull
    @Transaction
    @Query("\n        SELECT * FROM pet_bath_record\n        WHERE (:petProfileId IS NULL OR petProfileId = :petProfileId)\n        ORDER BY bathTime DESC, createTime DESC\n    ")
    Flow<List<PetBathWithProfile>> selectBathRecordsWithProfile(@Nullable Long petProfileId);

    @Delete
    Object deleteRecord(@NotNull PetBathRecord petBathRecord, @NotNull Continuation<? super Unit> continuation);

    @Insert
    Object insertRecord(@NotNull PetBathRecord petBathRecord, @NotNull Continuation<? super Long> continuation);

    /**
     * Removes every bath record that belongs to the given profile.
     */
    @Query("DELETE FROM pet_bath_record WHERE petProfileId = :petProfileId")
    Object deleteByProfileId(long petProfileId, @NotNull Continuation<? super Unit> continuation);

    @Update
    Object updateRecord(@NotNull PetBathRecord petBathRecord, @NotNull Continuation<? super Unit> continuation);

}
