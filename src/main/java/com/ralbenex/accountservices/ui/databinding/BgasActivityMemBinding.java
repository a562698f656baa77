/*
 * Resolves the ten required child views of layout bgas_activity_mem into final fields next to its
 * LinearLayout root. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks each id up in a fixed order inside a labeled block, and the first view not found breaks
 * out of it. The code after the block then throws a NullPointerException naming that id, so a
 * binding is only ever built with every view present.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbenex.accountservices.ui.R;

/** View binding of layout bgas_activity_mem (the view-binding plugin's class, written from the layout). */
public final class BgasActivityMemBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the inflated root to LinearLayout before it
   * reaches here.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Each public view field is set once by the private constructor, which only bind calls after
   * every lookup succeeded, so none is null.
   */
  @NonNull
  public final android.widget.ImageView bgasBtnBack;

  @NonNull
  public final android.widget.TextView bgasTvDesc;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bgasRvProduct;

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

  private BgasActivityMemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView bgasBtnBack, @NonNull android.widget.TextView bgasTvDesc, @NonNull androidx.recyclerview.widget.RecyclerView bgasRvProduct, @NonNull android.widget.TextView bgasTvMemServiceDesc, @NonNull android.widget.LinearLayout bgasLlCheckProtocol, @NonNull android.widget.CheckBox cbProtocol, @NonNull android.widget.TextView bgasTvPaymentProtocol, @NonNull com.google.android.material.button.MaterialButton bgasBtnPay, @NonNull android.widget.TextView bgasTvRestoreMem, @NonNull android.widget.TextView bgasTvSubInstructions) {
    this.rootView = rootView;
    this.bgasBtnBack = bgasBtnBack;
    this.bgasTvDesc = bgasTvDesc;
    this.bgasRvProduct = bgasRvProduct;
    this.bgasTvMemServiceDesc = bgasTvMemServiceDesc;
    this.bgasLlCheckProtocol = bgasLlCheckProtocol;
    this.cbProtocol = cbProtocol;
    this.bgasTvPaymentProtocol = bgasTvPaymentProtocol;
    this.bgasBtnPay = bgasBtnPay;
    this.bgasTvRestoreMem = bgasTvRestoreMem;
    this.bgasTvSubInstructions = bgasTvSubInstructions;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgasActivityMemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached binding: with no parent, the inflated root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgasActivityMemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so the root view, not the parent, is returned; a non-null parent
    // still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.bgas_activity_mem, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgasActivityMemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      id = R.id.bgas_btn_back;
      // findChildViewById searches only below rootView, starting from its children, so a root that
      // is not a ViewGroup yields null and fails on this first id.
      android.widget.ImageView bgasBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (bgasBtnBack == null) {
        break missingId;
      }

      id = R.id.bgas_tv_desc;
      android.widget.TextView bgasTvDesc = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvDesc == null) {
        break missingId;
      }

      id = R.id.bgas_rv_product;
      androidx.recyclerview.widget.RecyclerView bgasRvProduct = ViewBindings.findChildViewById(rootView, id);
      if (bgasRvProduct == null) {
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

      // Reached only when all ten lookups found a view; the cast requires the layout root to be a
      // LinearLayout.
      return new BgasActivityMemBinding((android.widget.LinearLayout) rootView, bgasBtnBack, bgasTvDesc, bgasRvProduct, bgasTvMemServiceDesc, bgasLlCheckProtocol, cbProtocol, bgasTvPaymentProtocol, bgasBtnPay, bgasTvRestoreMem, bgasTvSubInstructions);
    }
    // Only reached by a break: getResourceName gives the full resource name, so a missing
    // bgas_btn_pay produces a message ending in id/bgas_btn_pay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
