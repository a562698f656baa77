// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit), not served by the registry: a
// sprite made of child sprites, each drawn and animated in turn.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A sprite whose children come from onCreateChild during construction; it makes itself their
 * callback, passes colour, bounds, start and stop on to each child, draws every child inside a
 * canvas save and restore, and counts as running while any child runs.
 */
public abstract class SpriteContainer extends Sprite {

    private final Sprite[] sprites;
    private int color;

    public SpriteContainer() {
        sprites = onCreateChild();
        initCallBack();
        onChildCreated(sprites);
    }

    private void initCallBack() {
        if (sprites != null) {
            for (Sprite sprite : sprites) {
                sprite.setCallback(this);
            }
        }
    }

    public abstract Sprite[] onCreateChild();

    public void onChildCreated(Sprite... sprites) {
    }

    public int getChildCount() {
        return sprites == null ? 0 : sprites.length;
    }

    public Sprite getChildAt(int index) {
        return sprites == null ? null : sprites[index];
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        super.setColor(color);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setColor(color);
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawChild(canvas);
    }

    public void drawChild(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            Sprite sprite = getChildAt(i);
            int count = canvas.save();
            sprite.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void drawSelf(Canvas canvas) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBounds(bounds);
        }
    }

    @Override
    public void start() {
        super.start();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }
}
