package ui.loader;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.b_2;
import com.github.ybq.android.spinkit.sprite.f;
import com.github.ybq.android.spinkit.sprite.g;

public class ThreeBounceLoader extends g {

    // Staggers the three dots so they bounce one after another
    @Override
    public void O(f... animatedChildren) {
        super.O(animatedChildren);
        animatedChildren[1].u(160);
        animatedChildren[2].u(320);

    }

    @Override
    public f[] P() {
        return new f[] {
                new BounceDot(),
                new BounceDot(),
                new BounceDot()
        };
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = a(bounds);
        int size = rect.width() / 8;
        int top = rect.centerY() - size;
        int bottom = rect.centerY() + size;
        for (int i = 0; i < M(); i++) {
            int left = rect.width() * i / 3 + rect.left;
            f child = L(i);
            int right = left + size * 2;
            child.w(left, top, right, bottom);
        }
    }


    public class BounceDot extends b_2 {
        {
            D(0f);
        }

        @Override
        public ValueAnimator s() {
            // There are four fractions and the value list has four entries to match. It starts at
            // 0, like the initializer.
            final float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            return new a6.d(this)
                    .m(fractions, 0f, 1f, 0f, 0f)
                    .c(1400)
                    .d(fractions)
                    .b();
        }
    }
}
