/*
 * Declaration carrying actual, abstract and final flags and a non-null visibility of type x1_2.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.jvm.internal.impl.descriptors.x1_2;

public interface Visible extends Declaration {
    boolean isActual();

    @NotNull
    x1_2 getVisibility();

    boolean isAbstract();

    boolean isFinal();
}
