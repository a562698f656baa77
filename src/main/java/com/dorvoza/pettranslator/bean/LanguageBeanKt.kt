@file:JvmName("LanguageBeanKt")

package com.dorvoza.pettranslator.bean

import com.google.gson.reflect.TypeToken
import com.blankj.utilcode.util.GsonUtils

// Parses a JSON object of language code to text; blank or invalid input gives an empty map.
fun LanguageBean(language: String?): LanguageBean {
    return LanguageBean(
        if (language.isNullOrBlank()) {
            emptyMap<String, String>()
        } else {
            try {
                // The TypeToken keeps the Map<String, String> type despite erasure; a raw Map
                // class would lose the value types.
                GsonUtils.getGson().fromJson<Map<String, String>>(
                    language,
                    object : TypeToken<Map<String, String>>() {}.type
                )
            } catch (e: Exception) {
                // Parse failures, such as a JSON array or malformed text, give an empty map
                // instead of throwing.
                emptyMap()
            }
        }
    )
}
