/*
 * Base fragment on Fragmentation's SupportFragment that owns a spinning progress HUD, built in
 * onCreate, with show and dismiss helpers for subclasses. The HUD can be cancelled by the user,
 * dims the background by 0.2 and animates at speed 1. Both helpers do nothing while progressHud is
 * null, which is the case until onCreate has run.
 */
package com.dorvoza.pettranslator.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.kaopiz.kprogresshud.KProgressHUD;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    public static final String TAG = "BaseFragment";

    @SuppressWarnings("FieldCanBeLocal")
    public boolean isVisible;

    @SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal"})
    public boolean isLoaded = false;

    @SuppressWarnings("FieldMayBeFinal")
    public View rootView;

    public boolean isPrepared;

    public KProgressHUD progressHud;

    public void dismissProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    public void initProgressHud() {
        progressHud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setAnimationSpeed(1).setDimAmount(0.2f);
    }

    public void showProgress() {
        if (progressHud != null) {
            progressHud.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressHud();
    }
}
