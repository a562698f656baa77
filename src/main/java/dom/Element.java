/*
 * Adds attribute reads to Node, by plain name or by namespace URI and local name.
 */
package dom;

import org.jetbrains.annotations.NotNull;

public interface Element extends Node {
    @NotNull
    String getAttribute(@NotNull String name);
    
    @NotNull
    String getAttributeNS(@NotNull String namespaceURI,@NotNull String localName);
    
}
