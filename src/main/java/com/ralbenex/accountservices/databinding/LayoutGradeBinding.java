/*
 * View binding for the layout_grade layout, which holds a close image, a star row and four text
 * views. inflate creates the tree and hands its root to bind. bind looks up the six children in a
 * fixed order, stops at the first one that is absent and throws with that child's resource name.
 * Otherwise it returns a holder wrapping the root, cast to ConstraintLayout, and all six views.
 * Callers then reach each view through its public final field instead of repeating lookups.
 */
package com.ralbenex.accountservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.accountservices.R;

public final class LayoutGradeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView bgasIvClose;

    @NonNull
    public final LinearLayoutCompat bgasLlStar;

    @NonNull
    public final TextView bgasTvLike;

    @NonNull
    public final TextView bgasTvNoLike;

    @NonNull
    public final TextView bgasTvTalkLater;

    @NonNull
    public final TextView bgasTvTitleGrade;

    /**
     * The constructor stores views it is given without checking them; bind is the path that
     * guarantees each one was found.
     */
    public LayoutGradeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgasIvClose,
            @NonNull LinearLayoutCompat bgasLlStar, @NonNull TextView bgasTvLike,
            @NonNull TextView bgasTvNoLike, @NonNull TextView bgasTvTalkLater,
            @NonNull TextView bgasTvTitleGrade) {
        this.rootView = rootView;
        this.bgasIvClose = bgasIvClose;
        this.bgasLlStar = bgasLlStar;
        this.bgasTvLike = bgasTvLike;
        this.bgasTvNoLike = bgasTvNoLike;
        this.bgasTvTalkLater = bgasTvTalkLater;
        this.bgasTvTitleGrade = bgasTvTitleGrade;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGradeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the returned root is free-standing and its layout params
        // are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflation keeps the returned view the layout root that bind
        // expects; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_grade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGradeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // was not found.
        missingId: {
            // Lookup order decides which id is reported: if both bgas_iv_close and bgas_tv_like
            // are absent, id stops at bgas_iv_close and the message names that one.
            id = R.id.bgas_iv_close;
            ImageView bgasIvClose = ViewBindings.findChildViewById(rootView, id);
            if (bgasIvClose == null) {
                break missingId;
            }

            id = R.id.bgas_ll_star;
            LinearLayoutCompat bgasLlStar = ViewBindings.findChildViewById(rootView, id);
            if (bgasLlStar == null) {
                break missingId;
            }

            id = R.id.bgas_tv_like;
            TextView bgasTvLike = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvLike == null) {
                break missingId;
            }

            id = R.id.bgas_tv_no_like;
            TextView bgasTvNoLike = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvNoLike == null) {
                break missingId;
            }

            id = R.id.bgas_tv_talk_later;
            TextView bgasTvTalkLater = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvTalkLater == null) {
                break missingId;
            }

            id = R.id.bgas_tv_title_grade;
            TextView bgasTvTitleGrade = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvTitleGrade == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the root must be a ConstraintLayout or
            // the cast throws.
            return new LayoutGradeBinding((ConstraintLayout) rootView, bgasIvClose, bgasLlStar,
                    bgasTvLike, bgasTvNoLike, bgasTvTalkLater, bgasTvTitleGrade);
        }
        // The message is the fixed prefix followed by the full resource name of the first missing
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
