package app.coroutines;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SinceKotlin(version = "1.3")
public abstract class RestrictedContinuationImpl extends pd.a_2 {
   public RestrictedContinuationImpl(@Nullable md.f<Object> completion) {
      super(completion);
      // A null completion is allowed; otherwise its context must be the md.l.a instance itself.
      if (completion != null) {
         if (completion.getContext() != md.l.a) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
         }
      }
   }

   @NotNull
   @Override
   public md.j getContext() {
      // Returns the same value for every instance.
      return md.l.a;
   }
}
