// Stand-in for AndroidPicker WheelView (io.github.gzu-liyujiang.AndroidPicker:WheelView), not served
// by the registry: a vertical wheel of text items; dragging scrolls it, and on release it settles on
// the nearest item, which it draws larger and reports as selected.
package com.github.gzuliyujiang.wheelview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private float textSize;
    private float selectedTextSize;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private boolean selectedTextBold;
    private boolean indicatorEnabled = true;
    /**
     * Fixed at five rows here, with no setter, while the library lets the count be set.
     */
    private int visibleItemCount = 5;
    private int currentPosition;
    private float scrollOffset;
    private float lastY;
    private ValueAnimator settleAnimator;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = 15 * density;
        selectedTextSize = 15 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        currentPosition = Math.min(currentPosition, Math.max(data.size() - 1, 0));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setDefaultPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, Math.max(data.size() - 1, 0)));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        invalidate();
    }

    public void setSelectedTextBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
        invalidate();
    }

    public void setIndicatorEnabled(boolean indicatorEnabled) {
        this.indicatorEnabled = indicatorEnabled;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return Math.max(textSize, selectedTextSize) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? selectedTextColor : textColor);
            paint.setTypeface(selected && selectedTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        if (indicatorEnabled) {
            // The indicator lines take the selected text colour and a one-pixel stroke here, while
            // the library draws them in its own indicator colour and width.
            paint.setColor(selectedTextColor);
            paint.setStrokeWidth(1);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel only settles on the nearest item, while the library first
                // flings on with the release velocity and then settles.
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float dy) {
        float itemHeight = itemHeight();
        scrollOffset += dy;
        while (scrollOffset > itemHeight / 2 && currentPosition < data.size() - 1) {
            scrollOffset -= itemHeight;
            currentPosition++;
        }
        while (scrollOffset < -itemHeight / 2 && currentPosition > 0) {
            scrollOffset += itemHeight;
            currentPosition--;
        }
        if (currentPosition == 0 && scrollOffset < 0) scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
        if (currentPosition == data.size() - 1 && scrollOffset > 0) scrollOffset = Math.min(scrollOffset, itemHeight / 2);
        if (listener != null) {
            listener.onWheelScrolled(this, (int) (currentPosition * itemHeight + scrollOffset));
        }
        invalidate();
    }

    private void settle() {
        notifyState(SCROLL_STATE_SCROLLING);
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0f);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(a -> {
            scrollOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                scrollOffset = 0;
                invalidate();
                notifyState(SCROLL_STATE_IDLE);
                if (listener != null) {
                    listener.onWheelSelected(WheelView.this, currentPosition);
                }
            }
        });
        settleAnimator.start();
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onWheelScrollStateChanged(this, state);
        }
    }
}
