package app.compose.pager;

import androidx.compose.runtime.Stable;

/*
    Size2 is a simple immutable value object holding two int dimensions.
*/
@Stable
public final class Size2 {
    public static final int STABLE_FIELDS = 0;
    /**
     * The fields are final, so width and height never change after construction.
     */
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
