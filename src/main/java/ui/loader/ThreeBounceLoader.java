/*
 * Builds a SpinKit loading animation of three circles in a row that grow and shrink in turn.
 * onCreateChild makes three BounceDot sprites. onBoundsChange clips the area to a square and lays
 * the dots out in equal thirds, centred vertically. Each dot's animator pulses its scale.
 */
package ui.loader;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

public class ThreeBounceLoader extends SpriteContainer {

    // Staggers the three dots so they bounce one after another
    @Override
    public void onChildCreated(Sprite... animatedChildren) {
        super.onChildCreated(animatedChildren);
        animatedChildren[1].setAnimationDelay(160);
        animatedChildren[2].setAnimationDelay(320);

    }

    @Override
    public Sprite[] onCreateChild() {
        return new Sprite[] {
                new BounceDot(),
                new BounceDot(),
                new BounceDot()
        };
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = clipSquare(bounds);
        // size is half a dot's side. For example, a 240px square gives size 30, so the dots are
        // 60px tall around centerY, with left edges at 0, 80 and 160.
        int size = rect.width() / 8;
        int top = rect.centerY() - size;
        int bottom = rect.centerY() + size;
        for (int i = 0; i < getChildCount(); i++) {
            int left = rect.width() * i / 3 + rect.left;
            Sprite child = getChildAt(i);
            int right = left + size * 2;
            child.setDrawBounds(left, top, right, bottom);
        }
    }


    public class BounceDot extends CircleSprite {
        {
            // Starting at scale 0 keeps each dot invisible until its delayed animation begins.
            setScale(0f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // Each dot grows from 0 to full size by 40% of the 1400 ms cycle, shrinks back to 0 by
            // 80% (1120 ms), and stays hidden for the last 280 ms.
            final float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            return new SpriteAnimatorBuilder(this)
                    .scale(fractions, 0f, 1f, 0f, 0f)
                    .duration(1400)
                    .easeInOut(fractions)
                    .build();
        }
    }
}
