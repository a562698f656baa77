/*
 * Source-retained annotation with two string values, "Font" and "Unknown", for marking String data
 * types. DataTypeHolder repeats both constants behind the Companion field, and the two copies must
 * keep identical strings.
 */
package com.dorvoza.pettranslator.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface DataType {

    @NotNull
    String FONT = "Font";

    @NotNull
    String UNKNOWN = "Unknown";

    @SuppressWarnings("unused")
    @NotNull DataTypeHolder Companion =
            DataTypeHolder.INSTANCE;

    final class DataTypeHolder {
        public static final DataTypeHolder INSTANCE = new DataTypeHolder();

        /**
         * The unknown data type.
         */
        @NotNull
        public static final String UNKNOWN = "Unknown";

        /**
         * The font data type.
         */
        @NotNull
        public static final String FONT = "Font";
    }
}
