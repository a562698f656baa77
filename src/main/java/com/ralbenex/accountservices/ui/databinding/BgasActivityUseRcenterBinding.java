/*
 * Resolves the eight required child views of layout bgas_activity_use_rcenter into final fields
 * beside its LinearLayout root. Both inflate overloads inflate the layout and hand the root to
 * bind. bind checks each id in order and, on the first one not found, returns through missing.
 * missing always throws a NullPointerException naming that id, so bind either yields a binding
 * with every field set or throws.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.accountservices.ui.R;

/**
 * View binding of layout bgas_activity_use_rcenter (the user center).
 */
public final class BgasActivityUseRcenterBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the inflated root to LinearLayout before storing it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View bgasVUserBg;

    @NonNull
    public final ConstraintLayout bgasClLogin;

    @NonNull
    public final TextView bgasTvUserName;

    @NonNull
    public final TextView bgasTvUserTip;

    @NonNull
    public final TextView bgasTvUserMemLevel;

    @NonNull
    public final TextView bgasTvMemTip;

    @NonNull
    public final TextView bgasBtnOpenMem;

    @NonNull
    public final TextView bgasItemSettings;

    /**
     * Private so only bind constructs it, after every lookup succeeded; no field is ever null.
     */
    private BgasActivityUseRcenterBinding(@NonNull LinearLayout rootView, @NonNull View bgasVUserBg,
            @NonNull ConstraintLayout bgasClLogin, @NonNull TextView bgasTvUserName,
            @NonNull TextView bgasTvUserTip, @NonNull TextView bgasTvUserMemLevel,
            @NonNull TextView bgasTvMemTip, @NonNull TextView bgasBtnOpenMem,
            @NonNull TextView bgasItemSettings) {
        this.rootView = rootView;
        this.bgasVUserBg = bgasVUserBg;
        this.bgasClLogin = bgasClLogin;
        this.bgasTvUserName = bgasTvUserName;
        this.bgasTvUserTip = bgasTvUserTip;
        this.bgasTvUserMemLevel = bgasTvUserMemLevel;
        this.bgasTvMemTip = bgasTvMemTip;
        this.bgasBtnOpenMem = bgasBtnOpenMem;
        this.bgasItemSettings = bgasItemSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgasActivityUseRcenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgasActivityUseRcenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the root itself is returned for bind; a non-null parent still
        // provides layout params, and attaching follows by hand.
        View root = inflater.inflate(R.layout.bgas_activity_use_rcenter, parent, false);
        // Attaching needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgasActivityUseRcenterBinding bind(@NonNull View rootView) {
        // findChildViewById scans rootView's children rather than rootView itself, so a root that
        // is not a ViewGroup fails on this first id; id is then reused for each lookup.
        int id = R.id.bgas_v_user_bg;
        View bgasVUserBg = ViewBindings.findChildViewById(rootView, id);
        if (bgasVUserBg == null) {
            // missing never returns normally; its binding return type only lets this line be
            // written as a return that ends bind.
            return missing(rootView, id);
        }
        id = R.id.bgas_cl_login;
        ConstraintLayout bgasClLogin = ViewBindings.findChildViewById(rootView, id);
        if (bgasClLogin == null) {
            return missing(rootView, id);
        }
        id = R.id.bgas_tv_user_name;
        TextView bgasTvUserName = ViewBindings.findChildViewById(rootView, id);
        if (bgasTvUserName == null) {
            return missing(rootView, id);
        }
        id = R.id.bgas_tv_user_tip;
        TextView bgasTvUserTip = ViewBindings.findChildViewById(rootView, id);
        if (bgasTvUserTip == null) {
            return missing(rootView, id);
        }
        id = R.id.bgas_tv_user_mem_level;
        TextView bgasTvUserMemLevel = ViewBindings.findChildViewById(rootView, id);
        if (bgasTvUserMemLevel == null) {
            return missing(rootView, id);
        }
        id = R.id.bgas_tv_mem_tip;
        TextView bgasTvMemTip = ViewBindings.findChildViewById(rootView, id);
        if (bgasTvMemTip == null) {
            return missing(rootView, id);
        }
        id = R.id.bgas_btn_open_mem;
        TextView bgasBtnOpenMem = ViewBindings.findChildViewById(rootView, id);
        if (bgasBtnOpenMem == null) {
            return missing(rootView, id);
        }
        id = R.id.bgas_item_settings;
        TextView bgasItemSettings = ViewBindings.findChildViewById(rootView, id);
        if (bgasItemSettings == null) {
            return missing(rootView, id);
        }
        // All eight found; the cast requires the layout root to be a LinearLayout.
        return new BgasActivityUseRcenterBinding((LinearLayout) rootView, bgasVUserBg, bgasClLogin,
                bgasTvUserName, bgasTvUserTip, bgasTvUserMemLevel, bgasTvMemTip, bgasBtnOpenMem,
                bgasItemSettings);
    }

    private static BgasActivityUseRcenterBinding missing(View rootView, int id) {
        // getResourceName expands the id to its full name, e.g. a missing bgas_item_settings gives
        // a message ending in id/bgas_item_settings.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
