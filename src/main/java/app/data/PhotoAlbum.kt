package app.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 相册本地照片实体，文件路径唯一
 */
@Entity(tableName = "photo_album", indices = [Index(value = ["filePath"], unique = true)])
data class PhotoAlbum(
    /** 文件的绝对路径 */
    val filePath: String,
    /** 文件名 */
    val fileName: String,
    /** 创建时间戳 */
    val createTime: Long = System.currentTimeMillis(),
    /** 所属日期分组 */
    val dateGroup: String = "",
    /** 自增主键 */
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
