/*
 * Binds the item_translation_title layout, whose root is a CardView containing one TextView. The
 * inflate overloads inflate the layout and pass the root to bind. bind looks up tv_title and
 * either returns the binding or throws an exception that names the missing id.
 */
package com.dorvoza.pettranslator.pet_translator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.pet_translator.R;

public final class ItemTranslationTitleBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The only child the binding exposes, and bind throws if it is absent.
   */
  @NonNull
  public final TextView tvTitle;

  public ItemTranslationTitleBinding(@NonNull CardView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is left to addView below, so the parent still provides layout params. If
    // attachToParent is true and the parent is null, it fails there.
    View root = inflater.inflate(R.layout.item_translation_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationTitleBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still set.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new ItemTranslationTitleBinding((CardView) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
