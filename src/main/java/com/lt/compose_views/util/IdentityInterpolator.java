/*
 * An Interpolator2 that returns its input unchanged, so 0.3 stays 0.3 and the curve is linear.
 */
package com.lt.compose_views.util;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class IdentityInterpolator implements Interpolator2 {
    public static final int $stable = 0;

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
