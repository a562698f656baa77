/*
 * Named element that may identify its owner by ClassId, by owner Name, or by neither, since both
 * getters are nullable.
 */
package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Reference extends Named {
    @Nullable
    ClassId getOwnerClassId();

    @Nullable
    Name getOwnerName();
}
