/*
 * Gives typed access to the views of the about_layout resource: a back button, a main image and
 * two version text views. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up each required child by id. It returns a fully populated binding, or throws
 * naming the first id it could not find. The binding only holds references and sets no content or
 * listeners on the views.
 */
package com.dorvoza.pettranslator.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.mine.R;

public final class AboutLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView versionText;

  @NonNull
  public final TextView versionCodeText;

  public AboutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatTextView versionText, @NonNull TextView versionCodeText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mainImage = mainImage;
    this.versionText = versionText;
    this.versionCodeText = versionCodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater so it can derive layout params from it, while attachment is
   * left to the explicit addView below. attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.about_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the missing view.
    // Lookups run in field order, so with both ib_back and iv_main absent the error names ib_back.
    missingId: {
      id = R.id.ib_back;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_main;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.tv_version_code;
      TextView versionCodeText = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AboutLayoutBinding((ConstraintLayout) rootView, backButton, mainImage, versionText,
          versionCodeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
