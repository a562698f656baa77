/*
 * Source-only annotation naming account kinds for unbinding, as string constants copied from the
 * nested holder class whose single instance is Companion. Six of its eight values are the same
 * strings as the ThirdPartyType constants qq, wechat, huawei, xiaomi, google and facebook, so
 * those compare equal across the two annotations. mobile and email exist only here, and
 * wechat_public has no counterpart.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 解绑账号类型
 *
 * @see #MOBILE
 * @see #EMAIL
 * @see #QQ
 * @see #WECHAT
 * @see #HUAWEI
 * @see #XIAOMI
 * @see #GOOGLE
 * @see #FACEBOOK
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface UnBindType {

    @NotNull
    String MOBILE = UnBindTypeValues.mobile;
    @NotNull
    String EMAIL = UnBindTypeValues.email;

    @NotNull
    String QQ = UnBindTypeValues.qq;
    @NotNull
    String WECHAT = UnBindTypeValues.wechat;

    @NotNull
    String HUAWEI = UnBindTypeValues.huawei;

    @NotNull
    String XIAOMI = UnBindTypeValues.xiaomi;

    @NotNull
    String GOOGLE = UnBindTypeValues.google;

    @NotNull
    String FACEBOOK = UnBindTypeValues.facebook;
    @NotNull
    UnBindTypeValues Companion = UnBindTypeValues.INSTANCE;

    /**
     * The holder fields are the single source of each string; changing one here changes the
     * interface constant that reads it.
     */
    public static final class UnBindTypeValues {
        @NotNull
        public static final String mobile = "mobile";
        @NotNull
        public static final String email = "email";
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
        public static final UnBindTypeValues INSTANCE = new UnBindTypeValues();
    }
}
