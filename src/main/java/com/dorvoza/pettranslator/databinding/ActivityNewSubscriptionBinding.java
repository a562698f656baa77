/*
 * Typed view binding for the activity_new_subscription layout. inflate builds the view tree from
 * that layout and hands it to bind, which looks up nineteen required child views by id and passes
 * them, with the root, to the constructor. If any lookup returns null, bind stops at that view and
 * throws a NullPointerException naming it. A layout edit that removes or renames one of these ids
 * therefore fails as soon as the binding is made, not at first use.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.R;

public final class ActivityNewSubscriptionBinding implements ViewBinding {
  /**
   * The inflated layout root, and the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to id bgasLlCheckProtocol.
   */
  @NonNull
  public final LinearLayout checkProtocolLayout;

  /**
   * Bound to id bgasTvSd.
   */
  @NonNull
  public final TextView sdText;

  /**
   * Bound to id cb_privacy.
   */
  @NonNull
  public final AppCompatCheckBox privacyCheckBox;

  /**
   * Bound to id cl_wallpaper.
   */
  @NonNull
  public final ConstraintLayout wallpaperLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  /**
   * imageView6 through imageView10, constraintLayout and constraintLayout7 are bound to ids of the
   * same names.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  /**
   * Bound to id iv_back.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Bound to id rv_main.
   */
  @NonNull
  public final RecyclerView mainRecyclerView;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView subInstructionsText;

  @NonNull
  public final TextView subTipText;

  @NonNull
  public final TextView tempText;

  /**
   * Only stores references and does no lookup or check, so any caller other than bind must supply
   * the matching views itself.
   */
  public ActivityNewSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout checkProtocolLayout, @NonNull TextView sdText,
      @NonNull AppCompatCheckBox privacyCheckBox, @NonNull ConstraintLayout wallpaperLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout7,
      @NonNull ImageView imageView10, @NonNull ImageView imageView6, @NonNull ImageView imageView7,
      @NonNull ImageView imageView8, @NonNull ImageView imageView9, @NonNull ImageView backButton,
      @NonNull RecyclerView mainRecyclerView, @NonNull TextView buyText, @NonNull TextView hintText,
      @NonNull TextView privacyText, @NonNull TextView subInstructionsText,
      @NonNull TextView subTipText, @NonNull TextView tempText) {
    this.rootView = rootView;
    this.checkProtocolLayout = checkProtocolLayout;
    this.sdText = sdText;
    this.privacyCheckBox = privacyCheckBox;
    this.wallpaperLayout = wallpaperLayout;
    this.constraintLayout = constraintLayout;
    this.constraintLayout7 = constraintLayout7;
    this.imageView10 = imageView10;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.backButton = backButton;
    this.mainRecyclerView = mainRecyclerView;
    this.buyText = buyText;
    this.hintText = hintText;
    this.privacyText = privacyText;
    this.subInstructionsText = subInstructionsText;
    this.subTipText = subTipText;
    this.tempText = tempText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout attributes have no container
    // to produce LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, because inflating with attach set to
    // true would return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_new_subscription, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSubscriptionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it, and only a
    // complete set of views reaches the return inside.
    missingId: {
      id = R.id.bgasLlCheckProtocol;
      // findChildViewById searches the views below the root but not the root itself.
      LinearLayout checkProtocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkProtocolLayout == null) {
        break missingId;
      }

      // When several views are absent, the error reports the first one in this lookup order.
      id = R.id.bgasTvSd;
      TextView sdText = ViewBindings.findChildViewById(rootView, id);
      if (sdText == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      AppCompatCheckBox privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.cl_wallpaper;
      ConstraintLayout wallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.tv_sub_Instructions;
      TextView subInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (subInstructionsText == null) {
        break missingId;
      }

      id = R.id.tv_sub_tip;
      TextView subTipText = ViewBindings.findChildViewById(rootView, id);
      if (subTipText == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tempText = ViewBindings.findChildViewById(rootView, id);
      if (tempText == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityNewSubscriptionBinding((ConstraintLayout) rootView, checkProtocolLayout,
          sdText, privacyCheckBox, wallpaperLayout, constraintLayout, constraintLayout7, imageView10,
          imageView6, imageView7, imageView8, imageView9, backButton, mainRecyclerView, buyText,
          hintText, privacyText, subInstructionsText, subTipText, tempText);
    }
    // The full resource name reads like "com.dorvoza.pettranslator:id/tv_buy", which identifies
    // the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of inflate and bind see this one exception type whichever required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
