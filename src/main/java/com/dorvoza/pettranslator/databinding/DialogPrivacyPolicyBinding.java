/*
 * Binds the dialog_privacy_policy layout: a ConstraintLayout root with four TextViews looked up by
 * the IDs tv_agree, tv_no_agree, tv_text and tv_title. inflate creates the tree and calls bind,
 * which checks the four IDs in that order and stops at the first missing one with a
 * NullPointerException naming it. On success the views go to the constructor in the same order and
 * stay fixed for the binding's life.
 */
package com.dorvoza.pettranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.R;

public final class DialogPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Field names do not follow the IDs: agreeText holds tv_agree, disagreeText tv_no_agree,
     * contentText tv_text and titleText tv_title, so renaming an ID means changing only the
     * matching line in bind.
     */
    @NonNull
    public final TextView agreeText;
    @NonNull
    public final TextView disagreeText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView titleText;

    /**
     * No checks happen here; the argument order is agree, disagree, content, title, and swapping
     * two TextView arguments would still compile but bind the wrong views.
     */
    public DialogPrivacyPolicyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreeText, @NonNull TextView disagreeText, @NonNull TextView contentText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.agreeText = agreeText;
        this.disagreeText = disagreeText;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
        // attachToParent true needs a non-null parent, otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrivacyPolicyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_agree;
            TextView agreeText = ViewBindings.findChildViewById(rootView, id);
            if (agreeText == null) {
                break missingId;
            }

            id = R.id.tv_no_agree;
            TextView disagreeText = ViewBindings.findChildViewById(rootView, id);
            if (disagreeText == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast needs the inflated root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, after all four lookups have passed.
            return new DialogPrivacyPolicyBinding((ConstraintLayout) rootView, agreeText, disagreeText, contentText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
