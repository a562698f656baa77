/*
 * Collects the integer result codes of the account services API under an annotation, so int values
 * can be tagged with the allowed set. Every constant is declared twice, once on the annotation and
 * once in the nested Companion, with matching values, so each is reachable as ASCode.X or through
 * ASCode.Companion. The values fall into three bands, 1005 to 1042, 2201 to 2202 and 3203 to 3205,
 * and no two constants share a value, so any code maps back to exactly one name.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * SOURCE retention for both Java and Kotlin keeps the annotation out of class files and
 * reflection; the int constants are compile-time constants copied into callers, so changing a
 * value requires rebuilding every caller.
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ASCode {
    /**
     * Outer names carry a CODE_ prefix; matching a returned code is plain int equality, for
     * example 1018 matches only CODE_BANNED.
     */
    public static final int CODE_ACCOUNT_BINDS_TARGET_CHANNEL = 1017;
    public static final int CODE_ACCOUNT_HAS_REGISTERED = 1012;
    public static final int CODE_ACCOUNT_NOT_EXITS = 1015;
    public static final int CODE_ACCOUNT_OR_PWD_ERROR = 1011;
    public static final int CODE_BANNED = 1018;
    public static final int CODE_BASIC_NO_CONFIG_ERROR = 1041;
    public static final int CODE_BASIC_PAY_NO_CONFIG_ERROR = 1038;
    public static final int CODE_FACEBOOK_GRANT_ERROR = 1021;
    public static final int CODE_GOOGLE_GET_USERINFO_ERROR = 1029;
    public static final int CODE_GOOGLE_GRANT_ERROR = 1028;
    public static final int CODE_GOOGLE_NO_CONFIG_ERROR = 1035;
    public static final int CODE_HW_GET_USERINFO_ERROR = 1027;
    public static final int CODE_HW_GRANT_ERROR = 1026;
    public static final int CODE_HW_NO_CONFIG_ERROR = 1034;
    public static final int CODE_OLD_PWD_ERROR = 1009;
    public static final int CODE_ONE_KEY_LOGIN_AUTH_ERROR = 1016;
    public static final int CODE_ONE_KEY_LOGIN_NO_CONFIG_ERROR = 1013;
    public static final int CODE_ORDER_ERROR = 1037;
    public static final int CODE_PARAMETER_ERROR = 1005;
    public static final int CODE_PRODUCT_LIST_NO_CONFIG_ERROR = 1042;
    public static final int CODE_QQ_GET_USERINFO_ERROR = 1023;
    public static final int CODE_QQ_GRANT_ERROR = 1022;
    public static final int CODE_QQ_NO_CONFIG_ERROR = 1032;
    /**
     * The three QR codes are consecutive, 3203 through 3205, apart from the 1000-range codes.
     */
    public static final int CODE_QR_CODE_AUTH_ING = 3204;
    public static final int CODE_QR_CODE_LOSE_EFFICACY = 3203;
    public static final int CODE_QR_CODE_UNAUTHORIZED = 3205;
    /**
     * 2201 and 2202 form their own band, 2201 for the MOBILE variant and 2202 for the EMAIL
     * variant.
     */
    public static final int CODE_SYS_FORCE_BIND_EMAIL = 2202;
    public static final int CODE_SYS_FORCE_BIND_MOBILE = 2201;
    public static final int CODE_TARGET_ACCOUNT_ALREADY_BOUND = 1019;
    public static final int CODE_VERIFICATION_CODE_ERROR = 1014;
    public static final int CODE_VERIFICATION_CODE_SEND_ERROR = 1006;
    public static final int CODE_WX_GET_USERINFO_ERROR = 1030;
    public static final int CODE_WX_NO_CONFIG_ERROR = 1036;
    public static final int CODE_WX_SCAN_CODE_ERROR = 1020;
    public static final int CODE_XM_GET_USERINFO_ERROR = 1025;
    public static final int CODE_XM_GRANT_ERROR = 1024;
    public static final int CODE_XM_NO_CONFIG_ERROR = 1033;
    /**
     * Single shared Companion instance; the constants are static, so INSTANCE only serves
     * instance-style access.
     */
    @NotNull
    public static final Companion Companion = ASCode.Companion.INSTANCE;

    /**
     * Mirrors every outer constant with the same value, but most names drop the CODE_ prefix, so a
     * rename here must keep both sets matched by value, not by name.
     */
    public final class Companion {
        public static final int HW_NO_CONFIG_ERROR = 1034;
        public static final int GOOGLE_NO_CONFIG_ERROR = 1035;
        public static final int WX_NO_CONFIG_ERROR = 1036;
        public static final int ORDER_ERROR = 1037;
        public static final int BASIC_PAY_NO_CONFIG_ERROR = 1038;
        public static final int BASIC_NO_CONFIG_ERROR = 1041;
        public static final int PRODUCT_LIST_NO_CONFIG_ERROR = 1042;
        public static final int SYS_FORCE_BIND_MOBILE = 2201;
        public static final int SYS_FORCE_BIND_EMAIL = 2202;

        public static final int PARAMETER_ERROR = 1005;
        public static final int ACCOUNT_OR_PWD_ERROR = 1011;
        public static final int ONE_KEY_LOGIN_AUTH_ERROR = 1016;
        public static final int BANNED = 1018;
        public static final int TARGET_ACCOUNT_ALREADY_BOUND = 1019;
        public static final int WX_SCAN_CODE_ERROR = 1020;
        public static final int FACEBOOK_GRANT_ERROR = 1021;
        public static final int QQ_GRANT_ERROR = 1022;
        public static final int QQ_GET_USERINFO_ERROR = 1023;
        public static final int XM_GRANT_ERROR = 1024;
        public static final int XM_GET_USERINFO_ERROR = 1025;
        public static final int HW_GRANT_ERROR = 1026;
        public static final int HW_GET_USERINFO_ERROR = 1027;
        public static final int GOOGLE_GRANT_ERROR = 1028;
        public static final int GOOGLE_GET_USERINFO_ERROR = 1029;
        public static final int WX_GET_USERINFO_ERROR = 1030;
        public static final int QQ_NO_CONFIG_ERROR = 1032;
        public static final int XM_NO_CONFIG_ERROR = 1033;
        public static final int QR_CODE_LOSE_EFFICACY = 3203;
        public static final int QR_CODE_AUTH_ING = 3204;
        public static final int QR_CODE_UNAUTHORIZED = 3205;
        public static final int VERIFICATION_CODE_SEND_ERROR = 1006;
        public static final int OLD_PWD_ERROR = 1009;
        /**
         * These two keep the CODE_ prefix, unlike their neighbours, yet still equal the outer 1012
         * and 1013.
         */
        public static final int CODE_ACCOUNT_HAS_REGISTERED = 1012;
        public static final int CODE_ONE_KEY_LOGIN_NO_CONFIG_ERROR = 1013;
        public static final int VERIFICATION_CODE_ERROR = 1014;
        public static final int ACCOUNT_NOT_EXITS = 1015;
        public static final int ACCOUNT_BINDS_TARGET_CHANNEL = 1017;
        public static final Companion INSTANCE = new Companion();
    }
}
