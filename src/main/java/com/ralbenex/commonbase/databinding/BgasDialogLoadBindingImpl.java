/*
 * Concrete binding for bgas_dialog_load. The layout declares no variables or expressions, so the
 * binding only finds its three views, keeps the dirty-flag bookkeeping that ViewDataBinding
 * expects, and clears the flag when bindings run.
 */
package com.ralbenex.commonbase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenex.commonbase.R;

public class BgasDialogLoadBindingImpl extends BgasDialogLoadBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // Each view gets a slot in the array that mapBindings fills: 1 for the progress bar, 2 for
        // the text, 3 for cancel, and slot 0 for the root. That is why mapBindings is asked for 4
        // slots.
        viewIdMap.put(R.id.load_progress, 1);
        viewIdMap.put(R.id.load_text, 2);
        viewIdMap.put(R.id.load_cancel, 3);
    }

    public BgasDialogLoadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private BgasDialogLoadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ProgressBar) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once and resets
        // the flag to 0.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is nonzero from construction until the first executeBindings clears it.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
