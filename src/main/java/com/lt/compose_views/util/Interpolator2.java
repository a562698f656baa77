/*
 * Single-method contract that maps one float input to an interpolated float output.
 */
package com.lt.compose_views.util;

public interface Interpolator2 {
    float getInterpolation(float input);
}
