/*
 * Lists four string login type values for local accounts under a source-only annotation, repeated
 * with identical values in the nested Companion.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface LocalLoginType {
    /**
     * Values compare by string content; "mobile_code" and "email_code" equal same-named constants
     * in other v2 groups, so a value alone does not reveal its group.
     */
    public static final String MOBILE = "mobile";
    public static final String MOBILE_CODE = "mobile_code";
    public static final String EMAIL = "email";
    public static final String EMAIL_CODE = "email_code";
    @NotNull
    public static final Companion Companion = LocalLoginType.Companion.INSTANCE;

    final class Companion {
        @NotNull
        public static final String MOBILE = "mobile";
        @NotNull
        public static final String MOBILE_CODE = "mobile_code";
        @NotNull
        public static final String EMAIL = "email";
        @NotNull
        public static final String EMAIL_CODE = "email_code";
        public static final Companion INSTANCE = new Companion();
    }
}
