/*
 * Exposes an optional TreeNode; getNode may return null.
 */
package tree;

import org.jetbrains.annotations.Nullable;

public interface TreeHolder {
    @Nullable
    TreeNode getNode();
}
