/*
 * Abstract tree node whose children list may be null, left to subclasses.
 */
package tree;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class TreeNode {
    @Nullable
    public abstract List<TreeNode> getChildren();
}
