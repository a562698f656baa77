package app.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ThemeColors {
    public static final int $stable = 0;

    @NotNull public static final app.theme.ThemeColors INSTANCE = new app.theme.ThemeColors();
    /**
     * Holds the packed long value of the color, not a Color object; getBlack returns that value.
     */
    public static final long BLACK = Color.Companion.getBlack_0d7_KjU();

    public final long getBlack() {
        return BLACK;
    }
}
