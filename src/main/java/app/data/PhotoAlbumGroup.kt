package app.data

/**
 * 按日期分组的相册数据模型
 *
 * @param dateGroup 日期分组字符串
 * @param photos 该分组下的照片列表
 */
data class PhotoAlbumGroup(
    val dateGroup: String,
    val photos: List<PhotoAlbum>
)
