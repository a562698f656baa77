/*
 * Gives four integer product categories under a source-only annotation, with the nested Companion
 * repeating them in ascending order.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ProductType {
    /**
     * Values sit in separate hundreds, 1001 and 1002, 1101, 1201, and match by exact equality; no
     * constant uses zero.
     */
    public static final int CONSUME = 1001;
    public static final int CONSUME_MEMBER = 1002;
    public static final int NON_CONSUME = 1201;
    public static final int SUBSCRIPTION = 1101;
    @NotNull
    public static final Companion Companion = ProductType.Companion.INSTANCE;

    final class Companion {
        public static final int CONSUME = 1001;
        public static final int CONSUME_MEMBER = 1002;
        public static final int SUBSCRIPTION = 1101;
        public static final int NON_CONSUME = 1201;
        public static final Companion INSTANCE = new Companion();
    }
}
