/*
 * Builds a SpinKit loading animation of two squares that travel around a square area while
 * rotating and shrinking. onCreateChild creates both squares, and onBoundsChange clips the bounds
 * to a square and places every child in its top-left quarter. Each RotatingSquare's animator then
 * moves it along the path.
 */
package ui.loader;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.RectSprite;
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

public class DualRotatingSquares extends SpriteContainer {
    @Override
    public void onChildCreated(Sprite... animatedChildren) {
        super.onChildCreated(animatedChildren);
    }

    @Override
    public Sprite[] onCreateChild() {
        // The arguments are keyframe indices passed to startFrame, not milliseconds.
        return new Sprite[] {
                new RotatingSquare(0),
                new RotatingSquare(3)
        };
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The bounds are clipped before super so the container and its children share one square
        // area.
        Rect newBounds = clipSquare(bounds);
        super.onBoundsChange(newBounds);
        // Every square starts in the top-left quarter; the animation moves it around
        for (int i = 0; i < getChildCount(); i++) {
            Sprite child = getChildAt(i);

            int left = newBounds.left;
            int top = newBounds.top;
            // Each square is a quarter of the side; for example, a 200px area gives 50px squares
            // at left, top.
            int right = left + newBounds.width() / 4;
            int bottom = top + newBounds.height() / 4;
            child.setDrawBounds(left, top, right, bottom);
        }
    }

    public class RotatingSquare extends RectSprite {

        public int delay;

        public RotatingSquare(int delay) {
            this.delay = delay;
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // Translation runs right, down, left, then up by 0.75, giving a square path. Scale
            // halves at 0.25 and 0.75. The -179 to -180 step over 0.5 to 0.51 is almost instant.
            final float[] fractions = new float[]{0f, 0.25f, 0.5f, 0.51f, 0.75f, 1f};

            SpriteAnimatorBuilder builder = new SpriteAnimatorBuilder(this)
                    .rotate(fractions, 0, -90, -179, -180, -270, -360)
                    .translateXPercentage(fractions, 0f, 0.75f, 0.75f, 0.75f, 0f, 0f)
                    .translateYPercentage(fractions, 0f, 0f, 0.75f, 0.75f, 0.75f, 0f)
                    .scale(fractions, 1f, 0.5f, 1f, 1f, 0.5f, 1f)
                    .duration(1800)
                    .easeInOut(fractions);
            // startFrame 3 begins at the 0.51 keyframe, so the second square runs about half a
            // cycle ahead, on the opposite corner.
            builder.startFrame(delay);

            return builder.build();
        }
    }
}
