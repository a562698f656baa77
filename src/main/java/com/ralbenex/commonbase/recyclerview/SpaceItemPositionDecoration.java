/*
 * Adds fixed pixel gaps around each RecyclerView item by filling the offset rectangle the list
 * asks for per child. A constructor either sets four separate sides in the all-sides mode, or sets
 * one space value plus a mode that picks which sides get it. On every layout pass, getItemOffsets
 * copies the chosen values into outRect. Fields are never changed after construction, so one
 * instance gives the same offsets to every item.
 */
package com.ralbenex.commonbase.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

public class SpaceItemPositionDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int top;
    private int bottom;
    private int right;
    private int left;
    private int mode;


    /**
     * Sets each side on its own. space stays 0, but that does not matter because the mode is fixed
     * to MODE_ALL, which reads only the four side fields.
     */
    public SpaceItemPositionDecoration(int top, int bottom, int right, int left) {
        this.top = top;
        this.bottom = bottom;
        this.right = right;
        this.left = left;
        this.mode  = MODE_ALL;
    }

    /**
     * Copies space to all four sides so the all, vertical and horizontal modes use it too. A mode
     * outside the constants below leaves every offset at zero.
     */
    public SpaceItemPositionDecoration(int mode, int space) {

        this.space = space;
        this.top = space;
        this.bottom = space;
        this.right = space;
        this.left = space;

        this.mode = mode;

    }


    private int resolveSpanCount(RecyclerView recyclerView){
        int spanCount = 0;

        RecyclerView.LayoutManager layoutManagement = recyclerView.getLayoutManager();
        if (layoutManagement instanceof GridLayoutManager){
            GridLayoutManager layoutManager = (GridLayoutManager) layoutManagement;
            spanCount = layoutManager.getSpanCount();
        } else if (layoutManagement instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) layoutManagement;
            spanCount = layoutManager.getSpanCount();
        }

        return spanCount;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // The base call zeroes outRect, so any side a mode does not set stays 0. Example:
        // (MODE_VERTICAL, 8) gives top 8 and bottom 8, so two adjacent items end up 16 apart.
        super.getItemOffsets(outRect, view, parent, state);
        switch (mode) {
            case MODE_ALL:
                outRect.top = top;
                outRect.left = left;
                outRect.bottom = bottom;
                outRect.right = right;
                break;
            case MODE_VERTICAL:
                outRect.bottom = bottom;
                outRect.top = top;
                break;
            case MODE_HORIZONTAL:
                outRect.left = left;
                outRect.right = right;
                break;
            case MODE_TOP:
                outRect.top = space;
                break;
            case MODE_BOTTOM:
                outRect.bottom = space;
                break;
            case MODE_RIGHT:
                outRect.right = space;
                break;
            case MODE_LEFT:
                outRect.left = space;
                break;
        }
    }

    public static final int MODE_ALL        = 1001;
    public static final int MODE_VERTICAL   = 1002;
    public static final int MODE_HORIZONTAL = 1003;
    public static final int MODE_TOP        = 1004;
    public static final int MODE_BOTTOM     = 1005;
    public static final int MODE_RIGHT      = 1006;
    public static final int MODE_LEFT       = 1007;


}
