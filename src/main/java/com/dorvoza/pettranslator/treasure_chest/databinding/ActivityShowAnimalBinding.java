/*
 * Collects typed references to the root ConstraintLayout of activity_show_animal and seventeen
 * views inside it. inflate builds the layout and passes it to bind, which looks up each child by
 * id in a fixed order. The first one not found stops the search and raises an exception naming its
 * resource. The constructor only stores what it is given, so a complete set of views is guaranteed
 * only when the object comes from bind.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class ActivityShowAnimalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Fields are declared in the same order that bind looks for them, so the first absent one in
   * this list is the one reported.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView ivAnimalImages;

  /**
   * Declared with an iv prefix, but typed and looked up as a TextView.
   */
  @NonNull
  public final TextView ivAnimalName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStartVideo;

  @NonNull
  public final RadioButton rbLocationDown;

  @NonNull
  public final RadioButton rbLocationUp;

  @NonNull
  public final RadioButton rbVoiceNo;

  @NonNull
  public final RadioButton rbVoiceOff;

  @NonNull
  public final RadioGroup rgLocation;

  @NonNull
  public final RadioGroup rgVoice;

  @NonNull
  public final SeekBar sbAlpha;

  @NonNull
  public final Spinner spinnerTime;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Stores each reference as given, with no lookup or null check; callers building it directly
   * must supply every view themselves.
   */
  public ActivityShowAnimalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView ivAnimalImages,
      @NonNull TextView ivAnimalName, @NonNull ImageView ivBack, @NonNull ImageView ivStartVideo,
      @NonNull RadioButton rbLocationDown, @NonNull RadioButton rbLocationUp,
      @NonNull RadioButton rbVoiceNo, @NonNull RadioButton rbVoiceOff,
      @NonNull RadioGroup rgLocation, @NonNull RadioGroup rgVoice, @NonNull SeekBar sbAlpha,
      @NonNull Spinner spinnerTime, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.ivAnimalImages = ivAnimalImages;
    this.ivAnimalName = ivAnimalName;
    this.ivBack = ivBack;
    this.ivStartVideo = ivStartVideo;
    this.rbLocationDown = rbLocationDown;
    this.rbLocationUp = rbLocationUp;
    this.rbVoiceNo = rbVoiceNo;
    this.rbVoiceOff = rbVoiceOff;
    this.rgLocation = rgLocation;
    this.rgVoice = rgVoice;
    this.sbAlpha = sbAlpha;
    this.spinnerTime = spinnerTime;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowAnimalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowAnimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only on request, so the layout root, not
    // the parent, is what bind receives; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_animal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowAnimalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so when a search returns null, id holds exactly that
    // view's id. Lookups stop at the first miss, so only one missing view is reported per call
    // even when several are absent.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.iv_animal_images;
      ImageView ivAnimalImages = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimalImages == null) {
        break missingId;
      }

      id = R.id.iv_animal_name;
      // The result is assigned as a TextView; a view of another type under this id throws
      // ClassCastException rather than the missing-view exception.
      TextView ivAnimalName = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimalName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_start_video;
      ImageView ivStartVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivStartVideo == null) {
        break missingId;
      }

      id = R.id.rb_location_down;
      RadioButton rbLocationDown = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationDown == null) {
        break missingId;
      }

      id = R.id.rb_location_up;
      RadioButton rbLocationUp = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationUp == null) {
        break missingId;
      }

      id = R.id.rb_voice_no;
      RadioButton rbVoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (rbVoiceNo == null) {
        break missingId;
      }

      id = R.id.rb_voice_off;
      RadioButton rbVoiceOff = ViewBindings.findChildViewById(rootView, id);
      if (rbVoiceOff == null) {
        break missingId;
      }

      id = R.id.rg_location;
      RadioGroup rgLocation = ViewBindings.findChildViewById(rootView, id);
      if (rgLocation == null) {
        break missingId;
      }

      id = R.id.rg_voice;
      RadioGroup rgVoice = ViewBindings.findChildViewById(rootView, id);
      if (rgVoice == null) {
        break missingId;
      }

      id = R.id.sb_alpha;
      SeekBar sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      id = R.id.spinner_time;
      Spinner spinnerTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTime == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root itself must be a
      // ConstraintLayout for this cast.
      return new ActivityShowAnimalBinding((ConstraintLayout) rootView, constraintLayout,
          constraintLayout2, constraintLayout3, ivAnimalImages, ivAnimalName, ivBack, ivStartVideo,
          rbLocationDown, rbLocationUp, rbVoiceNo, rbVoiceOff, rgLocation, rgVoice, sbAlpha,
          spinnerTime, textView, textView2);
    }
    // getResourceName turns the saved id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
