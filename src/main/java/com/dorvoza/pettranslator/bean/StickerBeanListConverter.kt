/*
 * Lets Room store a sticker list as one JSON string column and parse it back into a list with
 * Gson.
 */
package com.dorvoza.pettranslator.bean

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils

object StickerBeanListConverter {
	@JvmStatic
	@TypeConverter
	fun converterFrom(value: String): List<StickersBean> {
		// Gson cannot check element types, so the cast is unchecked.
		return GsonUtils.fromJson(value, GsonUtils.getListType(StickersBean::class.java)) as List<StickersBean>
	}

	@JvmStatic
	@TypeConverter
	fun converterTo(config: List<StickersBean>?): String? {
		return GsonUtils.toJson(config)
	}
}
