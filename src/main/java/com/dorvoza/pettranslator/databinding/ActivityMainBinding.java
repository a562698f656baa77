/*
 * Inflates or wraps the activity_main layout and exposes its root FrameLayout. inflate builds the
 * view and hands it to bind. bind casts the root and stores it twice, as both the root and flMain,
 * so the two always refer to the same view.
 */
package com.dorvoza.pettranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvoza.pettranslator.R;

/**
 * Binds activity_main: a single FrameLayout (fl_main) that is also the root.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flMain;

    private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMain) {
        this.rootView = rootView;
        this.flMain = flMain;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so attaching happens only through the explicit
        // addView below when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The layout's root is itself fl_main, so no child lookup is done; a root that is not a
        // FrameLayout throws ClassCastException.
        FrameLayout flMain = (FrameLayout) rootView;
        return new ActivityMainBinding(flMain, flMain);
    }
}
