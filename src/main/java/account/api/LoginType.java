/*
 * Holds twelve compile-time string constants naming login types; because they are plain strings
 * rather than an enum, nothing limits a type parameter to these values.
 */
package account.api;

import org.jetbrains.annotations.NotNull;


/**
 * Each value is its constant name in lowercase, with underscores kept, such as MOBILE_CODE and
 * mobile_code.
 */
public final class LoginType {

    @NotNull
    public static final String QQ = "qq";
    @NotNull
    public static final String WECHAT = "wechat";
    @NotNull
    public static final String HUAWEI = "huawei";
    @NotNull
    public static final String XIAOMI = "xiaomi";
    @NotNull
    public static final String MOBILE = "mobile";
    @NotNull
    public static final String MOBILE_CODE = "mobile_code";
    @NotNull
    public static final String EMAIL = "email";
    @NotNull
    public static final String EMAIL_CODE = "email_code";
    @NotNull
    public static final String GOOGLE = "google";
    @NotNull
    public static final String FACEBOOK = "facebook";
    @NotNull
    public static final String WECHAT_PUBLIC = "wechat_public";
    @NotNull
    public static final String MOBILE_QUICK = "mobile_quick";
}
