/*
 * Binds the item_translation_pet layout: a ConstraintLayout root with one ImageView and three
 * TextViews. Inflation goes through the three-argument inflate, which hands the root to bind, and
 * bind can also be called directly on a view inflated elsewhere. bind resolves iv_pet_say,
 * tv_pet_say, tv_translate and tv_translate_context in that order. It returns a fully populated
 * binding, or it throws for the first id not found.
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

public final class ItemTranslationPetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPetSay;

  @NonNull
  public final TextView tvPetSay;

  /**
   * ItemTranslationManBinding uses the same id name tv_translate. The lookup searches only under
   * this binding's root, so the two do not clash.
   */
  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvTranslateContext;

  public ItemTranslationPetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPetSay, @NonNull TextView tvPetSay, @NonNull TextView tvTranslate,
      @NonNull TextView tvTranslateContext) {
    this.rootView = rootView;
    this.ivPetSay = ivPetSay;
    this.tvPetSay = tvPetSay;
    this.tvTranslate = tvTranslate;
    this.tvTranslateContext = tvTranslateContext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attach. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_translation_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationPetBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id still set.
    int id;
    missingId: {
      // The check order sets which id is named when several are missing. For example, if both
      // tv_pet_say and tv_translate are absent, the message names tv_pet_say.
      id = R.id.iv_pet_say;
      ImageView ivPetSay = ViewBindings.findChildViewById(rootView, id);
      if (ivPetSay == null) {
        break missingId;
      }

      id = R.id.tv_pet_say;
      TextView tvPetSay = ViewBindings.findChildViewById(rootView, id);
      if (tvPetSay == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_translate_context;
      TextView tvTranslateContext = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateContext == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ItemTranslationPetBinding((ConstraintLayout) rootView, ivPetSay, tvPetSay,
          tvTranslate, tvTranslateContext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
