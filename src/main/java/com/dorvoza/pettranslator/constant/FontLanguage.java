/*
 * Source-retained annotation restricting a String to the font languages "en" and "zh".
 * FontLanguageHolder holds a duplicate of each constant behind the Companion field, so a change to
 * either value has to be made in both places.
 */
package com.dorvoza.pettranslator.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface FontLanguage {

    @NotNull
    String EN = "en";

    @NotNull
    String ZH = "zh";

    @SuppressWarnings("unused")
    @NotNull
    FontLanguage.FontLanguageHolder Companion = FontLanguage.FontLanguageHolder.INSTANCE;

    final class FontLanguageHolder {
        public static final FontLanguage.FontLanguageHolder INSTANCE = new FontLanguage.FontLanguageHolder();

        /**
         * The zh language of font.
         */
        @NotNull
        public static final String ZH = "zh";

        /**
         * The en language of font.
         */
        @NotNull
        public static final String EN = "en";
    }
}
