/*
 * Symbol with type parameters describing a function: its suspend flag, non-null return type, value
 * parameters and a nullable extension receiver.
 */
package metadata.descriptors;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Function extends Symbol, Parametrized {
    boolean isSuspend();

    @NotNull
    Type2 getReturnType();

    @NotNull
    List<ValueParameter> getValueParameters();

    @Nullable
    Named getExtensionReceiver();
}
