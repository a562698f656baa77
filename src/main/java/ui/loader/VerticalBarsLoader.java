/*
 * Builds a SpinKit loading animation of five vertical bars that stretch and relax in a wave.
 * onCreateChild creates the bars with rising delays. onBoundsChange splits a square area into
 * equal columns, each holding one full-height bar.
 */
package ui.loader;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.RectSprite;
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

public class VerticalBarsLoader extends SpriteContainer {
    @Override
    public Sprite[] onCreateChild() {
        int numBars = 5;
        PulsingBar[] bars = new PulsingBar[numBars];

        for (int i = 0; i < numBars; i++) {
            (bars[i] = new PulsingBar()).setAnimationDelay(600 + i * 100);
        }

        return bars;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = clipSquare(bounds);

        int horizontalSpacing = rect.width() / getChildCount();
        // barWidth is 3/25 of the width, fixed for five bars. For example, a 250px area gives 50px
        // columns with 30px bars starting 10px into each column.
        int barWidth = rect.width() / 5 * 3 / 5;

        for (int i = 0; i < getChildCount(); i++) {
            Sprite bar = getChildAt(i);

            int left = rect.left + i * horizontalSpacing + horizontalSpacing / 5;

            int right = left + barWidth;
            bar.setDrawBounds(left, rect.top, right, rect.bottom);
        }
    }

    public class PulsingBar extends RectSprite {

        public PulsingBar() {
            setScaleY(0.4f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // Bars rest at 40% height, stretch to full height by 240 ms of the 1200 ms cycle, and
            // are back at rest by 480 ms.
            final float[] fractions = new float[]{0f, 0.2f, 0.4f, 1f};

            return new SpriteAnimatorBuilder(this)
                    .scaleY(fractions, 0.4f, 1f, 0.4f, 0.4f)
                    .duration(1200)
                    .easeInOut(fractions)
                    .build();
        }
    }
}
