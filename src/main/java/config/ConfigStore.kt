/*
 * Wraps the default MMKV instance as a key-value store. It holds the cached config JSON, three
 * per-type free-use counters plus a general one, and per-key timestamps that detect the first call
 * of a day.
 */
package config

import android.annotation.SuppressLint
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat

/**
 * MMKV wrapper for app configuration and preferences
 */
object ConfigStore {
    /**
     * Created on first use, so MMKV must already be initialized before any member here is touched.
     */
    val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    // 本地缓存的配置
    fun getPetsJson(): String? = mmkv.decodeString("pets.json", "")

    // 保存配置到本地
    fun setPetsJson(json: String) {
        mmkv.encode("pets.json", json)
    }

    // 免费猫语言示例次数
    fun decrementFreeCatVoiceCount() {
        val nums = getFreeCatVoiceCount()
        // Each counter reads as 3 until it is first written, so three decrements bring it to 0,
        // and further calls keep subtracting.
        mmkv.encode("freeCatVoiceCount", nums - 1)
    }
    fun getFreeCatVoiceCount() = mmkv.decodeInt("freeCatVoiceCount", 3)

    // 免费狗语言示例次数
    fun decrementFreeDogVoiceCount() {
        val nums = getFreeDogVoiceCount()
        mmkv.encode("freeDogVoiceCount", nums - 1)
    }
    fun getFreeDogVoiceCount() = mmkv.decodeInt("freeDogVoiceCount", 3)

    // 免费哭声示例次数
    fun decrementFreeCryVoiceCount() {
        val nums = getFreeCryVoiceCount()
        mmkv.encode("freeCryVoiceCount", nums - 1)
    }
    fun getFreeCryVoiceCount() = mmkv.decodeInt("freeCryVoiceCount", 3)

    // 免费次数
    fun decrementFreeCount() {
        val nums = getFreeCount()
        mmkv.encode("freeCount", nums - 1)
    }
    fun getFreeCount() = mmkv.decodeInt("freeCount", 3)

    // 记录本次调用时间，返回是否为当天首次调用
    @SuppressLint("SimpleDateFormat")
    fun checkDailyPush(type: String):Boolean {
        val date1= System.currentTimeMillis()
        val date2 = mmkv.decodeLong("isPush$type", 0L)
        // Days are compared as yyyy-MM-dd strings in the default time zone, so any two times on
        // the same calendar date match.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // The current time is stored before comparing, so a second call on the same day returns
        // false. With no prior entry the stored 0 formats to the epoch date, and the first call
        // returns true.
        mmkv.encode("isPush$type", date1)
        return simpleDateFormat.format(date1) != simpleDateFormat.format(date2)
    }
}
