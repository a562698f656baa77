// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit), not served by the registry: an
// animated drawable whose scale, alpha, rotation and translation are driven by its animator.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {

    private float scale = 1;
    private float scaleX = 1;
    private float scaleY = 1;
    private int rotate;
    private float translateXPercentage;
    private float translateYPercentage;
    private int alpha = 255;
    private int color = 0xFFFFFFFF;
    private int animationDelay;
    private ValueAnimator animator;
    protected Rect drawBounds = new Rect();

    public abstract ValueAnimator onCreateAnimation();

    protected abstract void drawSelf(Canvas canvas);

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public float getTranslateXPercentage() {
        return translateXPercentage;
    }

    public void setTranslateXPercentage(float translateXPercentage) {
        this.translateXPercentage = translateXPercentage;
    }

    public float getTranslateYPercentage() {
        return translateYPercentage;
    }

    public void setTranslateYPercentage(float translateYPercentage) {
        this.translateYPercentage = translateYPercentage;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public Sprite setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    public void setDrawBounds(Rect drawBounds) {
        setDrawBounds(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom);
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        this.drawBounds = new Rect(left, top, right, bottom);
    }

    /** The largest centred square inside rect. */
    public Rect clipSquare(Rect rect) {
        int w = rect.width();
        int h = rect.height();
        int min = Math.min(w, h);
        int cx = rect.centerX();
        int cy = rect.centerY();
        int r = min / 2;
        return new Rect(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDrawBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getDrawBounds();
        // Translation percentages are taken here of the draw bounds, while the library measures
        // them against getBounds(), which gives a different offset when a container has narrowed a
        // child's draw bounds.
        int tx = (int) (b.width() * translateXPercentage);
        int ty = (int) (b.height() * translateYPercentage);
        int saved = canvas.save();
        canvas.translate(tx, ty);
        canvas.scale(scaleX, scaleY, b.centerX(), b.centerY());
        canvas.rotate(rotate, b.centerX(), b.centerY());
        drawSelf(canvas);
        canvas.restoreToCount(saved);
    }

    private ValueAnimator obtainAnimation() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator != null) {
                animator.addUpdateListener(this);
                animator.setStartDelay(animationDelay);
            }
        }
        return animator;
    }

    @Override
    public void start() {
        ValueAnimator a = obtainAnimation();
        if (a != null && !a.isStarted()) {
            a.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        // Stopping here leaves scale, alpha, rotation and translation where the animator's end put
        // them, while the library also resets them to their defaults.
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.end();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
