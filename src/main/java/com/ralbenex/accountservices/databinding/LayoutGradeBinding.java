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

/**
 * Holds typed references to the views of layout_grade. bind fails fast unless all six children are
 * present.
 */
public final class LayoutGradeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final LinearLayoutCompat starLayout;

    @NonNull
    public final TextView likeText;

    @NonNull
    public final TextView noLikeText;

    @NonNull
    public final TextView talkLaterText;

    @NonNull
    public final TextView titleGradeText;

    public LayoutGradeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
            @NonNull LinearLayoutCompat starLayout, @NonNull TextView likeText,
            @NonNull TextView noLikeText, @NonNull TextView talkLaterText,
            @NonNull TextView titleGradeText) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.starLayout = starLayout;
        this.likeText = likeText;
        this.noLikeText = noLikeText;
        this.talkLaterText = talkLaterText;
        this.titleGradeText = titleGradeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while the parent still shapes layout
        // params. Attaching happens below only on request, so the view is added at most once.
        View root = inflater.inflate(R.layout.layout_grade, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGradeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Lookups run in this order and stop at the first absent view. When several are missing,
        // only the earliest id in this sequence is reported. Reordering the steps changes which id
        // appears in the error.
        missingId: {
            id = R.id.bgas_iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.bgas_ll_star;
            LinearLayoutCompat starLayout = ViewBindings.findChildViewById(rootView, id);
            if (starLayout == null) {
                break missingId;
            }

            id = R.id.bgas_tv_like;
            TextView likeText = ViewBindings.findChildViewById(rootView, id);
            if (likeText == null) {
                break missingId;
            }

            id = R.id.bgas_tv_no_like;
            TextView noLikeText = ViewBindings.findChildViewById(rootView, id);
            if (noLikeText == null) {
                break missingId;
            }

            id = R.id.bgas_tv_talk_later;
            TextView talkLaterText = ViewBindings.findChildViewById(rootView, id);
            if (talkLaterText == null) {
                break missingId;
            }

            id = R.id.bgas_tv_title_grade;
            TextView titleGradeText = ViewBindings.findChildViewById(rootView, id);
            if (titleGradeText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException after
            // every child was found.
            return new LayoutGradeBinding((ConstraintLayout) rootView, closeIcon, starLayout,
                    likeText, noLikeText, talkLaterText, titleGradeText);
        }
        // The id still holds the failed lookup, and its resource name becomes part of the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
