/*
 * Typed references to the eight child views of an inflated bgas_update_dialog tree: an image view,
 * a progress bar and six text views under a LinearLayout root. inflate creates the tree and gives
 * its root to bind, which looks the views up by id in declaration order. It calls the private
 * constructor only when every view was found. A missing view makes bind throw a
 * NullPointerException naming that view's id, and a root of another type makes the final cast
 * throw, so a returned binding never has a null field.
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

/** View binding of layout bgas_update_dialog (the view-binding plugin's class, written from the layout). */
public final class BgasUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView bgasIvUpdateIcon;

  @NonNull
  public final android.widget.TextView bgasTvUpdateTitle;

  @NonNull
  public final android.widget.TextView bgasTvUpdateContent;

  /**
   * The assignment in bind throws ClassCastException if the view carrying bgas_pb_update is not a
   * ProgressBar or a subclass of it.
   */
  @NonNull
  public final android.widget.ProgressBar bgasPbUpdate;

  @NonNull
  public final android.widget.TextView bgasTvUpdateProgress;

  @NonNull
  public final android.widget.TextView bgasTvUpdateDownloading;

  @NonNull
  public final android.widget.TextView bgasTvUpdateNext;

  @NonNull
  public final android.widget.TextView bgasTvUpdateNow;

  private BgasUpdateDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView bgasIvUpdateIcon, @NonNull android.widget.TextView bgasTvUpdateTitle, @NonNull android.widget.TextView bgasTvUpdateContent, @NonNull android.widget.ProgressBar bgasPbUpdate, @NonNull android.widget.TextView bgasTvUpdateProgress, @NonNull android.widget.TextView bgasTvUpdateDownloading, @NonNull android.widget.TextView bgasTvUpdateNext, @NonNull android.widget.TextView bgasTvUpdateNow) {
    this.rootView = rootView;
    this.bgasIvUpdateIcon = bgasIvUpdateIcon;
    this.bgasTvUpdateTitle = bgasTvUpdateTitle;
    this.bgasTvUpdateContent = bgasTvUpdateContent;
    this.bgasPbUpdate = bgasPbUpdate;
    this.bgasTvUpdateProgress = bgasTvUpdateProgress;
    this.bgasTvUpdateDownloading = bgasTvUpdateDownloading;
    this.bgasTvUpdateNext = bgasTvUpdateNext;
    this.bgasTvUpdateNow = bgasTvUpdateNow;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgasUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached, and the root's parent-dependent layout
    // attributes are not resolved until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgasUpdateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true the inflater would return parent
    // rather than the layout's root, and bind needs the layout's root.
    View root = inflater.inflate(R.layout.bgas_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgasUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // There are eight lookups, and each can break out early; id is set before each one so that the
    // message below names exactly the one that failed.
    missingId: {
      id = R.id.bgas_iv_update_icon;
      android.widget.ImageView bgasIvUpdateIcon = ViewBindings.findChildViewById(rootView, id);
      if (bgasIvUpdateIcon == null) {
        break missingId;
      }

      id = R.id.bgas_tv_update_title;
      android.widget.TextView bgasTvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.bgas_tv_update_content;
      android.widget.TextView bgasTvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvUpdateContent == null) {
        break missingId;
      }

      id = R.id.bgas_pb_update;
      android.widget.ProgressBar bgasPbUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bgasPbUpdate == null) {
        break missingId;
      }

      id = R.id.bgas_tv_update_progress;
      android.widget.TextView bgasTvUpdateProgress = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvUpdateProgress == null) {
        break missingId;
      }

      id = R.id.bgas_tv_update_downloading;
      android.widget.TextView bgasTvUpdateDownloading = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvUpdateDownloading == null) {
        break missingId;
      }

      id = R.id.bgas_tv_update_next;
      android.widget.TextView bgasTvUpdateNext = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvUpdateNext == null) {
        break missingId;
      }

      id = R.id.bgas_tv_update_now;
      android.widget.TextView bgasTvUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvUpdateNow == null) {
        break missingId;
      }

      return new BgasUpdateDialogBinding((android.widget.LinearLayout) rootView, bgasIvUpdateIcon, bgasTvUpdateTitle, bgasTvUpdateContent, bgasPbUpdate, bgasTvUpdateProgress, bgasTvUpdateDownloading, bgasTvUpdateNext, bgasTvUpdateNow);
    }
    // Example: with the first seven views present and bgas_tv_update_now missing, all checks but
    // the last pass, and the message ends with the resource name of bgas_tv_update_now.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
