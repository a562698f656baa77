/*
 * Persists, per PetSound, an enabled flag under a prefixed key, plus one comma-joined order
 * string, all in MMKV's default instance. Reads fall back to defaults: enabled is true, and the
 * order is declaration order.
 */
package app.sound

import com.tencent.mmkv.MMKV
import petsound.PetSound

/**
 * 宠物声音设置存储（启用状态和顺序）
 * 使用 MMKV 进行持久化存储
 */
object PetSoundSettings {
    
    /**
     * Lazy, so defaultMMKV is only called on the first read or write, which must come after MMKV
     * is initialized.
     */
    private val mmkv: MMKV by lazy {
        MMKV.defaultMMKV()
    }
    
    const val ENABLED_KEY_PREFIX = "pet_sound_enabled_"
    const val ORDER_KEY = "pet_sound_order"
    
    /**
     * 获取指定声音的启用状态
     */
    fun isSoundEnabled(sound: PetSound): Boolean {
        return mmkv.decodeBool(ENABLED_KEY_PREFIX + sound.name, true) // 默认启用
    }
    
    /**
     * 设置指定声音的启用状态
     */
    fun setSoundEnabled(sound: PetSound, enabled: Boolean) {
        mmkv.encode(ENABLED_KEY_PREFIX + sound.name, enabled)
    }
    
    /**
     * 获取所有声音的启用状态Map
     */
    fun getSoundEnabledMap(): Map<PetSound, Boolean> {
        return PetSound.entries.associateWith { isSoundEnabled(it) }
    }
    
    /**
     * 获取声音排序列表
     */
    fun getSoundOrder(): List<PetSound> {
        val orderString = mmkv.decodeString(ORDER_KEY)
        if (orderString == null) {
            return PetSound.entries.toList()
        }
        
        // Names split on commas map back to entries, and unknown names are dropped. With entries
        // A, B, C and stored "C,X", the list is [C]; the missing A and B are then appended, giving
        // C, A, B.
        val orderedList = orderString.split(",")
            .mapNotNull { name ->
                PetSound.entries.find { it.name == name }
            }
        if (orderedList.isEmpty()) {
            return PetSound.entries.toList()
        }
        // 保留已有排序，缺失项按默认顺序补齐
        val missing = PetSound.entries.filterNot { orderedList.contains(it) }
        return orderedList + missing
    }
    
    /**
     * 设置声音排序列表
     */
    fun setSoundOrder(sounds: List<PetSound>) {
        mmkv.encode(ORDER_KEY, sounds.joinToString(",") { it.name })
    }
}
