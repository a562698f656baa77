/*
 * Binds the item_translation_man layout, a ConstraintLayout root with two ImageViews and two
 * TextViews. The one-argument inflate routes through the three-argument form, which inflates the
 * layout and passes the root to bind. bind looks up iv_man_say, iv_translate, tv_man_say and
 * tv_translate in that order. It returns a binding only if every lookup succeeds, so callers can
 * use the fields without null checks.
 */
package com.dorvoza.pettranslator.pet_translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.pet_translator.R;

public final class ItemTranslationManBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivManSay;

  @NonNull
  public final ImageView ivTranslate;

  @NonNull
  public final TextView tvManSay;

  @NonNull
  public final TextView tvTranslate;

  public ItemTranslationManBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivManSay, @NonNull ImageView ivTranslate, @NonNull TextView tvManSay,
      @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.ivManSay = ivManSay;
    this.ivTranslate = ivTranslate;
    this.tvManSay = tvManSay;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationManBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so no parent supplies layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, and attaching is done by addView below. That
    // call needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_translation_man, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationManBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id still set.
    int id;
    missingId: {
      // Only the first missing id is reported, so when several are absent, each one shows up on a
      // separate failing run.
      id = R.id.iv_man_say;
      ImageView ivManSay = ViewBindings.findChildViewById(rootView, id);
      if (ivManSay == null) {
        break missingId;
      }

      id = R.id.iv_translate;
      ImageView ivTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslate == null) {
        break missingId;
      }

      id = R.id.tv_man_say;
      TextView tvManSay = ViewBindings.findChildViewById(rootView, id);
      if (tvManSay == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout.
      return new ItemTranslationManBinding((ConstraintLayout) rootView, ivManSay, ivTranslate,
          tvManSay, tvTranslate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
