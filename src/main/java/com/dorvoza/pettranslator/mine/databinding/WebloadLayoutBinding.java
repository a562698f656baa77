/*
 * Gives typed access to the views of webload_layout: a back button, a title text and a WebView
 * under a LinearLayoutCompat root. inflate creates the tree and passes its root to bind. bind
 * resolves the three children by id, or throws naming the first one missing.
 */
package com.dorvoza.pettranslator.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.mine.R;

public final class WebloadLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The WebView is only referenced here; this class loads no content and changes none of its
   * settings.
   */
  @NonNull
  public final WebView webView;

  public WebloadLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatTextView titleText,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WebloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only for layout params during inflation. The view is attached by addView and
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static WebloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebloadLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups run in the order ib_back, tv_title, web_main. The first null exits the block with id
    // naming that view, and the remaining ids are not searched.
    missingId: {
      id = R.id.ib_back;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.web_main;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebloadLayoutBinding((LinearLayoutCompat) rootView, backButton, titleText,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
