/*
 * Singleton holding one packed Compose color value, which can be read through a static field or
 * the instance getter.
 */
package app.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.ColorKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ThemeColors {
    public static final int $stable = 0;

    @NotNull public static final app.theme.ThemeColors INSTANCE = new app.theme.ThemeColors();
    /**
     * ColorKt.Color takes an ARGB long, and 0xFF000000 is opaque black, packed into the long
     * format Compose uses for colors.
     */
    public static final long BLACK = ColorKt.Color(0xFF000000L);

    public final long getBlack() {
        return BLACK;
    }
}
