/*
 * Typed base for the bgas_dialog_load binding: it holds the cancel icon, the progress bar and the
 * message view, while the concrete class is chosen at run time. Every inflate and bind overload
 * passes the layout id to ViewDataBinding, which asks the registered mapper for the binding. For
 * this layout the mapper returns a BgasDialogLoadBindingImpl, which is cast to this type.
 */
package com.ralbenex.commonbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenex.commonbase.R;

/**
 * Data-binding base for bgas_dialog_load: the progress spinner, its message and the cancel icon.
 */
public abstract class BgasDialogLoadBinding extends ViewDataBinding {
    @NonNull
    public final ImageView loadCancel;
    @NonNull
    public final ProgressBar loadProgress;
    @NonNull
    public final TextView loadText;

    protected BgasDialogLoadBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView loadCancel,
                                    ProgressBar loadProgress, TextView loadText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadCancel = loadCancel;
        this.loadProgress = loadProgress;
        this.loadText = loadText;
    }

    @NonNull
    public static BgasDialogLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil.setDefaultComponent last set, and null
        // if it was never set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BgasDialogLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Deprecated in favour of the overloads that fill in the default component themselves.
        return ((BgasDialogLoadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bgas_dialog_load, parent, attachToParent, component));
    }

    @NonNull
    public static BgasDialogLoadBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the four-argument form with no parent and no attachment, so the caller must add
        // the root to a view tree itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BgasDialogLoadBinding bind(@NonNull View view) {
        // The view must carry the bgas_dialog_load tag; the commonbase mapper throws for a missing
        // or different tag.
        return ((BgasDialogLoadBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bgas_dialog_load));
    }
}
