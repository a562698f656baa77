/*
 * Defines two string code-sending modes under a source-only annotation; the nested Companion
 * repeats them with identical values.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SendCodeModeType {
    @NotNull
    public static final String MOBILE_CODE = "mobile_code";
    @NotNull
    public static final String EMAIL_CODE = "email_code";
    @NotNull
    public static final Companion Companion = SendCodeModeType.Companion.INSTANCE;

    final class Companion {
        public static final String MOBILE_CODE = "mobile_code";
        public static final String EMAIL_CODE = "email_code";
        public static final Companion INSTANCE = new Companion();
    }
}
