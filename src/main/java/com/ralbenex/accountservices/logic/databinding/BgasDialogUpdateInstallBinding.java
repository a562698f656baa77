/*
 * Gives typed access to the two text views in an inflated bgas_dialog_update_install tree. inflate
 * creates the tree, and bind finds bgas_tv_install_later and bgas_tv_install_now under the
 * LinearLayout root. It constructs the binding only when both are present; otherwise it throws a
 * NullPointerException carrying the missing id's resource name.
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

/** View binding of layout bgas_dialog_update_install (the view-binding plugin's class, written from the layout). */
public final class BgasDialogUpdateInstallBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView bgasTvInstallLater;

  @NonNull
  public final android.widget.TextView bgasTvInstallNow;

  private BgasDialogUpdateInstallBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView bgasTvInstallLater, @NonNull android.widget.TextView bgasTvInstallNow) {
    this.rootView = rootView;
    this.bgasTvInstallLater = bgasTvInstallLater;
    this.bgasTvInstallNow = bgasTvInstallNow;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgasDialogUpdateInstallBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: there is no parent and nothing is attached, so the caller places getRoot
    // where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgasDialogUpdateInstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bgas_dialog_update_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgasDialogUpdateInstallBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block before the constructor runs, leaving id at
    // the failed lookup's value for the message below.
    missingId: {
      id = R.id.bgas_tv_install_later;
      android.widget.TextView bgasTvInstallLater = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvInstallLater == null) {
        break missingId;
      }

      id = R.id.bgas_tv_install_now;
      android.widget.TextView bgasTvInstallNow = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvInstallNow == null) {
        break missingId;
      }

      // Throws ClassCastException instead of NullPointerException when both views exist but the
      // root is not a LinearLayout.
      return new BgasDialogUpdateInstallBinding((android.widget.LinearLayout) rootView, bgasTvInstallLater, bgasTvInstallNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
