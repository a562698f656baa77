/*
 * Keeps calendar settings in the default MMKV store: a guide flag that defaults to true, a float
 * food value that defaults to 0, and the week's food record saved as Gson JSON.
 */
package app.common

import com.google.gson.Gson
import com.dorvoza.pettranslator.calendar.bean.GetDogFoodBean
import com.tencent.mmkv.MMKV

object CalendarPrefs {
    private val mmkv: MMKV = MMKV.defaultMMKV()

    var showCalendarGuide: Boolean
        get() = mmkv.decodeBool("calendarGuidePage", true)
        set(value) {
            mmkv.encode("calendarGuidePage", value)
        }

    // 狗粮数值
    val dogFood: Float
        get() = mmkv.decodeFloat("dogFood", 0f)

    fun setDogFood(value: Float): Boolean = mmkv.encode("dogFood", value)

    // 本周的狗粮信息
    var dogFoodWeek: GetDogFoodBean
        get() {
            val json = mmkv.decodeString("getDogFoodWeek", "")
            // The null or empty check comes first because Gson returns null for empty input, and
            // the !! on the parse would turn that into an exception.
            return if (json.isNullOrEmpty()) {
                // 如果为空，返回默认数据作为占位
                GetDogFoodBean(0, 0, 0, 0)
            } else {
                Gson().fromJson(json, GetDogFoodBean::class.java)!!
            }
        }
        set(value) {
            val json = Gson().toJson(value)
            mmkv.encode("getDogFoodWeek", json)
        }
}
