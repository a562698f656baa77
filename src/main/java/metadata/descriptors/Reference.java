package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

import classid.ClassId;
import classid.Name;

public interface Reference extends Named {
    /**
     * Both owner accessors may be null independently; check each one.
     */
    @Nullable
    ClassId getOwnerClassId();

    @Nullable
    Name getOwnerName();
}
