/*
 * Mutable node holding flags, two child lists and optional cause, version and type values.
 * children and nested start as empty lists and are filled in place through their getters. cause,
 * version and type stay null until set.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.List;

import kotlin.contracts.ExperimentalContracts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExperimentalContracts
public final class TreeNode {

    @NotNull
    public final List<TreeNode> children = new ArrayList<TreeNode>(0);
    public int flags;

    @Nullable
    public CauseInfo cause;

    @NotNull
    public final List<TreeNode> nested;

    /**
     * A boxed Integer lets an unset version be null, distinct from 0.
     */
    @Nullable
    public Integer version;

    @Nullable
    public KmType type;

    public final @NotNull List<TreeNode> getChildren() {
        return children;
    }

    public final int getFlags() {
        return flags;
    }

    public final @NotNull List<TreeNode> getNested() {
        return nested;
    }

    public final void setType(@Nullable final KmType type) {
        this.type = type;
    }

    {
        nested = new ArrayList<TreeNode>(0);
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }
    public final void setCause(@Nullable final CauseInfo cause) {
        this.cause = cause;
    }
    public final void setVersion(@Nullable final Integer version) {
        this.version = version;
    }
}
