/*
 * Implements ScrollState2 for a list whose items share one size and one spacing, converting
 * between an item index with an offset into that item and a flat scroll offset. Subclasses supply
 * the count, spacing, end padding, item measurement, first visible item and two scroll primitives;
 * from these the base derives content size, stride and the current offset. scrollTo goes through
 * scrollWithin, which either scrolls by pixels or hands off to settleToOffset, and settleToOffset
 * maps the target back to an item for scrollToItem.
 */
package scroll;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.StabilityInferred;

import com.composables.core.ScrollAreaKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public abstract class BaseScrollState implements scroll.ScrollState2 {
    /**
     * Compose derived state over computeItemSize, so the measured size is cached and recomputed
     * when the snapshot state it reads changes; getItemSize unwraps it.
     */
    @NotNull
    public final State itemSizeState;

    public BaseScrollState() {
        this.itemSizeState = SnapshotStateKt.derivedStateOf(() -> computeItemSize(this));
    }

    public abstract double measureItemSize();

    public abstract int getEndPadding();

    public abstract int getSpacing();

    @java.lang.Override
    public double getContentSize() {
        int itemCountVal = getItemCount();
        // Spacing sits only between items, so n items have n-1 gaps, and max holds that at 0 for
        // an empty list. Example: 5 items of size 40, spacing 8 and end padding 16 give 200 + 32 +
        // 16 = 248.
        double spacingTotal = getSpacing() * java.lang.Math.max(itemCountVal - 1, 0);
        return (itemCountVal * getItemSize()) + spacingTotal + getEndPadding();
    }

    @java.lang.Override
    public double getScrollOffset() {
        scroll.BaseScrollState.ItemPosition position = getFirstVisibleItem();
        if (position == null)
            return 0;

        // Example: item 3 with a stride of 48 and an offset of 10 gives 3 * 48 + 10 = 154.
        return position.getIndex() * getItemStride() + position.getOffset();
    }

    @Nullable
    public abstract scroll.BaseScrollState.ItemPosition getFirstVisibleItem();

    public abstract int getItemCount();

    public final double getItemSize() {
        return ((Number) this.itemSizeState.getValue()).doubleValue();
    }

    public final double getItemStride() {
        return getItemSize() + getSpacing();
    }

    @Nullable
    public abstract java.lang.Object scrollToItem(int index, int itemOffset, @NotNull Continuation<? super Unit> completion);

    @Nullable
    public abstract java.lang.Object scrollByPixels(float pixels, @NotNull Continuation<? super Unit> completion);

    public final java.lang.Object settleToOffset(double offset, Continuation<? super Unit> completion) {
        // ScrollAreaKt.P(this) serves as the upper bound; Kotlin's coerceIn throws
        // IllegalArgumentException if that bound is below 0.
        double maxScroll = ScrollAreaKt.P(this);
        double clampedOffset = RangesKt.coerceIn(offset, 0.0, maxScroll);
        double itemStride = getItemStride();
        // Truncation picks the item that contains the offset: with stride 48, offset 154 gives
        // item 3 and leaves 154 - 144 = 10 as the offset into it.
        int targetIndex = ((int) (clampedOffset / itemStride));
        int itemCountVal = getItemCount();
        int coercedIndex = java.lang.Math.max(targetIndex, 0);
        // The index is held to 0..count-1, and to 0 when the list is empty; past the last item,
        // the whole remainder becomes the last item's offset.
        int finalIndex = java.lang.Math.max(RangesKt.coerceAtMost(coercedIndex, itemCountVal - 1), 0);
        double finalOffset = clampedOffset - (finalIndex * itemStride);
        java.lang.Object scrollResult = scrollToItem(finalIndex, ((int) java.lang.Math.max(finalOffset, 0)), completion);
        // A suspended scrollToItem passes COROUTINE_SUSPENDED up to the caller; otherwise the call
        // has finished and Unit is returned.
        if (scrollResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return scrollResult;
        }
        return Unit.INSTANCE;
    }

    @java.lang.Override
    @Nullable
    public java.lang.Object scrollTo(double offset, @NotNull Continuation<? super Unit> completion) {
        return scrollWithin(this, offset, completion);
    }

    @StabilityInferred(parameters = 1)
    public static final class ItemPosition {
        public final int index;

        public final int offset;

        public ItemPosition(int index, int offset) {
            this.index = index;
            this.offset = offset;
        }

        public final int getIndex() {
            return index;
        }

        public final int getOffset() {
            return offset;
        }
    }

    /**
     * Skips measureItemSize while the list is empty, so subclasses never measure with no items.
     */
    public static final double computeItemSize(scroll.BaseScrollState state) {
        return state.getItemCount() == 0 ? (0.0) : state.measureItemSize();
    }

    // Distances within one viewport are scrolled by pixels; longer jumps settle on the matching item.
    public static java.lang.Object scrollWithin(scroll.BaseScrollState state, double offset, Continuation<? super Unit> completion) {
        double delta = offset - state.getScrollOffset();
        // The bound is inclusive and is measured from the current offset: with a viewport of 600
        // at offset 154, a target of 700 gives a delta of 546 and a pixel scroll, while a target
        // of 1000 gives 846 and a settle.
        if (java.lang.Math.abs(delta) <= state.getViewportSize()) {
            java.lang.Object scrollResult = state.scrollByPixels((float) delta, completion);
            if (scrollResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return scrollResult;
            }
            return Unit.INSTANCE;
        }
        java.lang.Object settleResult = state.settleToOffset(offset, completion);
        if (settleResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return settleResult;
        }
        return Unit.INSTANCE;
    }
}
