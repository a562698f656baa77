// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit), not served by the registry: a
// ProgressBar whose indeterminate drawable is an animated sprite (by default three bouncing dots).
package com.github.ybq.android.spinkit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

public class SpinKitView extends ProgressBar {

    private int color = 0xFFFFFFFF;
    private Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * Unlike the library's SpinKitView, which reads its sprite style and colour from XML
     * attributes through its own style attribute, this stub passes attrs only to ProgressBar and
     * always shows the three-dot sprite, starting in white.
     */
    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        setIndeterminateDrawable(new Bounce());
    }

    public void setIndeterminateDrawable(Sprite d) {
        super.setIndeterminateDrawable(d);
        sprite = d;
        if (sprite.getColor() == 0) {
            sprite.setColor(color);
        }
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        if (getVisibility() == VISIBLE) {
            sprite.start();
        }
    }

    public Sprite getIndeterminateDrawable() {
        return sprite;
    }

    public void setColor(int color) {
        this.color = color;
        if (sprite != null) {
            sprite.setColor(color);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sprite != null) {
            sprite.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_OFF && sprite != null) {
            sprite.stop();
        }
    }

    /** Three dots that grow and shrink one after another. */
    static class Bounce extends SpriteContainer {
        @Override
        public Sprite[] onCreateChild() {
            return new Sprite[]{new Dot(), new Dot(), new Dot()};
        }

        @Override
        public void onChildCreated(Sprite... sprites) {
            super.onChildCreated(sprites);
            sprites[1].setAnimationDelay(160);
            sprites[2].setAnimationDelay(320);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            Rect rect = clipSquare(bounds);
            int size = rect.width() / 8;
            for (int i = 0; i < getChildCount(); i++) {
                int left = rect.width() * i / 3 + rect.left;
                getChildAt(i).setDrawBounds(left, rect.centerY() - size, left + size * 2, rect.centerY() + size);
            }
        }
    }

    static class Dot extends CircleSprite {
        Dot() {
            setScale(0f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            return new SpriteAnimatorBuilder(this).scale(fractions, 0f, 1f, 0f, 0f)
                    .duration(1400).easeInOut(fractions).build();
        }
    }
}
