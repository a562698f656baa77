/*
 * Source-retained annotation whose string constants are the language codes for Arabic, Chinese,
 * English, Italian, Japanese and Russian, for marking String values that must be one of them.
 * Companion repeats the same six values as static fields and is reached through the single
 * instance in the companion field. The two sets are independent literals, so adding or changing a
 * code in one must be mirrored in the other.
 */
package com.dorvoza.pettranslator.bean;

import kotlin.annotation.AnnotationRetention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface LanguageCode {

    @NotNull
    String ARABIC = "ar";

    @NotNull
    String CHINESE = "zh";

    @NotNull
    String ENGLISH = "en";

    @NotNull
    String ITALIAN = "it";

    @NotNull
    String JAPANESE = "ja";

    @NotNull
    String RUSSIAN = "ru";

    @SuppressWarnings("unused")
    @NotNull Companion companion = Companion.$$INSTANCE;

    final class Companion {
        @NotNull
        public static final java.lang.String ENGLISH = "en";

        @NotNull
        public static final java.lang.String RUSSIAN = "ru";

        @NotNull
        public static final java.lang.String ARABIC = "ar";

        @NotNull
        public static final java.lang.String JAPANESE = "ja";

        @NotNull
        public static final java.lang.String ITALIAN = "it";

        @NotNull
        public static final java.lang.String CHINESE = "zh";

        @SuppressWarnings("unused")
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
            // suppress defaulting public constructor
        }
    }
}
