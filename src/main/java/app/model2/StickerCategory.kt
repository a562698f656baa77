/*
 * Serializable sticker category with an id, display name, preview string and its stickers; the
 * alias properties have no backing field, so only the constructor fields are serialized.
 */
package app.model2

import kotlinx.serialization.Serializable

/**
 * 表情分类数据模型
 * 表示表情库中的一个分类，包含分类基本信息和表情列表
 */
@Serializable
data class StickerCategory(
	val id: String,
	val name: String,
	val preview: String,
	val stickers: List<StickerItem>,
) {
	/**
	 * 获取分类标识
	 */
	val identifier: String get() {
		return id
	}
	
	/**
	 * 获取分类显示名称
	 */
	val title: String get() {
		return name
	}
	
	/**
	 * 获取预览图
	 */
	val previewImage: String get() {
		return preview
	}
	
	/**
	 * 获取表情列表
	 */
	val stickerList: List<StickerItem> get() {
		return stickers
	}
}
