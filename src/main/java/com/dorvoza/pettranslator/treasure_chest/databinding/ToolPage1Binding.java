/*
 * Binds the tool_page1 layout: a ConstraintLayout root with a RecyclerView, a TextView and a
 * ViewPager2. inflate makes the tree and bind resolves rv_title, textView3 and vp2_main in that
 * order, stopping at the first one absent. A returned binding has all four references set, and
 * they never change.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class ToolPage1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ViewPager2 vp2Main;

  public ToolPage1Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvTitle,
      @NonNull TextView textView3, @NonNull ViewPager2 vp2Main) {
    this.rootView = rootView;
    this.rvTitle = rvTitle;
    this.textView3 = textView3;
    this.vp2Main = vp2Main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does, only when asked, so the value handed to bind is
    // always the inflated root and never the parent.
    View root = inflater.inflate(R.layout.tool_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolPage1Binding bind(@NonNull View rootView) {
    int id;
    // If rv_title is found but textView3 is not, id is left as R.id.textView3 and vp2_main is
    // never searched, so the error names textView3.
    missingId: {
      id = R.id.rv_title;
      RecyclerView rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.vp2_main;
      ViewPager2 vp2Main = ViewBindings.findChildViewById(rootView, id);
      if (vp2Main == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's root type; a different root fails here
      // with ClassCastException.
      return new ToolPage1Binding((ConstraintLayout) rootView, rvTitle, textView3, vp2Main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
