package ui.loader;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.c;
import com.github.ybq.android.spinkit.sprite.f;
import com.github.ybq.android.spinkit.sprite.g;

public class VerticalBarsLoader extends g {
    @Override
    public f[] P() {
        int numBars = 5;
        PulsingBar[] bars = new PulsingBar[numBars];

        for (int i = 0; i < numBars; i++) {
            (bars[i] = new PulsingBar()).u(600 + i * 100);
        }

        return bars;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = a(bounds);

        int horizontalSpacing = rect.width() / M();
        // Width 250 gives spacing 50, bar width 30 and an offset of 10, so the bars span 10-40,
        // 60-90 and so on. The 5 here assumes numBars stays 5.
        int barWidth = rect.width() / 5 * 3 / 5;

        for (int i = 0; i < M(); i++) {
            f bar = L(i);

            int left = rect.left + i * horizontalSpacing + horizontalSpacing / 5;

            int right = left + barWidth;
            bar.w(left, rect.top, right, rect.bottom);
        }
    }

    public class PulsingBar extends c {

        public PulsingBar() {
            F(0.4f);
        }

        @Override
        public ValueAnimator s() {
            final float[] fractions = new float[]{0f, 0.2f, 0.4f, 1f};

            return new a6.d(this)
                    .o(fractions, 0.4f, 1f, 0.4f, 0.4f)
                    .c(1200)
                    .d(fractions)
                    .b();
        }
    }
}
