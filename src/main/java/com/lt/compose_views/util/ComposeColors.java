/*
 * Opaque ARGB grays (dark 0x333333, medium 0x999999 and light 0xF5F5F5), packed by ColorKt.Color
 * into Compose color longs and exposed through static getters.
 */
package com.lt.compose_views.util;

import androidx.compose.ui.graphics.ColorKt;

public final class ComposeColors {
    public static final long primaryColor = ColorKt.Color(0xFF333333L);
    public static final long secondaryColor = ColorKt.Color(0xFF999999L);
    public static final long tertiaryColor = ColorKt.Color(0xFFF5F5F5L);

    public static final long getPrimaryColor() {
        return primaryColor;
    }

    public static final long getSecondaryColor() {
        return secondaryColor;
    }

    public static final long getTertiaryColor() {
        return tertiaryColor;
    }
}
