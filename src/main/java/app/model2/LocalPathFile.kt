/*
 * Captures a file's absolute path, name, modification time and length once, through default
 * constructor arguments, so each getter returns that snapshot rather than querying the disk again.
 */
package app.model2

import java.io.File

/**
 * 本地文件路径包装类
 * 封装文件路径及其元数据信息
 */
data class LocalPathFile(
	val file: File,
	val absolutePath: String = file.absolutePath,
	val name: String = file.name,
	val lastModified: Long = file.lastModified(),
	val size: Long = file.length(),
) {
	/**
	 * 获取文件路径字符串
	 */
	fun getPathString(): String {
		return absolutePath
	}
	
	/**
	 * 获取原始File对象
	 */
	fun getFileRef(): File {
		return file
	}
	
	/**
	 * 获取修改时间（毫秒时间戳）
	 */
	fun getModifiedTime(): Long {
		return lastModified
	}
	
	/**
	 * 获取文件名
	 */
	fun getFileName(): String {
		return name
	}
	
	/**
	 * 获取文件大小（字节）
	 */
	fun getSizeBytes(): Long {
		// Zero if the file was missing when this object was built, since File.length() reports 0
		// then.
		return size
	}
}
