/*
 * Source-only annotation listing third-party account types as lowercase string constants; each
 * interface constant copies a field of the nested holder class, whose single INSTANCE is exposed
 * as Companion. Retention is SOURCE for both Java and Kotlin, so the annotation exists only for
 * compile-time checks and is absent at runtime; code comparing types at runtime works with the
 * strings themselves.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 三方账号类型
 *
 * @see #QQ
 * @see #WECHAT
 * @see #HUAWEI
 * @see #XIAOMI
 * @see #GOOGLE
 * @see #FACEBOOK
 * @see #WECHAT_PUBLIC
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface ThirdPartyType {

    /**
     * Each holder field is a compile-time constant String, so these constants are inlined into the
     * code that reads them.
     */
    @NotNull
    String QQ = ThirdPartyTypeValues.qq;
    @NotNull
    String WECHAT = ThirdPartyTypeValues.wechat;
    @NotNull
    String HUAWEI = ThirdPartyTypeValues.huawei;

    @NotNull
    String XIAOMI = ThirdPartyTypeValues.xiaomi;

    @NotNull
    String GOOGLE = ThirdPartyTypeValues.google;

    @NotNull
    String FACEBOOK = ThirdPartyTypeValues.facebook;
    @NotNull
    String WECHAT_PUBLIC = ThirdPartyTypeValues.wechatPublic;

    @NotNull
    ThirdPartyTypeValues Companion = ThirdPartyTypeValues.INSTANCE;

    public static final class ThirdPartyTypeValues {
        @NotNull
        public static final String qq = "qq";
        @NotNull
        public static final String wechat = "wechat";
        @NotNull
        public static final String huawei = "huawei";
        @NotNull
        public static final String xiaomi = "xiaomi";
        @NotNull
        public static final String google = "google";
        @NotNull
        public static final String facebook = "facebook";
        /**
         * The stored value uses an underscore, wechat_public, unlike the camelCase field name, so
         * raw strings must match that form.
         */
        @NotNull
        public static final String wechatPublic = "wechat_public";
        public static final ThirdPartyTypeValues INSTANCE = new ThirdPartyTypeValues();
    }
}
