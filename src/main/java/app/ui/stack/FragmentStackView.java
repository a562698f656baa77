/*
 * Scrollable view that shows a tree of TreeNode titles as a flat vertical list of TextView rows,
 * inside a horizontal scroller, below a title bar. setItems clears the list, re-adds the cached
 * title bar and inserts the top level through addItems. Each row stores its level under the
 * R.id.hierarchy tag. Clicking a row with children expands it through expandLevel, which inserts
 * the children right below that row. Clicking it again collapses it through removeViewsFromLevel,
 * which drops every row tagged at the child level or deeper. Each row's expanded state is kept as
 * a view tag under R.id.isexpand.
 */
package app.ui.stack;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.List;

import me.yokeyword.fragmentation.R;

/**
 * FragmentStackView display Fragment stack's hierarchy, click to expand or collapse a level.
 */

public class FragmentStackView extends ScrollView {

    /**
     * Constructor context, used to build every child view and to read the display density in dp.
     */
    public Context context;
    /**
     * Holds the title bar followed by the visible rows in display order; row insert positions are
     * computed from its child indices.
     */
    public LinearLayout container;
    /**
     * Row height in pixels, 50dp, set in initView.
     */
    public int itemHeight;
    /**
     * Base padding in pixels, 16dp; it is also the unit of per-level indentation.
     */
    public int itemPadding;
    /**
     * Title bar, built once by getTitleLayout and re-added after each clear.
     */
    public LinearLayout titleLayout;

    /**
     * Every constructor calls initView, which must run before dp or setItems because both need
     * context and container.
     */
    public FragmentStackView( Context context ) {
        super( context );
        initView( context );
    }

    public FragmentStackView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initView( context );
    }

    public FragmentStackView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        initView( context );
    }

    @NonNull
    private LinearLayout getTitleLayout() {
        // The title bar is built on first call only. setItems removes it from container before
        // adding it back, so re-adding the same view has no parent conflict.
        if (this.titleLayout != null) {
            return this.titleLayout;
        }

        this.titleLayout = new LinearLayout( context );
        // Padding of 24dp on the left and top, 8dp on the bottom, none on the right.
        titleLayout.setPadding( dp( 24 ), dp( 24 ), 0, dp( 8 ) );
        titleLayout.setOrientation( LinearLayout.HORIZONTAL );
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        titleLayout.setLayoutParams( layoutParams );
        TextView titleTv = new TextView( context );
        titleTv.setText( R.string.fragmentation_stack_view );
        titleTv.setTextSize( 20 );
        titleTv.setTextColor( Color.BLACK );
        LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        tvp.gravity = Gravity.CENTER_VERTICAL;
        titleTv.setLayoutParams( tvp );
        titleLayout.addView( titleTv );
        ImageView helpIv = new ImageView( context );
        helpIv.setImageResource( R.drawable.fragmentation_help );
        LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        ivp.leftMargin = dp( 16 );
        ivp.gravity = Gravity.CENTER_VERTICAL;
        helpIv.setLayoutParams( ivp );
        // The listener is on the whole bar, so a tap anywhere on it shows the help toast, not just
        // a tap on the icon.
        titleLayout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
                Toast.makeText( context, R.string.fragmentation_stack_help,
                        Toast.LENGTH_LONG ).show();
            }
        } );
        titleLayout.addView( helpIv );
        return titleLayout;
    }

    public void setItems( List<TreeNode> items ) {
        container.removeAllViews();

        LinearLayout titleLayout = getTitleLayout();
        container.addView( titleLayout );

        // A null list leaves only the title bar; an empty list ends the same way because addItems
        // loops zero times.
        if (items == null) {
            return;
        }

        addItems( items, 0, null );
    }

    public final int dp( float value ) {
        float displayMetricsDensity = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example 50dp at density
        // 2.75 gives 137.5 + 0.5, which becomes 138.
        int result = (int) (value * displayMetricsDensity + 0.5f);
        return result;
    }

    public final TextView createItemView( TreeNode item, int level ) {
        TextView tv = new TextView( context );
        tv.setLayoutParams( new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight ) );
        // Only top-level rows get the dark 16sp text; deeper rows keep the TextView defaults.
        if (level == 0) {
            tv.setTextColor( Color.parseColor( "#333333" ) );
            tv.setTextSize( 16 );
        }
        tv.setGravity( Gravity.CENTER_VERTICAL );
        // Indentation grows by 1.5 paddings per level; with itemPadding 48, level 2 gives 48 + 2 ×
        // 48 × 1.5 = 192 pixels.
        tv.setPadding( (int) (itemPadding + level * itemPadding * 1.5), 0, itemPadding, 0 );
        tv.setCompoundDrawablePadding( itemPadding / 2 );
        // Reads the theme's selectableItemBackground for touch feedback; the TypedArray is
        // recycled once the drawable is taken.
        TypedArray selectBg = context.obtainStyledAttributes( new int[]{android.R.attr.selectableItemBackground} );
        tv.setBackgroundDrawable( selectBg.getDrawable( 0 ) );
        selectBg.recycle();
        tv.setText( item.title );
        return tv;
    }

    public final void expandLevel( List<TreeNode> children, int level, TextView item ) {
        // Used for the first expansion and for every later re-expansion. It inserts the children
        // under the row and switches the row's icon to the expandable drawable.
        addItems( children, level, item );
        item.setCompoundDrawablesWithIntrinsicBounds( R.drawable.fragmentation_ic_expandable, 0, 0, 0 );
    }

    public final void initView( Context context ) {
        // Context is set before dp is called, because dp reads the density from it. The hierarchy
        // is ScrollView, then HorizontalScrollView, then container.
        this.context = context;
        HorizontalScrollView hs = new HorizontalScrollView( context );
        container = new LinearLayout( context );
        container.setOrientation( LinearLayout.VERTICAL );
        hs.addView( container );
        addView( hs );
        itemHeight = dp( 50 );
        itemPadding = dp( 16 );
    }

    public final void removeViewsFromLevel( int level ) {
        // Scans backwards so that removing a child does not shift indices still to be visited. The
        // title bar has no level tag and is kept. The scan covers the whole list, so expanded rows
        // of other branches at this depth or deeper are removed as well.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View view = container.getChildAt( i );

            if (view.getTag( R.id.hierarchy ) != null
                    && (Integer) view.getTag( R.id.hierarchy ) >= level) {
                container.removeView( view );
            }
        }
    }

    public final void addItems( List<TreeNode> items, final int parentLevel, final TextView parentItem ) {
        // Iterates from the last item. Top-level rows are appended, so they appear reversed: [A,
        // B, C] shows C, B, A. Nested rows are each inserted right after the parent, so they keep
        // list order: [x, y] under P shows P, x, y.
        for (int i = items.size() - 1; i >= 0; i--) {
            final TreeNode item = items.get( i );
            final TextView itemLayout = createItemView( item, parentLevel );
            // The tag is the level of the list the row came from; removeViewsFromLevel compares
            // against it.
            itemLayout.setTag( R.id.hierarchy, parentLevel );
            final List<TreeNode> children = item.children;
            // Only rows with a non-null, non-empty child list get the arrow icon and the click
            // handler. Leaf rows instead get one extra itemPadding added to their left indent.
            if (children != null && children.size() > 0) {
                //become a parent(level + 1)
                final int level = parentLevel + 1;
                itemLayout.setCompoundDrawablesWithIntrinsicBounds( R.drawable.fragmentation_ic_right, 0, 0, 0 );
                itemLayout.setOnClickListener( new OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The isexpand tag is absent until the first click; the else branch treats
                        // that click as an expand and stores true.
                        if (v.getTag( R.id.isexpand ) != null) {
                            boolean isExpand = (boolean) v.getTag( R.id.isexpand );
                            if (isExpand) {
                                //collapse
                                itemLayout.setCompoundDrawablesWithIntrinsicBounds( R.drawable.fragmentation_ic_right, 0, 0, 0 );
                                //remove from the view
                                removeViewsFromLevel( level );
                            } else {
                                //expand
                                expandLevel( children, level, itemLayout );
                            }
                            // Flips the stored state after acting on the old value.
                            v.setTag( R.id.isexpand, !isExpand );
                        } else {
                            itemLayout.setTag( R.id.isexpand, true );
                            expandLevel( children, level, itemLayout );
                        }
                    }
                } );
            } else {
                //become a child(level itself)
                itemLayout.setPadding( itemLayout.getPaddingLeft() + itemPadding, 0, itemPadding, 0 );
            }

            if (parentItem == null) {
                container.addView( itemLayout );
            } else {
                int index = container.indexOfChild( parentItem );
                // Each nested row is placed directly after the parent row, using the parent's
                // current index.
                container.addView( itemLayout, index + 1 );
            }
        }
    }
}
