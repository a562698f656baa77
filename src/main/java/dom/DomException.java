/*
 * A checked exception that carries only a nullable message; STABILITY is a constant zero.
 */
package dom;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class DomException extends Exception{
    public static final int STABILITY = 0;

    public DomException(@Nullable String message) {
        super(message);
    }
}
