/*
 * Binds the wallpaper_preview_layout layout: a FrameLayout root and the iv_main AppCompatImageView
 * inside it. inflate builds the tree and bind resolves iv_main, returning the binding or throwing
 * with the missing id's resource name.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class WallpaperPreviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivMain;

  public WallpaperPreviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivMain) {
    this.rootView = rootView;
    this.ivMain = ivMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root stays detached until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallpaper_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperPreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_main;
      // Only descendants are searched, so iv_main has to sit below the FrameLayout rather than be
      // the root itself.
      AppCompatImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new WallpaperPreviewLayoutBinding((FrameLayout) rootView, ivMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
