/*
 * Holds one shared Creators instance in INSTANCE and nothing else.
 */
package parcelable;

import org.jetbrains.annotations.NotNull;

public final class Creators {
    @NotNull
    public static final Creators INSTANCE = new Creators();
}
