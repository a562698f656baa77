/*
 * Defines how an ad is loaded into a ComponentActivity with caller-supplied parameters, and how
 * its progress is reported as an integer LoadState code that can be read directly or awaited.
 */
package com.belroro.ads;

import androidx.activity.ComponentActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdLoadRequest<PARAMS> {
    boolean loadAd(@NotNull ComponentActivity componentActivity, PARAMS params);

    /**
     * Suspend-style signature: the Integer state arrives through the continuation, so callers must
     * be inside a coroutine.
     */
    @Nullable
    Object awaitState(@NotNull Continuation<? super Integer> continuation);

    int getLoadState();

    @Retention(RetentionPolicy.SOURCE)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    public @interface LoadState {
        /**
         * UNKNOWN is -1, so zero means LOADING rather than unset; the Companion repeats all five
         * values.
         */
        int LOADING = 0;
        int UNKNOWN = -1;
        int LOADED = 1;

        int FAILED = 2;

        int SHOWED = 3;
        @NotNull
        public static final Companion Companion = LoadState.Companion.INSTANCE;


        public final class Companion {
            public static final int UNKNOWN = -1;
            public static final int LOADED = 1;
            public static final int LOADING = 0;
            public static final int FAILED = 2;
            public static final int SHOWED = 3;
            public static final Companion INSTANCE = new Companion();
        }
    }
}
