// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit), not served by the registry: a
// sprite drawn as one filled shape in its colour and alpha.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ShapeSprite extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeSprite() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected final void drawSelf(Canvas canvas) {
        int color = getColor();
        int a = ((color >>> 24) * getAlpha()) / 255;
        paint.setColor((color & 0x00FFFFFF) | (a << 24));
        drawShape(canvas, paint);
    }

    public abstract void drawShape(Canvas canvas, Paint paint);
}
