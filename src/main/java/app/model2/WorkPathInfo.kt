/*
 * Groups the directory and resource files of one named work, with getters that return them
 * unchanged. lastModified defaults to the directory's timestamp read at construction, so later
 * changes on disk are not reflected.
 */
package app.model2

import java.io.File

/**
 * 作品路径信息数据模型
 * 表示一个作品的所有相关路径，包括主图、缩略图、抠图等各种资源路径
 */
data class WorkPathInfo(
	val workName: String,
	val directory: File,
	val masterImage: File,
	val thumbnailDirectory: File,
	val cutoutImage: File,
	val dataFile: File,
	val lastModified: Long = directory.lastModified(),
) {
	/**
	 * 获取抠图文件路径
	 */
	fun getCutoutFile(): File {
		return cutoutImage
	}
	
	/**
	 * 获取数据文件路径
	 */
	fun getDataPath(): File {
		return dataFile
	}
	
	/**
	 * 获取作品目录路径
	 */
	fun getDirectoryPath(): File {
		return directory
	}
	
	/**
	 * 检查作品目录是否存在
	 */
	fun hasDirectory(): Boolean {
		// Both checks are needed: exists() is also true for a plain file at this path, and
		// isDirectory is false when the path is missing.
		return directory.exists() && directory.isDirectory
	}
	
	/**
	 * 获取作品最后修改时间（毫秒时间戳）
	 */
	fun getModifiedTime(): Long {
		return lastModified
	}
	
	/**
	 * 获取主图文件路径
	 */
	fun getMasterImageFile(): File {
		return masterImage
	}
	
	/**
	 * 获取缩略图目录路径
	 */
	fun getThumbnailFile(): File {
		return thumbnailDirectory
	}
	
	/**
	 * 获取作品名称
	 */
	fun getWorkLabel(): String {
		return workName
	}
}
