/*
 * Typed handle on an inflated bgas_sub_description_google tree: one image view and three text
 * views below a LinearLayout root. inflate builds the views and passes the root to bind. bind
 * finds bgas_iv_sub_back and then the text views whose ids end in 9, 13 and 15, and it builds the
 * object only when all four exist.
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

/** View binding of layout bgas_sub_description_google (the view-binding plugin's class, written from the layout). */
public final class BgasSubDescriptionGoogleBinding implements ViewBinding {
  /**
   * Same object bind received; getRoot hands it back unchanged.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView bgasIvSubBack;

  @NonNull
  public final android.widget.TextView bgasTvSubExplain9;

  @NonNull
  public final android.widget.TextView bgasTvSubExplain13;

  @NonNull
  public final android.widget.TextView bgasTvSubExplain15;

  /**
   * Private: bind is the only path to an instance, so each of the four public fields is always
   * set.
   */
  private BgasSubDescriptionGoogleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView bgasIvSubBack, @NonNull android.widget.TextView bgasTvSubExplain9, @NonNull android.widget.TextView bgasTvSubExplain13, @NonNull android.widget.TextView bgasTvSubExplain15) {
    this.rootView = rootView;
    this.bgasIvSubBack = bgasIvSubBack;
    this.bgasTvSubExplain9 = bgasTvSubExplain9;
    this.bgasTvSubExplain13 = bgasTvSubExplain13;
    this.bgasTvSubExplain15 = bgasTvSubExplain15;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgasSubDescriptionGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgasSubDescriptionGoogleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is a separate
    // addView, so passing attachToParent true with a null parent fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.bgas_sub_description_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgasSubDescriptionGoogleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first one that returns null ends the block with id still set
    // to that lookup's id.
    missingId: {
      id = R.id.bgas_iv_sub_back;
      android.widget.ImageView bgasIvSubBack = ViewBindings.findChildViewById(rootView, id);
      if (bgasIvSubBack == null) {
        break missingId;
      }

      id = R.id.bgas_tv_sub_explain_9;
      android.widget.TextView bgasTvSubExplain9 = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvSubExplain9 == null) {
        break missingId;
      }

      id = R.id.bgas_tv_sub_explain_13;
      android.widget.TextView bgasTvSubExplain13 = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvSubExplain13 == null) {
        break missingId;
      }

      id = R.id.bgas_tv_sub_explain_15;
      android.widget.TextView bgasTvSubExplain15 = ViewBindings.findChildViewById(rootView, id);
      if (bgasTvSubExplain15 == null) {
        break missingId;
      }

      return new BgasSubDescriptionGoogleBinding((android.widget.LinearLayout) rootView, bgasIvSubBack, bgasTvSubExplain9, bgasTvSubExplain13, bgasTvSubExplain15);
    }
    // Example: if bgas_tv_sub_explain_13 is absent, the checks for bgas_iv_sub_back and
    // bgas_tv_sub_explain_9 pass and the third fails. The message then ends with the full resource
    // name of bgas_tv_sub_explain_13.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
