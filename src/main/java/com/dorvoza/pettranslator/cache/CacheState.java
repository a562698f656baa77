/*
 * Source-retained annotation listing integer cache states: initial 0, exists 1, loading 2 and not
 * existing -1. CacheStateHolder duplicates these values behind the Companion field, and the two
 * copies must stay equal.
 */
package com.dorvoza.pettranslator.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface CacheState {

    int EXIST = 1;

    int INITIAL = 0;

    int LOADING = 2;

    int NOT_EXIST = -1;

    @SuppressWarnings("unused")
    @NotNull CacheStateHolder Companion = CacheStateHolder.INSTANCE;

    final class CacheStateHolder {
        public static final CacheStateHolder INSTANCE = new CacheStateHolder();

        public static final int INITIAL = 0;

        public static final int EXIST = 1;

        public static final int NOT_EXIST = -1;

        public static final int LOADING = 2;
    }
}
