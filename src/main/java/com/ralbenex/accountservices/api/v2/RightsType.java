/*
 * Lists six integer rights codes under a source-only annotation, with the nested Companion
 * repeating each name and value.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface RightsType {
    /**
     * Zero is a real code here (M_MBMBER), so zero cannot mark an unset rights value; the values
     * 0, 1, 2, 10, 11 and 99 are all distinct.
     */
    public static final int M_MBMBER = 0;
    public static final int Y_MBMBER = 1;
    public static final int D_MBMBER = 10;
    public static final int NP = 99;
    public static final int W_MBMBER = 11;
    public static final int F_MBMBER = 2;
    @NotNull
    public static final Companion Companion = RightsType.Companion.INSTANCE;

    final class Companion {
        public static final int NP = 99;
        public static final int M_MBMBER = 0;
        public static final int Y_MBMBER = 1;
        public static final int D_MBMBER = 10;
        public static final int W_MBMBER = 11;
        public static final int F_MBMBER = 2;
        public static final Companion INSTANCE = new Companion();
    }
}
