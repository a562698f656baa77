/*
 * Resolves the eighteen required child views of layout bgas_activity_uninstall_menu into final
 * fields beside its FrameLayout root. Both inflate overloads inflate the layout and pass the root
 * to bind. bind looks ids up in a fixed order, from the close icon down to the LoadingLayout,
 * inside a labeled block. The first lookup that returns null breaks out with that id still in the
 * local variable, and the code after the block throws a NullPointerException naming it. Otherwise
 * the private constructor receives every view, so a binding never holds a null field.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.accountservices.ui.R;

/**
 * View binding of layout bgas_activity_uninstall_menu (the uninstall-menu discount page).
 */
public final class BgasActivityUninstallMenuBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot; bind casts the inflated root to FrameLayout
     * before it gets here.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Every public field below is final and set once by the private constructor, which only bind
     * reaches after all eighteen lookups succeeded.
     */
    @NonNull
    public final android.widget.ImageView bgasIvClose;

    @NonNull
    public final android.widget.TextView bgasTvTitle;

    @NonNull
    public final android.widget.TextView bgasTvSubTitle;

    @NonNull
    public final android.widget.TextView bgasTvHour;

    @NonNull
    public final android.widget.TextView bgasTvMinute;

    @NonNull
    public final android.widget.LinearLayout bgasProductInfo;

    @NonNull
    public final android.widget.TextView bgasTvDiscount;

    @NonNull
    public final android.widget.TextView bgasTvDiscountContent;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView bgasRvProduct;

    @NonNull
    public final android.widget.TextView bgasTvDesc;

    @NonNull
    public final android.widget.TextView bgasTvMemServiceDesc;

    @NonNull
    public final android.widget.LinearLayout bgasLlCheckProtocol;

    @NonNull
    public final android.widget.CheckBox cbProtocol;

    @NonNull
    public final android.widget.TextView bgasTvPaymentProtocol;

    @NonNull
    public final com.google.android.material.button.MaterialButton bgasBtnPay;

    @NonNull
    public final android.widget.TextView bgasTvRestoreMem;

    @NonNull
    public final android.widget.TextView bgasTvSubInstructions;

    /**
     * A view class from the commonbase module rather than the platform; bind requires it like any
     * other view, so a layout without bgas_loading_layout cannot be bound.
     */
    @NonNull
    public final com.ralbenex.commonbase.ui.LoadingLayout bgasLoadingLayout;

    /**
     * Private so that bind is the only caller, which keeps the invariant that no argument is null;
     * parameter order must match the arguments bind passes.
     */
    private BgasActivityUninstallMenuBinding(@NonNull FrameLayout rootView,
            @NonNull android.widget.ImageView bgasIvClose,
            @NonNull android.widget.TextView bgasTvTitle,
            @NonNull android.widget.TextView bgasTvSubTitle,
            @NonNull android.widget.TextView bgasTvHour,
            @NonNull android.widget.TextView bgasTvMinute,
            @NonNull android.widget.LinearLayout bgasProductInfo,
            @NonNull android.widget.TextView bgasTvDiscount,
            @NonNull android.widget.TextView bgasTvDiscountContent,
            @NonNull androidx.recyclerview.widget.RecyclerView bgasRvProduct,
            @NonNull android.widget.TextView bgasTvDesc,
            @NonNull android.widget.TextView bgasTvMemServiceDesc,
            @NonNull android.widget.LinearLayout bgasLlCheckProtocol,
            @NonNull android.widget.CheckBox cbProtocol,
            @NonNull android.widget.TextView bgasTvPaymentProtocol,
            @NonNull com.google.android.material.button.MaterialButton bgasBtnPay,
            @NonNull android.widget.TextView bgasTvRestoreMem,
            @NonNull android.widget.TextView bgasTvSubInstructions,
            @NonNull com.ralbenex.commonbase.ui.LoadingLayout bgasLoadingLayout) {
        this.rootView = rootView;
        this.bgasIvClose = bgasIvClose;
        this.bgasTvTitle = bgasTvTitle;
        this.bgasTvSubTitle = bgasTvSubTitle;
        this.bgasTvHour = bgasTvHour;
        this.bgasTvMinute = bgasTvMinute;
        this.bgasProductInfo = bgasProductInfo;
        this.bgasTvDiscount = bgasTvDiscount;
        this.bgasTvDiscountContent = bgasTvDiscountContent;
        this.bgasRvProduct = bgasRvProduct;
        this.bgasTvDesc = bgasTvDesc;
        this.bgasTvMemServiceDesc = bgasTvMemServiceDesc;
        this.bgasLlCheckProtocol = bgasLlCheckProtocol;
        this.cbProtocol = cbProtocol;
        this.bgasTvPaymentProtocol = bgasTvPaymentProtocol;
        this.bgasBtnPay = bgasBtnPay;
        this.bgasTvRestoreMem = bgasTvRestoreMem;
        this.bgasTvSubInstructions = bgasTvSubInstructions;
        this.bgasLoadingLayout = bgasLoadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgasActivityUninstallMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached binding: with a null parent the inflated root gets no layout params from a
        // container and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgasActivityUninstallMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with false even when attaching, so the inflated root rather than the parent is
        // returned and can be given to bind; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.bgas_activity_uninstall_menu, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgasActivityUninstallMenuBinding bind(@NonNull View rootView) {
        // Declared outside the block so the id of the failed lookup survives the break and can be
        // named in the exception.
        int id;
        // Each step sets id, looks the view up and breaks out on null; the success path returns
        // from inside the block, so leaving it normally never happens.
        missingId: {
            id = R.id.bgas_iv_close;
            // findChildViewById scans rootView's children and their subtrees, not rootView itself,
            // so a root that is not a ViewGroup fails here on bgas_iv_close. The result is
            // assigned without a cast, so a view of another class under this id throws
            // ClassCastException.
            android.widget.ImageView bgasIvClose = ViewBindings.findChildViewById(rootView, id);
            if (bgasIvClose == null) {
                break missingId;
            }

            id = R.id.bgas_tv_title;
            android.widget.TextView bgasTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvTitle == null) {
                break missingId;
            }

            id = R.id.bgas_tv_sub_title;
            android.widget.TextView bgasTvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvSubTitle == null) {
                break missingId;
            }

            id = R.id.bgas_tv_hour;
            android.widget.TextView bgasTvHour = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvHour == null) {
                break missingId;
            }

            id = R.id.bgas_tv_minute;
            android.widget.TextView bgasTvMinute = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvMinute == null) {
                break missingId;
            }

            id = R.id.bgas_product_info;
            android.widget.LinearLayout bgasProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (bgasProductInfo == null) {
                break missingId;
            }

            id = R.id.bgas_tv_discount;
            android.widget.TextView bgasTvDiscount = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvDiscount == null) {
                break missingId;
            }

            id = R.id.bgas_tv_discount_content;
            android.widget.TextView bgasTvDiscountContent = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvDiscountContent == null) {
                break missingId;
            }

            id = R.id.bgas_rv_product;
            androidx.recyclerview.widget.RecyclerView bgasRvProduct = ViewBindings.findChildViewById(rootView, id);
            if (bgasRvProduct == null) {
                break missingId;
            }

            id = R.id.bgas_tv_desc;
            android.widget.TextView bgasTvDesc = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvDesc == null) {
                break missingId;
            }

            id = R.id.bgas_tv_mem_service_desc;
            android.widget.TextView bgasTvMemServiceDesc = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvMemServiceDesc == null) {
                break missingId;
            }

            id = R.id.bgas_ll_check_protocol;
            android.widget.LinearLayout bgasLlCheckProtocol = ViewBindings.findChildViewById(rootView, id);
            if (bgasLlCheckProtocol == null) {
                break missingId;
            }

            id = R.id.cb_protocol;
            android.widget.CheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
            if (cbProtocol == null) {
                break missingId;
            }

            id = R.id.bgas_tv_payment_protocol;
            android.widget.TextView bgasTvPaymentProtocol = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvPaymentProtocol == null) {
                break missingId;
            }

            id = R.id.bgas_btn_pay;
            com.google.android.material.button.MaterialButton bgasBtnPay = ViewBindings.findChildViewById(rootView, id);
            if (bgasBtnPay == null) {
                break missingId;
            }

            id = R.id.bgas_tv_restore_mem;
            android.widget.TextView bgasTvRestoreMem = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvRestoreMem == null) {
                break missingId;
            }

            id = R.id.bgas_tv_sub_instructions;
            android.widget.TextView bgasTvSubInstructions = ViewBindings.findChildViewById(rootView, id);
            if (bgasTvSubInstructions == null) {
                break missingId;
            }

            // The last lookup; since bind checks in order, an exception names only the first
            // missing id, even if later ones are also absent.
            id = R.id.bgas_loading_layout;
            com.ralbenex.commonbase.ui.LoadingLayout bgasLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (bgasLoadingLayout == null) {
                break missingId;
            }

            // All eighteen views were found; the cast requires the layout's root element to be a
            // FrameLayout, or ClassCastException is thrown here.
            return new BgasActivityUninstallMenuBinding((FrameLayout) rootView,
                    bgasIvClose,
                    bgasTvTitle,
                    bgasTvSubTitle,
                    bgasTvHour,
                    bgasTvMinute,
                    bgasProductInfo,
                    bgasTvDiscount,
                    bgasTvDiscountContent,
                    bgasRvProduct,
                    bgasTvDesc,
                    bgasTvMemServiceDesc,
                    bgasLlCheckProtocol,
                    cbProtocol,
                    bgasTvPaymentProtocol,
                    bgasBtnPay,
                    bgasTvRestoreMem,
                    bgasTvSubInstructions,
                    bgasLoadingLayout);
        }
        // Only reached by a break: getResourceName expands the id to its full resource name, so
        // for example a missing bgas_tv_hour gives a message ending in id/bgas_tv_hour.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind, so both inflate overloads pass it on to their caller as well.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
