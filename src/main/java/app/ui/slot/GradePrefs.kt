package app.ui.slot

import com.tencent.mmkv.MMKV

/**
 * What the rating prompt remembers: whether it may still be shown (not after the user rated or
 * declined), the last "later" click (time and app-entry count) and how often it was shown.
 */
class GradePrefs {
    private val store: MMKV by lazy { MMKV.mmkvWithID(STORE_NAME) }

    fun isCanShowGradeDialog(): Boolean = store.decodeBool(KEY_CAN_SHOW, true)

    fun setCanShowGradeDialog(canShow: Boolean) {
        store.encode(KEY_CAN_SHOW, canShow)
    }

    fun hasLastClick(): Boolean = store.containsKey(KEY_LAST_CLICK_TIME)

    fun getLastClickTime(): Long = store.decodeLong(KEY_LAST_CLICK_TIME, 0L)

    fun getLastClickEnterCount(): Int = store.decodeInt(KEY_LAST_CLICK_ENTER_COUNT, 0)

    fun saveLaterClick(time: Long, enterCount: Int) {
        store.encode(KEY_LAST_CLICK_TIME, time)
        store.encode(KEY_LAST_CLICK_ENTER_COUNT, enterCount)
    }

    /** How many times the prompt has been shown; 0 for a user who never saw it. */
    fun getLaunchCount(): Int = store.decodeInt(KEY_LAUNCH_COUNT, 0)

    fun addLaunchCount() {
        store.encode(KEY_LAUNCH_COUNT, getLaunchCount() + 1)
    }

    companion object {
        const val STORE_NAME = "bgas_grade"
        private const val KEY_CAN_SHOW = "can_show_grade_dialog"
        private const val KEY_LAST_CLICK_TIME = "last_click_time"
        private const val KEY_LAST_CLICK_ENTER_COUNT = "last_click_enter_count"
        private const val KEY_LAUNCH_COUNT = "launch_count"
    }
}
