/*
 * Holds two string mode values, "mobile_code" and "email_code", under a source-only annotation,
 * repeated unchanged in the nested Companion.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ModifyLocalAccSendCodeType {
    /**
     * Same strings as SendCodeModeType and RestPwdType, so values pass between them without
     * mapping.
     */
    public static final String MOBILE_CODE = "mobile_code";
    public static final String EMAIL_CODE = "email_code";
    @NotNull
    public static final Companion Companion = ModifyLocalAccSendCodeType.Companion.INSTANCE;

    final class Companion {
        @NotNull
        public static final String MOBILE_CODE = "mobile_code";
        @NotNull
        public static final String EMAIL_CODE = "email_code";
        public static final Companion INSTANCE = new Companion();
    }
}
