/*
 * Single static helper that ignores its argument and always returns null.
 */
package app.coroutines;

import kotlin.PublishedApi;

import org.jetbrains.annotations.Nullable;

public final class CoroutineSupportKt {
   @Nullable
   @PublishedApi
   public static final Object nullResult(@Nullable Object value) {
      return null;
   }
}
