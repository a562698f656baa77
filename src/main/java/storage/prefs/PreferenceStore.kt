/*
 * Keeps free-use counters, an open count and a privacy flag in the default MMKV instance, shared
 * through the companion object. Each consume or increment reads through its getter and writes back
 * one less or one more, so an unset free counter starts from 3.
 */
package storage.prefs

import android.text.TextUtils
import app.account2.AccountDataFacade
import com.tencent.mmkv.MMKV

class PreferenceStore {

    companion object {
        /**
         * Created once when the companion is first used, so MMKV must be initialized before any
         * call here.
         */
        private val storage = MMKV.defaultMMKV()

        fun incrementFreeCount() {
            storage.encode("freeCount", getFreeCount() + 1)
        }

        // 免费猫叫次数
        fun getFreeCatVoiceCount() = storage.decodeInt("freeCatVoiceCount", 3)
        fun getFreeCryVoiceCount() = storage.decodeInt("freeCryVoiceCount", 3)
        fun getFreeDogVoiceCount() = storage.decodeInt("freeDogVoiceCount", 3)
        fun getFreeCount() = storage.decodeInt("freeCount", 3)
        fun getFreeWallpaper() = storage.decodeInt("FreeWallpaper", 3)
        /**
         * Unlike the free counters, an unset open count reads as 0.
         */
        fun getOpenCount() = storage.decodeInt("openCount", 0)
        fun isPrivacy() = storage.decodeBool("isPrivacy", false)

        /**
         * 是否处于“已登录”状态
         */
        fun hasSessionToken(): Boolean = !TextUtils.isEmpty(AccountDataFacade.token)

        // 设置

        fun setOpenCount(openCount: Int) {
            storage.encode("openCount", openCount)
        }

        fun setPrivacy(isPrivacy: Boolean) {
            storage.encode("isPrivacy", isPrivacy)
        }

        // 消费方法
        fun consumeFreeCatVoice() {
            storage.encode("freeCatVoiceCount", getFreeCatVoiceCount() - 1)
        }

        fun consumeFreeCryVoice() {
            storage.encode("freeCryVoiceCount", getFreeCryVoiceCount() - 1)
        }

        fun consumeFreeDogVoice() {
            storage.encode("freeDogVoiceCount", getFreeDogVoiceCount() - 1)
        }

        /**
         * Nothing holds the count at zero: from 0 a call stores -1, so callers must check
         * getFreeCount first.
         */
        fun consumeFreeCount() {
            storage.encode("freeCount", getFreeCount() - 1)
        }

        fun consumeFreeWallpaper() {
            storage.encode("FreeWallpaper", getFreeWallpaper() - 1)
        }
    }
}
