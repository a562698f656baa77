/*
 * Indexed child sequence: getLength gives the count and item returns a non-null node.
 */
package dom;

import org.jetbrains.annotations.NotNull;

public interface NodeList {
    @NotNull
    public Node item(int index);
    
    public int getLength();

}
