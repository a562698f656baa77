/*
 * Pairs a mutable flags integer with a list of FunctionInfo parameters that starts empty and is
 * filled through getParameters.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ParameterHolder {
    @NotNull
    public final List<FunctionInfo> parameters;
    public int flags;

    public ParameterHolder() {
        // Defaults flags to 0.
        this(0);
    }

    public final @NotNull List<FunctionInfo> getParameters() {
        return this.parameters;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    public ParameterHolder(final int flags) {
        this.flags = flags;
        // The list reference is final, so only flags can be replaced after construction.
        parameters = new ArrayList<FunctionInfo>(0);
    }
}
