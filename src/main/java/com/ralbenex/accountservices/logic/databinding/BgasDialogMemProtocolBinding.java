/*
 * Holds typed references to the views of an inflated bgas_dialog_mem_protocol tree: the root
 * LinearLayout and three text views. inflate builds the tree, and bind looks up btn_cancel,
 * btn_confirm and tv_protocol in that order. It creates the binding only when all three are
 * present and otherwise throws a NullPointerException that names the first absent id.
 */
package com.ralbenex.accountservices.logic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.accountservices.logic.R;

/**
 * View binding of layout bgas_dialog_mem_protocol.
 */
public final class BgasDialogMemProtocolBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object bind was given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView tvProtocol;

    private BgasDialogMemProtocolBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnCancel,
            @NonNull TextView btnConfirm,
            @NonNull TextView tvProtocol) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvProtocol = tvProtocol;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgasDialogMemProtocolBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout_ attributes on the root element have no parent
        // to resolve against and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgasDialogMemProtocolBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bgas_dialog_mem_protocol, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgasDialogMemProtocolBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup overwrites id before it runs; a failed lookup breaks out of this block with
        // id left at the failed value, skipping the return.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.tv_protocol;
            TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocol == null) {
                break missingId;
            }

            return new BgasDialogMemProtocolBinding((LinearLayout) rootView, btnCancel, btnConfirm, tvProtocol);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: a layout that has both buttons but lacks tv_protocol gets past the first two
        // checks and fails here, with a message ending in the resource name of tv_protocol.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
