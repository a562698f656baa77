/*
 * View binding for the bgas_loading layout. inflate builds the view tree and passes its root to
 * bind, which looks up the one required child, a SpinKitView. bind returns a holder with direct
 * references to that child and to the root, or throws naming the missing id. The root is cast to
 * ConstraintLayout, so bind works only on a tree whose root has that type.
 */
package com.ralbenex.accountservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.accountservices.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class BgasLoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SpinKitView loadingSpin;

    public BgasLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull SpinKitView loadingSpin) {
        this.rootView = rootView;
        this.loadingSpin = loadingSpin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgasLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching returns a free-standing root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgasLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards means the layout
        // root, not the parent, reaches bind; when attachToParent is true, parent must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.bgas_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgasLoadingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The happy path returns from inside the block, so code after it runs only after a failed
        // lookup.
        missingId: {
            id = R.id.bgas_loading_spin;
            SpinKitView loadingSpin = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpin == null) {
                break missingId;
            }

            // A root of any other type makes this cast throw ClassCastException.
            return new BgasLoadingBinding((ConstraintLayout) rootView, loadingSpin);
        }
        // getResourceName turns the numeric id into its full resource name, such as
        // package:id/bgas_loading_spin, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
