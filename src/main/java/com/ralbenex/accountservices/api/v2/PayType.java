/*
 * Enumerates integer payment channel codes under a source-only annotation; the nested Companion
 * repeats all fourteen with the same names and values.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface PayType {
    /**
     * Values are unique but not contiguous, 1 to 6, then 10 to 16, then 21, so validity must be
     * checked against the listed set rather than a range; for example 7 matches no constant.
     */
    public static final int ALIPAY_PAY = 1;
    public static final int WECHAT_PAY = 2;
    public static final int XIAOMI_PAY = 3;
    public static final int VIVO_PAY = 4;
    public static final int OPPO_PAY = 5;
    public static final int MEIZU_PAY = 6;
    /**
     * HUAWEI_PAY (10) and HUAWEI_PAY_1 (21) are distinct codes and never compare equal.
     */
    public static final int HUAWEI_PAY = 10;
    public static final int HUAWEI_SUB = 11;
    public static final int ALI_SUB = 12;
    public static final int GOOGLE_PAY = 13;
    public static final int GOOGLE_SUB = 14;
    public static final int STRIPE_CARD_PAY = 15;
    public static final int XIAOMI_SUB = 16;
    public static final int HUAWEI_PAY_1 = 21;
    @NotNull
    public static final Companion Companion = PayType.Companion.INSTANCE;

    final class Companion {
        public static final int ALIPAY_PAY = 1;
        public static final int WECHAT_PAY = 2;
        public static final int XIAOMI_PAY = 3;
        public static final int VIVO_PAY = 4;
        public static final int OPPO_PAY = 5;
        public static final int MEIZU_PAY = 6;
        public static final int HUAWEI_PAY = 10;
        public static final int HUAWEI_SUB = 11;
        public static final int ALI_SUB = 12;
        public static final int GOOGLE_PAY = 13;
        public static final int GOOGLE_SUB = 14;
        public static final int STRIPE_CARD_PAY = 15;
        public static final int XIAOMI_SUB = 16;
        public static final int HUAWEI_PAY_1 = 21;
        public static final Companion INSTANCE = new Companion();

        /**
         * Empty method whose only role is to carry the Kotlin deprecation annotation and its
         * message; calling it does nothing.
         */
        @kotlin.Deprecated(message = "已废弃，因为华为收银台是类似支付宝支付，华为支付和华为订阅是针对华为IAP系统的")
        public static void torvoNiaDeprecated() {
        }
    }
}
