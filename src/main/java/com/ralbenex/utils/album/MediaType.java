/*
 * Declares a source-only int annotation for media kinds: 0 is unknown, 1 is image and 2 is video.
 * The nested Values class, exposed as Companion, repeats those numbers as ordinary static fields
 * for callers outside the annotation.
 */
package com.ralbenex.utils.album;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface MediaType {
    int UNKNOWN = Values.UNKNOWN;
    int IMAGE = Values.IMAGE;
    int VIDEO = Values.VIDEO;

    final class Values {
        public static final int UNKNOWN = 0;
        public static final int IMAGE = 1;
        public static final int VIDEO = 2;
        public static final Values INSTANCE = new Values();
    }

    @NotNull
    Values Companion = Values.INSTANCE;
}
