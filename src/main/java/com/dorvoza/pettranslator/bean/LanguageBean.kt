/*
 * Wraps a map from language code to text with no extra object at runtime. A lookup returns null
 * when the code is missing.
 */
package com.dorvoza.pettranslator.bean

import androidx.compose.runtime.Stable
import java.util.Locale

@JvmInline
value class LanguageBean(private val languageMap: Map<String, String>) {

    @Stable
    fun getLanguage(code: String): String? {
        return languageMap[code]
    }

    @Stable
    fun getLocalLanguage(): String? {
        // Locale language is a bare code such as "en", so keys like "en-US" never match here.
        return getLanguage(Locale.getDefault().language)
    }
}
