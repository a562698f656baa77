/*
 * Source-only annotation whose int constants 1, 2 and 3 each copy a field of the nested holder
 * class, so the annotation and holder values cannot drift apart; Companion is the holder's single
 * instance.
 */
package com.ralbenex.accountservices.api.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * @see #HW
 * @see #ALI
 * @see #XM
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface SubType {

    /**
     * The three values are distinct, so an equality check against one never matches another.
     */
    int ALI = SubTypeValues.ali;
    int HW = SubTypeValues.hw;
    int XM = SubTypeValues.xm;
    @NotNull
    SubType.SubTypeValues Companion = SubType.SubTypeValues.INSTANCE;

    public static final class SubTypeValues {
        public static final int ali = 1;
        public static final int hw = 2;
        public static final int xm = 3;
        public static final SubType.SubTypeValues INSTANCE = new SubType.SubTypeValues();
    }
}
