/*
 * Type2 variant giving JVM signature and descriptor strings, an optional outer declaration, a
 * star-projection flag and its bound types.
 */
package metadata.descriptors;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeProjection extends Type2 {
    @NotNull
    String getJvmSignature();

    @NotNull
    String getDescriptor();

    @Nullable
    Declared getOuterClass();

    boolean isStarProjection();

    @NotNull
    List<Type2> getBounds();
}
