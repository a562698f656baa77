package app.material

import android.content.Context
import android.util.Log
import app.model2.StickerCategory
import app.model2.StickerItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class LocalStickerDataSource @Inject constructor(
  @param:ApplicationContext private val context: Context
) {
  fun loadStickers(): List<StickerCategory> {
    val assetManager = context.assets
    // A null listing means the folder can't be read; an existing but empty folder also ends in an
    // empty result.
    val categories = assetManager.list(STICKERS_DIR) ?: run {
      Log.e(TAG, "assets/$STICKERS_DIR 不存在或无法访问")
      return emptyList()
    }

    // sortedWith is stable, so categories sharing a rank keep the order the asset listing
    // returned.
    return categories.mapNotNull { category ->
      val configPath = "$STICKERS_DIR/$category/$CONFIG_FILE"
      // Catching here drops only the failing category instead of aborting the whole load.
      runCatching {
        val json = BufferedReader(InputStreamReader(assetManager.open(configPath), Charsets.UTF_8), 8192).use { reader -> reader.readText() }
        parseSticker(json = json, category = category)
      }.onFailure { error ->
        Log.e(TAG, "解析贴纸分类失败: $configPath", error)
      }.getOrNull()
    }.sortedWith(Comparator { first, second -> compareValues(first.rank, second.rank) })
  }

  private fun parseSticker(json: String, category: String): StickerCategory {
    val root = JSONObject(json)
    val stickerArray = root.getJSONArray("stickers")
    // getJSONArray and getString throw on a missing key, so one malformed sticker entry fails its
    // whole category.
    val items = (0 until stickerArray.length()).map { index ->
      val sticker = stickerArray.getJSONObject(index)
      val relativePath = "$STICKERS_DIR/$category/${sticker.getString("file")}"
      StickerItem(
        id = sticker.getString("id"),
        file = relativePath.toAssetUri()
      )
    }
    val previewRelativePath = "$STICKERS_DIR/$category/${root.getString("preview")}"

    return StickerCategory(
      id = root.getString("id"),
      name = localizedName(root),
      preview = previewRelativePath.toAssetUri(),
      stickers = items
    )
  }

  private fun localizedName(root: JSONObject): String {
    val fallback = root.optString("name")
    val names = root.optJSONObject("name_i18n") ?: return fallback
    val locale = Locale.getDefault()

    // The most specific match wins: a zh-CN locale tries "zh-CN", then "zh", then "en", then the
    // plain name field.
    return when {
      names.has(locale.toLanguageTag()) -> names.optString(locale.toLanguageTag())
      names.has(locale.language) -> names.optString(locale.language)
      names.has("en") -> names.optString("en")
      else -> fallback
    }
  }

  private fun String.toAssetUri(): String = ASSET_URI_PREFIX + this

  private val StickerCategory.rank: Int
    get() {
      val id = identifier.lowercase(Locale.ROOT)
      val name = title.lowercase(Locale.ROOT)
      // This is a case-insensitive substring match on id or title: text-like categories get 0,
      // emoji 1, accessories 2, and anything else 999, so it sorts last.
      return when {
        id.contains("text") || id.contains("wenzi") || name.contains("文字") || name.contains("text") -> 0
        id.contains("emoji") || id.contains("biaoqing") || id.contains("expression") || name.contains("表情") || name.contains("emoji") -> 1
        id.contains("accessory") || id.contains("decoration") || id.contains("peishi") || name.contains("配饰") || name.contains("装饰") -> 2
        else -> 999
      }
    }

  private companion object {
    const val TAG = "LocalStickerDataSource"
    const val STICKERS_DIR = "stickers"
    const val CONFIG_FILE = "config.json"
    const val ASSET_URI_PREFIX = "file:///android_asset/"
  }
}
