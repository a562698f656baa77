/*
 * Declares typed view fields for the item_product layout on top of the data-binding base class
 * ViewDataBinding. It is abstract, so the static methods do not construct it; they call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_product and cast the
 * result to this type, and ItemProductBindingImpl is a subclass that fills the fields. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(), while the
 * deprecated ones take a component explicitly.
 */
package com.dorvoza.pettranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenex.commonbase.ui.shimmer.ShimmerConstraintLayout;
import com.google.android.material.card.MaterialCardView;
import com.dorvoza.pettranslator.R;

public abstract class ItemProductBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView subTitleText;
    @NonNull
    public final TextView subjectText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ShimmerConstraintLayout shimmerLayout;

    /**
     * _localFieldCount goes straight to ViewDataBinding; ItemProductBindingImpl passes 0 here.
     */
    public ItemProductBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView cardView, TextView labelText,
                                 TextView subTitleText, TextView subjectText, TextView titleText, ShimmerConstraintLayout shimmerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.labelText = labelText;
        this.subTitleText = subTitleText;
        this.subjectText = subjectText;
        this.titleText = titleText;
        this.shimmerLayout = shimmerLayout;
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload only adds the default component, so the non-deprecated inflate overloads
        // and the deprecated ones end in the same inflateInternal call.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ((ItemProductBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product, parent, attachToParent, component));
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((ItemProductBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product, null, false, component));
    }

    public static ItemProductBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemProductBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return ((ItemProductBinding) ViewDataBinding.bind(component, view, R.layout.item_product));
    }
}
