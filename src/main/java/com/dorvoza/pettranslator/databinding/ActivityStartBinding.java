/*
 * Binds the activity_start layout, whose root ConstraintLayout holds a FrameLayout with the ID
 * fl_container. inflate builds the tree and passes its root to bind, which finds that one child
 * and throws if it is absent. Otherwise it builds a binding whose rootView and rootLayout fields
 * refer to the same view.
 */
package com.dorvoza.pettranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.R;

public final class ActivityStartBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContainer;

    /**
     * Always the same object as rootView, since bind passes one reference for both.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityStartBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContainer, @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        // attachToParent true with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            // The root view doubles as the layout's own root element.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            return new ActivityStartBinding(rootLayout, flContainer, rootLayout);
        }
        // Runs only when fl_container was not found; the name from getResourceName makes the
        // message readable, and the cast of a non-ConstraintLayout root is never reached in that
        // case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
