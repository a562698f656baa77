/*
 * toReview follows Kotlin's suspend convention: it returns either the Boolean result or
 * COROUTINE_SUSPENDED and later resumes the Continuation.
 */
package com.ralbenex.accountservices.interfaces;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IComment {
    @Nullable
    Object toReview(@NotNull Activity activity, @NotNull Continuation<? super Boolean> continuation);


}
