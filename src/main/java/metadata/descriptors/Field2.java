/*
 * Symbol for a property, with var and lateinit flags plus its type.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

public interface Field2 extends Symbol {
    boolean isVar();

    boolean isLateInit();

    @NotNull
    Type2 getType();
}
