/*
 * Gives typed access to the views of connect_layout: a tool container, a back button and two text
 * views. inflate builds the tree and passes its root to bind. bind resolves every required child
 * by id and returns the binding, or throws naming the first missing id.
 */
package com.dorvoza.pettranslator.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.mine.R;

/**
 * Fields are final and set once by the constructor, so a binding always refers to the tree it was
 * built from. Binding a new tree needs a new bind call.
 */
public final class ConnectLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout toolLayout;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final AppCompatTextView emailText;

  public ConnectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout toolLayout, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatTextView centerText, @NonNull AppCompatTextView emailText) {
    this.rootView = rootView;
    this.toolLayout = toolLayout;
    this.backButton = backButton;
    this.centerText = centerText;
    this.emailText = emailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the returned root is detached and the caller must add it. parent is
   * still passed so the inflater can derive layout params from it.
   */
  @NonNull
  public static ConnectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // ib_back is also used in other layouts here, but findChildViewById only searches beneath
    // rootView, so each binding resolves its own button.
    missingId: {
      id = R.id.cl_tool;
      ConstraintLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tv_center_1;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      return new ConnectLayoutBinding((ConstraintLayout) rootView, toolLayout, backButton,
          centerText, emailText);
    }
    // getResourceName gives a full name such as package:id/cl_tool, so the exception message
    // identifies the resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
