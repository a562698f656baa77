/*
 * Abstract tree node with a public enabled flag, true by default, also reachable through final
 * accessors.
 */
package tree;

public abstract class EnabledTreeNode extends TreeNode {
    public boolean enabled = true;
    
    public final boolean isEnabled() {
        return enabled;
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
