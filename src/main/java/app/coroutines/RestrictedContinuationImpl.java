/*
 * Base continuation that only runs in the empty coroutine context. The constructor rejects a
 * completion whose context is anything else, and getContext reports the empty context itself.
 */
package app.coroutines;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SinceKotlin(version = "1.3")
public abstract class RestrictedContinuationImpl extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
   public RestrictedContinuationImpl(@Nullable kotlin.coroutines.Continuation<Object> completion) {
      super(completion);
      // A null completion is allowed; otherwise its context must be the kotlin.coroutines.EmptyCoroutineContext.INSTANCE instance itself.
      if (completion != null) {
         // The check uses reference comparison, so only the singleton passes, not just any context
         // that happens to be empty.
         if (completion.getContext() != kotlin.coroutines.EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
         }
      }
   }

   @NotNull
   @Override
   public kotlin.coroutines.CoroutineContext getContext() {
      // This result does not depend on the completion, which matches what the constructor
      // enforces.
      return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
   }
}
