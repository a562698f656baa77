/*
 * Links coroutine frames into a chain: each frame can give its caller frame and a stack trace
 * element, and either may be null.
 */
package app.coroutines;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.Nullable;

@SinceKotlin(version = "1.3")
public interface CoroutineStackFrame {
   @Nullable
   app.coroutines.CoroutineStackFrame getCallerFrame();

   @Nullable
   StackTraceElement getStackTraceElement();
}
