/*
 * Reports end, bottom, start and top padding, each as a nullable Integer that callers must
 * null-check.
 */
package account;

import org.jetbrains.annotations.Nullable;

public interface DimensionProvider {
    @Nullable Integer getPaddingEnd();

    @Nullable Integer getPaddingBottom();

    @Nullable Integer getPaddingStart();

    @Nullable Integer getPaddingTop();
}
