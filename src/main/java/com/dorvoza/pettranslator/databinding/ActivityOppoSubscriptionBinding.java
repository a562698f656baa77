/*
 * Wraps the views of the activity_oppo_subscription layout so callers reach them through typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree from that
 * layout and hands its root to bind, which resolves nineteen child views by ID and passes them
 * with the root to the constructor. bind fails fast: it throws as soon as one lookup returns null,
 * so a binding it returns never holds a null field. The fields are set once in the constructor,
 * and the binding keeps no other state.
 */
package com.dorvoza.pettranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityOppoSubscriptionBinding implements ViewBinding {
    /**
     * Same object that getRoot returns; bind supplies it by casting the view it was given, so it
     * is the layout's top-level ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bgasLlCheckProtocol;
    @NonNull
    public final AppCompatCheckBox cbPrivacy;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final CircleImageView ivHead;
    @NonNull
    public final LinearLayoutCompat llcUserInfo;
    @NonNull
    public final RecyclerView rvMain;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final AppCompatTextView tvId;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final TextView tvPrivacy;
    @NonNull
    public final TextView tvSubInstructions;
    @NonNull
    public final TextView tvSubTip;

    /**
     * Stores each view as given without checking it; bind is the path that ensures every argument
     * is non-null, so code calling this constructor directly takes on that duty.
     */
    public ActivityOppoSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bgasLlCheckProtocol, @NonNull AppCompatCheckBox cbPrivacy, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView1, @NonNull ImageView ivBack, @NonNull CircleImageView ivHead, @NonNull LinearLayoutCompat llcUserInfo, @NonNull RecyclerView rvMain, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView9, @NonNull TextView tvBuy, @NonNull AppCompatTextView tvId, @NonNull AppCompatTextView tvName, @NonNull TextView tvPrivacy, @NonNull TextView tvSubInstructions, @NonNull TextView tvSubTip) {
        this.rootView = rootView;
        this.bgasLlCheckProtocol = bgasLlCheckProtocol;
        this.cbPrivacy = cbPrivacy;
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.imageView1 = imageView1;
        this.ivBack = ivBack;
        this.ivHead = ivHead;
        this.llcUserInfo = llcUserInfo;
        this.rvMain = rvMain;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView9 = textView9;
        this.tvBuy = tvBuy;
        this.tvId = tvId;
        this.tvName = tvName;
        this.tvPrivacy = tvPrivacy;
        this.tvSubInstructions = tvSubInstructions;
        this.tvSubTip = tvSubTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOppoSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no LayoutParams from a container and is not
        // attached; the caller must add it to a window or container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOppoSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build LayoutParams for that
        // parent while leaving the attach step to the branch below.
        View root = inflater.inflate(R.layout.activity_oppo_subscription, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException; the view is attached before bind runs, so a failed lookup still
        // leaves it in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout, not only ones made by inflate, and throws
     * ClassCastException at the final step if the root is not a ConstraintLayout.
     */
    @NonNull
    public static ActivityOppoSubscriptionBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its ID.
        int id;
        // The labeled block lets every failed lookup jump with break to the shared error code
        // after it, while id still holds the ID of the view that was just tried.
        missingId: {
            id = R.id.bgasLlCheckProtocol;
            LinearLayout bgasLlCheckProtocol = ViewBindings.findChildViewById(rootView, id);
            if (bgasLlCheckProtocol == null) {
                break missingId;
            }

            id = R.id.cb_privacy;
            AppCompatCheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (cbPrivacy == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_head;
            CircleImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.llc_user_info;
            LinearLayoutCompat llcUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (llcUserInfo == null) {
                break missingId;
            }

            id = R.id.rv_main;
            RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
            if (rvMain == null) {
                break missingId;
            }

            // textView9 is checked after textView12, so the check order is not the number order;
            // with both iv_head and tv_buy absent, the message names iv_head because it is tried
            // earlier.
            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.tv_buy;
            TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tv_id;
            AppCompatTextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tv_sub_Instructions;
            TextView tvSubInstructions = ViewBindings.findChildViewById(rootView, id);
            if (tvSubInstructions == null) {
                break missingId;
            }

            id = R.id.tv_sub_tip;
            TextView tvSubTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTip == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeeded.
            return new ActivityOppoSubscriptionBinding((ConstraintLayout) rootView, bgasLlCheckProtocol,
                    cbPrivacy, constraintLayout, imageView, imageView1, ivBack, ivHead, llcUserInfo, rvMain,
                    textView10, textView11, textView12, textView9, tvBuy, tvId, tvName, tvPrivacy, tvSubInstructions,
                    tvSubTip);
        }
        // getResourceName turns the int ID into its full resource name, so the message names the
        // view rather than a bare number; an ID the resources cannot resolve makes this call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
