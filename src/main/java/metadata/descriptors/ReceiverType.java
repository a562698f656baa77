/*
 * Named element wrapping a non-null receiver Type2.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

public interface ReceiverType extends Named {
    @NotNull
    Type2 getReceiver();
}
