/*
 * Binds the language_page1 layout: a ConstraintLayout root that contains an inner
 * ConstraintLayout, four TextViews, two CardViews, a plain View and a ViewPager2. The inflate
 * methods inflate the layout and hand its root to bind. bind fetches nine children by id in a
 * fixed order and constructs the binding only if all of them are present. A binding obtained this
 * way has every field set, and a layout that lacks any of these ids makes bind throw.
 */
package com.dorvoza.pettranslator.pet_quotes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvoza.pettranslator.pet_quotes.R;

public final class LanguagePage1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from the id constraintLayout4, not from an id that matches the field name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView textView3;

  /**
   * Though named like text views, this field and tvDogLanguage are CardViews, and the TextViews
   * with the matching _text ids are separate fields.
   */
  @NonNull
  public final CardView tvCatLanguage;

  @NonNull
  public final TextView tvCatLanguageText;

  @NonNull
  public final CardView tvDogLanguage;

  @NonNull
  public final TextView tvDogLanguageText;

  @NonNull
  public final TextView tvSubhead;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 vp2Main;

  public LanguagePage1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView3,
      @NonNull CardView tvCatLanguage, @NonNull TextView tvCatLanguageText,
      @NonNull CardView tvDogLanguage, @NonNull TextView tvDogLanguageText,
      @NonNull TextView tvSubhead, @NonNull View view, @NonNull ViewPager2 vp2Main) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.textView3 = textView3;
    this.tvCatLanguage = tvCatLanguage;
    this.tvCatLanguageText = tvCatLanguageText;
    this.tvDogLanguage = tvDogLanguage;
    this.tvDogLanguageText = tvDogLanguageText;
    this.tvSubhead = tvSubhead;
    this.view = view;
    this.vp2Main = vp2Main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagePage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguagePage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, and the attach happens below through
    // addView. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.language_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagePage1Binding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id still set.
    int id;
    missingId: {
      // Each id is recorded before its lookup. For example, if tv_subhead is absent, the checks
      // for view and vp2_main never run and the message names tv_subhead.
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_cat_language;
      CardView tvCatLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCatLanguage == null) {
        break missingId;
      }

      id = R.id.tv_cat_language_text;
      TextView tvCatLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (tvCatLanguageText == null) {
        break missingId;
      }

      id = R.id.tv_dog_language;
      CardView tvDogLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvDogLanguage == null) {
        break missingId;
      }

      id = R.id.tv_dog_language_text;
      TextView tvDogLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (tvDogLanguageText == null) {
        break missingId;
      }

      id = R.id.tv_subhead;
      TextView tvSubhead = ViewBindings.findChildViewById(rootView, id);
      if (tvSubhead == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.vp2_main;
      // The lookup result is cast to the type of the assignment target, so a view with this id
      // that is not a ViewPager2 fails with ClassCastException rather than giving null.
      ViewPager2 vp2Main = ViewBindings.findChildViewById(rootView, id);
      if (vp2Main == null) {
        break missingId;
      }

      return new LanguagePage1Binding((ConstraintLayout) rootView, constraintLayout, textView3,
          tvCatLanguage, tvCatLanguageText, tvDogLanguage, tvDogLanguageText, tvSubhead, view,
          vp2Main);
    }
    // getResourceName turns the int id into a package:type/entry string, such as a name ending in
    // id/vp2_main, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
