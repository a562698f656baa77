/*
 * Exposes one shared instance, INSTANCE, and declares no other members.
 */
package func.util;

import org.jetbrains.annotations.NotNull;

public final class Defaults {

    @NotNull
    public static final Defaults INSTANCE = new Defaults();


}
