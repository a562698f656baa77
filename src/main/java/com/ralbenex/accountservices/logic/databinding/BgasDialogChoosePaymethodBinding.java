/*
 * Wraps an inflated bgas_dialog_choose_paymethod tree in typed references. inflate builds the tree
 * and hands its root to bind, which looks up seven required child views by id in a fixed order and
 * only then calls the private constructor. A caller either gets an object whose every field is
 * non-null or a NullPointerException naming the first id that was not found. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.ralbenex.accountservices.logic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbenex.accountservices.logic.R;

/** View binding of layout bgas_dialog_choose_paymethod (the view-binding plugin's class, written from the layout). */
public final class BgasDialogChoosePaymethodBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns the same LinearLayout that bind
   * received.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView bgasIvPayClose;

  @NonNull
  public final android.widget.TextView bgasTvPayPrice;

  @NonNull
  public final android.widget.LinearLayout bgasLlPayAli;

  @NonNull
  public final android.widget.CheckBox bgasCbPayAli;

  @NonNull
  public final android.widget.LinearLayout bgasLlPayWx;

  @NonNull
  public final android.widget.CheckBox bgasCbPayWx;

  @NonNull
  public final android.widget.TextView bgasTvPayConfirm;

  /**
   * Private so that only bind, after every lookup has succeeded, can build an instance; it stores
   * the views without further checks.
   */
  private BgasDialogChoosePaymethodBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView bgasIvPayClose, @NonNull android.widget.TextView bgasTvPayPrice, @NonNull android.widget.LinearLayout bgasLlPayAli, @NonNull android.widget.CheckBox bgasCbPayAli, @NonNull android.widget.LinearLayout bgasLlPayWx, @NonNull android.widget.CheckBox bgasCbPayWx, @NonNull android.widget.TextView bgasTvPayConfirm) {
    this.rootView = rootView;
    this.bgasIvPayClose = bgasIvPayClose;
    this.bgasTvPayPrice = bgasTvPayPrice;
    this.bgasLlPayAli = bgasLlPayAli;
    this.bgasCbPayAli = bgasCbPayAli;
    this.bgasLlPayWx = bgasLlPayWx;
    this.bgasCbPayWx = bgasCbPayWx;
    this.bgasTvPayConfirm = bgasTvPayConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgasDialogChoosePaymethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgasDialogChoosePaymethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it, but attaching is done
    // separately below; with attachToParent true and a null parent, parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.bgas_dialog_choose_paymethod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgasDialogChoosePaymethodBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call; id is
    // assigned before each lookup so that, on the jump, it still holds the id that failed.
    missingId: {
      id = R.id.bgas_iv_pay_close;
      android.widget.ImageView bgasIvPayClose = ViewBindings.findChildViewById(rootView, id);
      if (bgasIvPayClose == null) {
        break missingId;
      }

      id = R.id.bgas_tv_pay_price;
      android.widget.TextView bgasTvPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvPayPrice == null) {
        break missingId;
      }

      id = R.id.bgas_ll_pay_ali;
      android.widget.LinearLayout bgasLlPayAli = ViewBindings.findChildViewById(rootView, id);
      if (bgasLlPayAli == null) {
        break missingId;
      }

      id = R.id.bgas_cb_pay_ali;
      android.widget.CheckBox bgasCbPayAli = ViewBindings.findChildViewById(rootView, id);
      if (bgasCbPayAli == null) {
        break missingId;
      }

      id = R.id.bgas_ll_pay_wx;
      android.widget.LinearLayout bgasLlPayWx = ViewBindings.findChildViewById(rootView, id);
      if (bgasLlPayWx == null) {
        break missingId;
      }

      id = R.id.bgas_cb_pay_wx;
      android.widget.CheckBox bgasCbPayWx = ViewBindings.findChildViewById(rootView, id);
      if (bgasCbPayWx == null) {
        break missingId;
      }

      id = R.id.bgas_tv_pay_confirm;
      android.widget.TextView bgasTvPayConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvPayConfirm == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new BgasDialogChoosePaymethodBinding((android.widget.LinearLayout) rootView, bgasIvPayClose, bgasTvPayPrice, bgasLlPayAli, bgasCbPayAli, bgasLlPayWx, bgasCbPayWx, bgasTvPayConfirm);
    }
    // The failed id is turned into its full resource name for the message; for example, if both
    // checkboxes are missing, bgas_cb_pay_ali is checked first and is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
