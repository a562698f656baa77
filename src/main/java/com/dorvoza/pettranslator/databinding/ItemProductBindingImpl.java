/*
 * Fills ItemProductBinding's fields and tracks whether a rebind is pending. The short constructor
 * has ViewDataBinding.mapBindings collect six views into an array, with viewIdMap giving the slot
 * for each ID and slot 0 holding the root; the long constructor casts each slot to its field. One
 * dirtyFlags value records pending work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package com.dorvoza.pettranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenex.commonbase.ui.shimmer.ShimmerConstraintLayout;
import com.google.android.material.card.MaterialCardView;
import com.dorvoza.pettranslator.R;

public class ItemProductBindingImpl extends ItemProductBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Slot numbers decide which constructor argument each view becomes; for example
     * bgas_item_tv_label maps to 5, and bindings[5] is passed as labelText.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1, which is nonzero, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.bgas_item_cv, 1);
        viewIdMap.put(R.id.bgas_item_tv_subject, 2);
        viewIdMap.put(R.id.bgas_item_tv_title, 3);
        viewIdMap.put(R.id.bgas_item_tv_subTitle, 4);
        viewIdMap.put(R.id.bgas_item_tv_label, 5);
    }

    public ItemProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public ItemProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialCardView) bindings[1], (TextView) bindings[5], (TextView) bindings[4],
                (TextView) bindings[2], (TextView) bindings[3], (ShimmerConstraintLayout) bindings[0]);

        // The root ShimmerConstraintLayout is bindings[0]; its tag is cleared before setRootTag
        // records this binding on the root.
        this.shimmerLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with those in hasPendingBindings and executeBindings, so setting,
        // checking and clearing the flag do not interleave across threads.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every variableId and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are registered, so no field change
        // triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
