/*
 * Holds typed references to the activity_meme_make layout: a FrameLayout root and the
 * meme_container FrameLayout found inside it. inflate builds the layout and hands it to bind, and
 * bind throws an exception naming meme_container if that view is absent.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class ActivityMemeMakeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout memeContainer;

  public ActivityMemeMakeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout memeContainer) {
    this.rootView = rootView;
    this.memeContainer = memeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemeMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemeMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards still applies the parent's layout
    // params but returns the root itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_meme_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemeMakeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break carries the id that was not found out to the exception below; a successful pass
    // returns from inside the block.
    missingId: {
      id = R.id.meme_container;
      FrameLayout memeContainer = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityMemeMakeBinding((FrameLayout) rootView, memeContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
