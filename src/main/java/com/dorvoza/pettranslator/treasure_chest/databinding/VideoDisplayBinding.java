/*
 * Binds the video_display layout, a LinearLayout root containing one GLSurfaceView. inflate
 * creates the tree and passes it to bind, which finds the surface view by id and builds the
 * binding, or throws naming the id when it is missing. The binding only holds the view; it does
 * not set a renderer or any GL state.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class VideoDisplayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GLSurfaceView videoDisplaySurfaceview;

  public VideoDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull GLSurfaceView videoDisplaySurfaceview) {
    this.rootView = rootView;
    this.videoDisplaySurfaceview = videoDisplaySurfaceview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDisplayBinding bind(@NonNull View rootView) {
    int id;
    // The block has one lookup, so the only way to reach the throw is a missing
    // video_display_surfaceview; the NullPointerException carries its resource name.
    missingId: {
      id = R.id.video_display_surfaceview;
      GLSurfaceView videoDisplaySurfaceview = ViewBindings.findChildViewById(rootView, id);
      if (videoDisplaySurfaceview == null) {
        break missingId;
      }

      return new VideoDisplayBinding((LinearLayout) rootView, videoDisplaySurfaceview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
