/*
 * Declares ten lower-case string type values under a source-only annotation, each repeated with
 * the same name and value in the nested Companion.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface RegisterLoginAllType {
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String HUAWEI = "huawei";
    public static final String XIAOMI = "xiaomi";
    @NotNull
    public static final String GOOGLE = "google";
    @NotNull
    public static final String FACEBOOK = "facebook";
    @NotNull
    public static final String WECHAT_PUBLIC = "wechat_public";
    /**
     * "mobile_code" and "email_code" equal the same-named strings in LocalLoginType,
     * SendCodeModeType and RestPwdType, while "mobile_quick" appears only in this group.
     */
    @NotNull
    public static final String MOBILE_CODE = "mobile_code";
    @NotNull
    public static final String EMAIL_CODE = "email_code";
    @NotNull
    public static final String MOBILE_QUICK = "mobile_quick";
    @NotNull
    public static final Companion Companion = RegisterLoginAllType.Companion.INSTANCE;

    /**
     * Declared public, but a member type of an annotation is implicitly public and static anyway,
     * so access matches the other Companions.
     */
    public final class Companion {
        @NotNull
        public static final String QQ = "qq";
        @NotNull
        public static final String WECHAT = "wechat";
        @NotNull
        public static final String HUAWEI = "huawei";
        @NotNull
        public static final String XIAOMI = "xiaomi";
        @NotNull
        public static final String GOOGLE = "google";
        @NotNull
        public static final String FACEBOOK = "facebook";
        @NotNull
        public static final String WECHAT_PUBLIC = "wechat_public";
        @NotNull
        public static final String MOBILE_CODE = "mobile_code";
        @NotNull
        public static final String EMAIL_CODE = "email_code";
        @NotNull
        public static final String MOBILE_QUICK = "mobile_quick";
        public static final Companion INSTANCE = new Companion();
    }
}
