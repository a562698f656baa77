/*
 * Holds the unit suffix strings sp, px, em and dp as constants; the private constructor leaves
 * INSTANCE as the only instance.
 */
package com.ralbenex.commonbase.utils;

import org.jetbrains.annotations.NotNull;

public final class TextUnit2 {

    @NotNull
    public static final String SP = "sp";

    @NotNull
    public static final String PX = "px";

    @NotNull
    public static final String EM = "em";

    @NotNull
    public static final String DP = "dp";

    private TextUnit2() {
    }

    static final TextUnit2 INSTANCE = new TextUnit2();
}
