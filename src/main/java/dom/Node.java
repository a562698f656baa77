/*
 * Read-only node view exposing names, namespace, prefix lookup and children; text content is the
 * only member allowed to return null.
 */
package dom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Node {
    @Nullable
    public String getTextContent();
    @NotNull
    public String getNodeName();
    @NotNull
    public String lookupPrefix(@NotNull String nsURI);
    @NotNull
    public String getLocalName();
    @NotNull
    public NodeList getChildNodes();
    @NotNull
    public String getNamespaceURI();
}
