/*
 * Holds a mutable list of ValueWrapper entries. getContracts returns that same list, so callers
 * fill it in place.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.List;

import kotlin.contracts.ExperimentalContracts;

import org.jetbrains.annotations.NotNull;

@ExperimentalContracts
public final class ContractBuilder {
    @NotNull
    public final List<ValueWrapper> contracts;

    {
        this.contracts = new ArrayList<ValueWrapper>(1);
    }

    public final @NotNull List<ValueWrapper> getContracts() {
        return this.contracts;
    }
}
