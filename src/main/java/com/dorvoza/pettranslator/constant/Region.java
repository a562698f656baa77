/*
 * Source-retained annotation restricting a String to the region keys "domestic" and "foreign".
 * RegionHolder duplicates both keys behind the Companion field, and the annotation and holder
 * values must be kept in step.
 */
package com.dorvoza.pettranslator.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface Region {

    @NotNull
    String DOMESTIC = "domestic";

    @NotNull
    String FOREIGN = "foreign";

    @SuppressWarnings("unused")
    @NotNull Region.RegionHolder Companion = Region.RegionHolder.INSTANCE;

    final class RegionHolder {
        public static final Region.RegionHolder INSTANCE = new Region.RegionHolder();

        /**
         * The key of domestic region.
         */
        @NotNull
        public static final String DOMESTIC = "domestic";

        /**
         * The key of foreign region.
         */
        @NotNull
        public static final String FOREIGN = "foreign";
    }
}
