/*
 * Contract for an item hosted in a PaddingView: it attaches to and detaches from the host, reports
 * its size, handles touches, and is laid out, bounded and drawn on a Canvas.
 */
package app.padding;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public interface Widget {


    void attach(@NotNull PaddingView host);


    void detach(@NotNull PaddingView host);


    int getHeight();

    int getWidth();



    boolean onTouch(@NotNull MotionEvent event);


    void setBounds(@NotNull Rect bounds);

    void draw(@NotNull Canvas canvas);

    void layout(int width, int height, @NotNull Rect bounds);
}
