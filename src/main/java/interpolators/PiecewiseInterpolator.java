/*
 * Applies a base easing curve separately within each span between consecutive keyframes, so one
 * run can ease in and out several times. The factory methods create the instance with an empty
 * keyframe array and then set the real keyframes; getInterpolation finds the span holding the
 * input and rescales it into that span.
 */
package interpolators;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class PiecewiseInterpolator implements Interpolator {

    public float keyframes[];

    public TimeInterpolator baseInterpolator;

    public PiecewiseInterpolator(TimeInterpolator baseInterpolator, float ...keyframes) {
        this.baseInterpolator = baseInterpolator;
        this.keyframes = keyframes;
    }

    public static PiecewiseInterpolator ofEaseInOut(float ...keyframes) {
        PiecewiseInterpolator interpolator = new PiecewiseInterpolator(EaseInOut.easeInOut());
        interpolator.setKeyframes(keyframes);
        return interpolator;
    }

    public static PiecewiseInterpolator ofCubicBezier(float x1, float y10, float x2, float y2, float ... keyframes) {
        PiecewiseInterpolator interpolator = new PiecewiseInterpolator(InterpolatorFactory.cubic(x1, y10, x2, y2));
        interpolator.setKeyframes(keyframes);
        return interpolator;
    }

    public void setKeyframes(float ...keyframes) {
        this.keyframes = keyframes;
    }


    @Override
    public float getInterpolation(float input) {
        if (keyframes.length > 1)
            for (int i = 0; i < keyframes.length - 1; i++) {
                float start = keyframes[i];
                float end = keyframes[i+1];
                float s = end - start;

                if (input >= start && input <= end) {
                    input = (input - start) / s;
                    input = baseInterpolator.getInterpolation(input);
                    // Maps the eased 0..1 value back into the span: with keyframes 0, 0.5, 1 and
                    // ease-in-out, input 0.75 normalizes to 0.5, eases to about 0.5, and returns
                    // about 0.75.
                    input = s * input + start;
                    return input;
                }
            }
        // Fewer than two keyframes, or an input outside every span, gets the base curve applied
        // directly.
        return baseInterpolator.getInterpolation(input);
    }

}
