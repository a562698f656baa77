// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit), not served by the registry:
// builds a looping keyframe animator over a sprite's scale, alpha, rotation and translation.
package com.github.ybq.android.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.github.ybq.android.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpriteAnimatorBuilder {

    private final Sprite sprite;
    private final Map<String, Object[]> frames = new LinkedHashMap<>();
    private final Map<String, float[]> fractionsByName = new LinkedHashMap<>();
    private TimeInterpolator interpolator = new LinearInterpolator();
    private int repeatCount = ValueAnimator.INFINITE;
    private long duration = 2000;
    private int startFrame = 0;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    private SpriteAnimatorBuilder holder(String name, float[] fractions, Object[] values) {
        if (fractions.length != values.length) {
            throw new IllegalStateException("The fractions.length must equal values.length");
        }
        frames.put(name, values);
        fractionsByName.put(name, fractions);
        return this;
    }

    private static Object[] box(float... values) {
        Object[] out = new Object[values.length];
        for (int i = 0; i < values.length; i++) out[i] = values[i];
        return out;
    }

    private static Object[] box(int... values) {
        Object[] out = new Object[values.length];
        for (int i = 0; i < values.length; i++) out[i] = values[i];
        return out;
    }

    public SpriteAnimatorBuilder scale(float[] fractions, float... scale) {
        return holder("scale", fractions, box(scale));
    }

    public SpriteAnimatorBuilder scaleY(float[] fractions, float... scaleY) {
        return holder("scaleY", fractions, box(scaleY));
    }

    public SpriteAnimatorBuilder alpha(float[] fractions, int... alpha) {
        return holder("alpha", fractions, box(alpha));
    }

    public SpriteAnimatorBuilder rotate(float[] fractions, int... rotate) {
        return holder("rotate", fractions, box(rotate));
    }

    public SpriteAnimatorBuilder translateXPercentage(float[] fractions, float... percentage) {
        return holder("translateXPercentage", fractions, box(percentage));
    }

    public SpriteAnimatorBuilder translateYPercentage(float[] fractions, float... percentage) {
        return holder("translateYPercentage", fractions, box(percentage));
    }

    /** Eases in and out inside each segment between the given key fractions. */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        // Each segment between keys is eased here with a cosine curve, while the library's
        // easeInOut applies a cubic Bezier ease-in-out path interpolator to each segment, so the
        // speed within a segment does not match.
        final float[] keys = fractions.clone();
        interpolator = input -> {
            for (int i = 1; i < keys.length; i++) {
                if (input <= keys[i]) {
                    float start = keys[i - 1];
                    float span = keys[i] - start;
                    if (span <= 0) return keys[i];
                    float t = (input - start) / span;
                    float eased = (float) ((Math.cos((t + 1) * Math.PI) / 2.0f) + 0.5f);
                    return start + eased * span;
                }
            }
            return input;
        };
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public SpriteAnimatorBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /** The animation begins at this keyframe and wraps round to it. */
    public SpriteAnimatorBuilder startFrame(int startFrame) {
        this.startFrame = Math.max(startFrame, 0);
        return this;
    }

    public ValueAnimator build() {
        List<PropertyValuesHolder> holders = new ArrayList<>();
        for (Map.Entry<String, Object[]> entry : frames.entrySet()) {
            String name = entry.getKey();
            Object[] values = entry.getValue();
            float[] fractions = fractionsByName.get(name);
            int n = values.length;
            int s = startFrame % n;
            List<Keyframe> keyframes = new ArrayList<>();
            float offset = fractions[s];
            for (int i = s; i < n; i++) {
                keyframes.add(frame(fractions[i] - offset, values[i]));
            }
            for (int i = 1; i <= s; i++) {
                keyframes.add(frame(1f - offset + fractions[i], values[i]));
            }
            // Properties are named here by string, so ObjectAnimator finds the matching Sprite
            // setter (setScale, setAlpha, setRotate and so on) by reflection, whereas the library
            // passes Property objects.
            holders.add(PropertyValuesHolder.ofKeyframe(name, keyframes.toArray(new Keyframe[0])));
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(interpolator);
        return animator;
    }

    private static Keyframe frame(float fraction, Object value) {
        float f = Math.min(Math.max(fraction, 0f), 1f);
        return value instanceof Integer ? Keyframe.ofInt(f, (Integer) value) : Keyframe.ofFloat(f, (Float) value);
    }
}
