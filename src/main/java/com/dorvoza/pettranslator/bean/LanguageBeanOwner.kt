package com.dorvoza.pettranslator.bean

/**
 * Something whose display name comes in several languages, read through [languageBean] (for
 * example by the device's language).
 */
interface LanguageBeanOwner {
    val languageBean: LanguageBean
}
