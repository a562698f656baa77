/*
 * Room data-access interface for ordinary_task_record whose suspend-style methods take a
 * Continuation and return Object. It inserts a record and returns its row id. It reads records by
 * taskRecordId, optionally limited to a createTime range whose bounds are both inclusive under SQL
 * BETWEEN.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import kotlin.coroutines.Continuation;
import app.data.OrdinaryTaskRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface OrdinaryTaskRecordDao {

    @Insert
    Object insertRecord(@NotNull final OrdinaryTaskRecord record, @NotNull final Continuation<? super Long> continuation);

    /**
     * 按照时间段查询
     */
    @Query("SELECT * FROM ordinary_task_record WHERE taskRecordId = :taskRecordId and createTime BETWEEN :startTime AND :endTime")
    Object findRecordsInRange(long taskRecordId, long startTime, long endTime, @NotNull Continuation<? super List<OrdinaryTaskRecord>> continuation);

    /**
     * 按关联的 TaskRecord 查询
     */
    @Query("SELECT * FROM ordinary_task_record WHERE taskRecordId = :taskRecordId")
    Object findByTaskRecordId(long taskRecordId, @NotNull Continuation<? super OrdinaryTaskRecord> continuation);

}
