/*
 * Binds the activity_wallpaper layout: a root ConstraintLayout plus constraintLayout6, the back
 * ImageView, the rv_main RecyclerView and the title TextView. inflate passes the built view to
 * bind, which searches for each child in that order and throws an exception naming the first one
 * it cannot find.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class ActivityWallpaperBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ImageView ivBack;

  /**
   * This binding gives rvMain no adapter or layout manager; it only holds the reference.
   */
  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final TextView tvTitle;

  public ActivityWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout6, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvMain, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout6 = constraintLayout6;
    this.ivBack = ivBack;
    this.rvMain = rvMain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only on request, so bind always receives the layout root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every search, so a break leaves it on the view that was not found,
    // for example tv_title when the first three exist.
    missingId: {
      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ActivityWallpaperBinding((ConstraintLayout) rootView, constraintLayout6, ivBack,
          rvMain, tvTitle);
    }
    // Converts the failing id into its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
