/*
 * Serializable sticker id and file string; the alias properties have no backing field, so only id
 * and file are serialized.
 */
package app.model2

import kotlinx.serialization.Serializable

/**
 * 表情项数据模型
 * 表示表情库中的一个表情，包含表情标识和对应的图片文件
 */
@Serializable
data class StickerItem(
	val id: String,
	val file: String,
) {
	/**
	 * 获取表情标识
	 */
	val identifier: String get() {
		return id
	}
	
	/**
	 * 获取表情图片文件
	 */
	val fileName: String get() {
		return file
	}
}
