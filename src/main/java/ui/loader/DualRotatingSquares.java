package ui.loader;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.c;
import com.github.ybq.android.spinkit.sprite.f;
import com.github.ybq.android.spinkit.sprite.g;

public class DualRotatingSquares extends g {
    @Override
    public void O(f... animatedChildren) {
        super.O(animatedChildren);
    }

    @Override
    public f[] P() {
        return new f[] {
                new RotatingSquare(0),
                new RotatingSquare(3)
        };
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Children are placed from newBounds, the same rect handed to super, not from the raw
        // bounds.
        Rect newBounds = a(bounds);
        super.onBoundsChange(newBounds);
        // Every square starts in the top-left quarter; the animation moves it around
        for (int i = 0; i < M(); i++) {
            f child = L(i);

            int left = newBounds.left;
            int top = newBounds.top;
            // With 200x200 bounds each square spans (left, top) to (left+50, top+50). Integer
            // division drops any remainder.
            int right = left + newBounds.width() / 4;
            int bottom = top + newBounds.height() / 4;
            child.w(left, top, right, bottom);
        }
    }

    public class RotatingSquare extends c {

        public int delay;

        public RotatingSquare(int delay) {
            this.delay = delay;
        }

        @Override
        public ValueAnimator s() {
            // 0.5 and 0.51 sit only a step apart. Every list below carries six values, one per
            // fraction.
            final float[] fractions = new float[]{0f, 0.25f, 0.5f, 0.51f, 0.75f, 1f};

            a6.d builder = new a6.d(this)
                    .j(fractions, 0, -90, -179, -180, -270, -360)
                    .r(fractions, 0f, 0.75f, 0.75f, 0.75f, 0f, 0f)
                    .t(fractions, 0f, 0f, 0.75f, 0.75f, 0.75f, 0f)
                    .m(fractions, 1f, 0.5f, 1f, 1f, 0.5f, 1f)
                    .c(1800)
                    .d(fractions);
            builder.p(delay);

            return builder.b();
        }
    }
}
