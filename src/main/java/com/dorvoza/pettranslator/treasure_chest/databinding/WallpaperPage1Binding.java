/*
 * Binds the wallpaper_page1 layout, a ScrollView root holding two ConstraintLayouts, two
 * RecyclerViews, two TextViews and two plain Views. inflate builds the tree and delegates to bind,
 * which looks up the eight children one at a time in the order they are declared and only calls
 * the constructor after all eight are found. The first missing id ends the search and is reported
 * in a NullPointerException. All nine fields are final, so a binding always reflects the tree it
 * was built from.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class WallpaperPage1Binding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final RecyclerView rvCat;

  @NonNull
  public final RecyclerView rvDog;

  @NonNull
  public final TextView tvMoreCat;

  @NonNull
  public final TextView tvMoreDog;

  /**
   * Typed as plain View, so callers get no widget-specific methods from this field or from view1
   * without casting.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  public WallpaperPage1Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout5,
      @NonNull RecyclerView rvCat, @NonNull RecyclerView rvDog, @NonNull TextView tvMoreCat,
      @NonNull TextView tvMoreDog, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.rvCat = rvCat;
    this.rvDog = rvDog;
    this.tvMoreCat = tvMoreCat;
    this.tvMoreDog = tvMoreDog;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root take its layout params from the container;
    // the later addView then attaches it when asked.
    View root = inflater.inflate(R.layout.wallpaper_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperPage1Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters only for errors: with constraintLayout4 and rv_dog both absent, the
    // search stops at constraintLayout4, so the error names that id and rv_dog is never checked.
    missingId: {
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.rv_cat;
      RecyclerView rvCat = ViewBindings.findChildViewById(rootView, id);
      if (rvCat == null) {
        break missingId;
      }

      id = R.id.rv_dog;
      RecyclerView rvDog = ViewBindings.findChildViewById(rootView, id);
      if (rvDog == null) {
        break missingId;
      }

      id = R.id.tv_more_cat;
      TextView tvMoreCat = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCat == null) {
        break missingId;
      }

      id = R.id.tv_more_dog;
      TextView tvMoreDog = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDog == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root must be a ScrollView; the cast throws ClassCastException otherwise, even though
      // all eight children were found.
      return new WallpaperPage1Binding((ScrollView) rootView, constraintLayout4, constraintLayout5,
          rvCat, rvDog, tvMoreCat, tvMoreDog, view, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
