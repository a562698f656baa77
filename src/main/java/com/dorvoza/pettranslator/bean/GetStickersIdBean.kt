/*
 * A Room entity keyed by className that stores a sticker list as JSON through
 * StickerBeanListConverter. className is also parsed lazily as a language map, and that map is
 * marked ignored so Room does not store it.
 */
package com.dorvoza.pettranslator.bean

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters

@Keep
@Entity(primaryKeys = ["className"])
@TypeConverters(StickerBeanListConverter::class)
data class GetStickersIdBean(
	@ColumnInfo(name = "className") var className: String,
	@ColumnInfo(name = "data") var data: List<StickersBean>,
) : LanguageBeanOwner {

	@delegate:Ignore
	@get:Ignore
	override val languageBean: LanguageBean by lazy { LanguageBean(className) }
}
