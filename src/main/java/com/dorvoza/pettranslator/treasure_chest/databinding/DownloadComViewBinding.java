/*
 * Binds the download_com_view layout, keeping its LinearLayoutCompat root and the tv_know
 * AppCompatTextView found inside it. inflate builds the layout and hands it to bind, and bind
 * throws an exception naming tv_know if that view is absent.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class DownloadComViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvKnow;

  public DownloadComViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvKnow) {
    this.rootView = rootView;
    this.tvKnow = tvKnow;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadComViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadComViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.download_com_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadComViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A single lookup: if tv_know is missing, the break skips the return and falls through to the
    // exception.
    missingId: {
      id = R.id.tv_know;
      AppCompatTextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      // The root view must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new DownloadComViewBinding((LinearLayoutCompat) rootView, tvKnow);
    }
    // getResourceName expands the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
