package com.dorvoza.pettranslator.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.data.PhotoAlbum
import app.data.PhotoAlbumGroup
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * 照片记录的数据库访问对象 (DAO)
 *
 * 定义对 photo_album 表的所有增删改查 (CRUD) 操作。
 */
@Dao
interface PhotoAlbumDao {

    // ========================================================================================
    // 新增操作 (Insert Operations)
    // ========================================================================================

    /**
     * 批量插入多张照片信息。
     *
     * 使用 `OnConflictStrategy.IGNORE` 策略。
     * 如果插入时发生冲突，该条插入将被忽略，不会发生错误。
     *
     * @param albums 需要插入的照片记录列表。
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(albums: List<PhotoAlbum>)

    /**
     * 插入一张照片信息，冲突时忽略。
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(album: PhotoAlbum)


    // ========================================================================================
    // 查询操作 (Query Operations)
    // ========================================================================================

    /**
     * 获取数据库中所有唯一的日期分组。
     *
     * 按日期降序排列，也就是从最新到最旧。
     *
     * @return 返回一个 Flow，当表中的日期分组发生变化时，流会自动收到新的列表。
     */
    @Query("SELECT DISTINCT dateGroup FROM photo_album ORDER BY dateGroup DESC")
    fun getDateGroups(): Flow<List<String>>

    /**
     * 根据指定的日期分组查询其下的所有照片。
     *
     * 查询结果会按照创建时间降序排列。
     *
     * @param dateGroup 要查询的日期分组。
     * @return 返回一个 Flow，当特定分组下的照片列表发生变化时，流会自动收到新的列表。
     */
    @Query("SELECT * FROM photo_album WHERE dateGroup = :dateGroup ORDER BY createTime DESC")
    fun queryByDateGroup(dateGroup: String): Flow<List<PhotoAlbum>>

    /**
     * 一次性读取全部照片记录。
     */
    @Query("SELECT * FROM photo_album")
    suspend fun getAllPhotos(): List<PhotoAlbum>

    /**
     * 按主键查询一张照片，不存在时返回 null。
     */
    @Query("SELECT * FROM photo_album WHERE id = :id")
    suspend fun getById(id: Long): PhotoAlbum?

    /**
     * 观察全部照片，按创建时间从新到旧；表为空时发出空列表。
     */
    @Query("SELECT * FROM photo_album ORDER BY createTime DESC")
    fun getAllAlbums(): Flow<List<PhotoAlbum>>

    /**
     * 观察最新的一张照片。
     */
    @Query("SELECT * FROM photo_album ORDER BY createTime DESC LIMIT 1")
    fun observeAll(): Flow<PhotoAlbum?>

    /**
     * 根据当前的日期分组列表，查询并组装出最终的 `List<PhotoAlbumGroup>`。
     * 分组列表变化时，会切换到新的分组组合。
     *
     * @return 返回一个组装好的 `PhotoAlbumGroup` 列表的 Flow。
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun queryAllGroupedByDateFlow(): Flow<List<PhotoAlbumGroup>> =
        getDateGroups().flatMapLatest { groups ->
            if (groups.isEmpty()) {
                // 如果没有任何分组，直接返回一个包含空列表的流
                return@flatMapLatest flowOf(emptyList())
            }
            // 为每个分组创建一个 Flow，并使用 combine 将它们合并
            val flows = groups.map { group ->
                queryByDateGroup(group).map { albums ->
                    PhotoAlbumGroup(dateGroup = group, photos = albums)
                }
            }
            // 将所有单个分组的 Flow 合并成一个最终的 Flow
            combine(flows) { groupArray ->
                groupArray.toList()
            }
        }

    // ========================================================================================
    // 更新操作 (Update Operations)
    // ========================================================================================

    /**
     * 更新一张照片的信息。
     *
     * @param album 包含了新数据的 PhotoAlbum 对象。
     * @return 返回受影响的行数（通常应该是 1）。
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun updatePhoto(album: PhotoAlbum): Int


    // ========================================================================================
    // 删除操作 (Delete Operations)
    // ========================================================================================

    /**
     * 执行批量删除的核心方法
     *
     * @param albums 需要删除的照片记录对象列表。
     * @return 返回成功删除的行数。
     */
    @Delete
    suspend fun deleteBatch(albums: List<PhotoAlbum>): Int

    /**
     * 删除一张照片记录。
     *
     * @return 返回成功删除的行数。
     */
    @Delete
    suspend fun delete(album: PhotoAlbum): Int
}
