/*
 * Root naming contract whose name may be null.
 */
package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Named {
    @Nullable
    Name getName();
}
