// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit), not served by the registry: a
// sprite drawn as a filled circle inside its draw bounds.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleSprite extends ShapeSprite {

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        if (getDrawBounds() != null) {
            float radius = Math.min(getDrawBounds().width(), getDrawBounds().height()) / 2f;
            canvas.drawCircle(getDrawBounds().centerX(), getDrawBounds().centerY(), radius, paint);
        }
    }
}
