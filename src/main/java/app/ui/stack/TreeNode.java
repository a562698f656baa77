/*
 * Tree node holding a display title and a child list; a null or empty list makes the node a leaf
 * in FragmentStackView.
 */
package app.ui.stack;

import java.util.List;

public class TreeNode {


    public TreeNode( CharSequence title, List<TreeNode> children ) {
        this.title=title;
        this.children=children;
    }

    public CharSequence title;

    public List<TreeNode> children;

}
