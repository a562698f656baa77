/*
 * Wraps the default MMKV instance, opened lazily on first use, as a process-wide key-value store.
 * It holds a free-use counter, a cached pets JSON string and a once-a-day check for each type.
 */
package pet.translator.core

import android.annotation.SuppressLint
import com.tencent.mmkv.MMKV
import java.text.Format
import java.text.SimpleDateFormat

object LocalStore {
    private val mmkv: MMKV by lazy { defaultMmkv() }

    private fun defaultMmkv(): MMKV = MMKV.defaultMMKV()

    val store: MMKV
        get() = mmkv

    val freeCount: Int
        get() = mmkv.decodeInt("freeCount", 3)

    /**
     * Returns an empty string when nothing is stored; loadConfig treats that the same as missing.
     */
    fun getPetsJson(): String? = mmkv.decodeString("pets.json", "")

    // true when the last recorded call for this type was on another day; records the current call
    @SuppressLint("SimpleDateFormat")
    fun checkDailyPush(type: String): Boolean {
        val lastPushTime = System.currentTimeMillis()
        // When no time is recorded this is 0L, which formats as a day around 1970, so the first
        // call returns true.
        val old = mmkv.decodeLong("isPush$type", 0L)
        val formatter: Format = SimpleDateFormat("yyyy-MM-dd")
        mmkv.encode("isPush$type", lastPushTime)
        val date = formatter.format(lastPushTime)
        val lastPushDate = formatter.format(old)
        return date != lastPushDate
    }

    fun savePetsJson(pets: String) {
        mmkv.encode("pets.json", pets)
    }

    fun decrementFreeCount() {
        // Each call reads the counter and writes it back minus one. With nothing stored, the first
        // call writes 2, since the default is 3.
        mmkv.encode("freeCount", freeCount - 1)
    }
}
