/*
 * Holds typed references to the views of the translation_page layout so callers can reach them
 * without repeated id lookups. An instance is obtained either through an inflate overload, which
 * inflates the layout and hands the new root to bind, or by calling bind on a view that is already
 * inflated. bind resolves twenty child views by id in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find, so every field of a returned binding is
 * non-null.
 */
package com.dorvoza.pettranslator.pet_translator.databinding;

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

import com.dorvoza.pettranslator.pet_translator.R;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the single view
 * tree it was built from; a fresh inflation needs a new binding.
 */
public final class TranslationPageBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it receives to ConstraintLayout,
   * so the layout's root element must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBlue;

  @NonNull
  public final ConstraintLayout clPink;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivRecording1;

  @NonNull
  public final ImageView ivRecording2;

  @NonNull
  public final ImageView ivRecordingMan;

  @NonNull
  public final ImageView ivRecordingPet;

  @NonNull
  public final RecyclerView rvMan;

  @NonNull
  public final RecyclerView rvPet;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvOpenPer1;

  @NonNull
  public final TextView tvOpenPer11;

  @NonNull
  public final TextView tvOpenPer2;

  @NonNull
  public final TextView tvOpenPer22;

  @NonNull
  public final TextView tvRecordingMan;

  @NonNull
  public final TextView tvRecordingPet;

  /**
   * Performs no checks of its own; the non-null guarantee on every field comes from bind having
   * found each view before calling this.
   */
  public TranslationPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBlue, @NonNull ConstraintLayout clPink, @NonNull ImageView ivHint,
      @NonNull ImageView ivRecording1, @NonNull ImageView ivRecording2,
      @NonNull ImageView ivRecordingMan, @NonNull ImageView ivRecordingPet,
      @NonNull RecyclerView rvMan, @NonNull RecyclerView rvPet, @NonNull RecyclerView rvTitle,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView tvHint, @NonNull TextView tvOpenPer1, @NonNull TextView tvOpenPer11,
      @NonNull TextView tvOpenPer2, @NonNull TextView tvOpenPer22, @NonNull TextView tvRecordingMan,
      @NonNull TextView tvRecordingPet) {
    this.rootView = rootView;
    this.clBlue = clBlue;
    this.clPink = clPink;
    this.ivHint = ivHint;
    this.ivRecording1 = ivRecording1;
    this.ivRecording2 = ivRecording2;
    this.ivRecordingMan = ivRecordingMan;
    this.ivRecordingPet = ivRecordingPet;
    this.rvMan = rvMan;
    this.rvPet = rvPet;
    this.rvTitle = rvTitle;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvHint = tvHint;
    this.tvOpenPer1 = tvOpenPer1;
    this.tvOpenPer11 = tvOpenPer11;
    this.tvOpenPer2 = tvOpenPer2;
    this.tvOpenPer22 = tvOpenPer22;
    this.tvRecordingMan = tvRecordingMan;
    this.tvRecordingPet = tvRecordingPet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no container, so the root is neither attached
   * nor given layout params from a parent.
   */
  @NonNull
  public static TranslationPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, and the view is added by hand
    // below; when attachToParent is true, parent.addView is called, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.translation_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each child with ViewBindings.findChildViewById on rootView and stops at the first one
   * that is absent; the lookups run in the same order as the constructor parameters.
   */
  @NonNull
  public static TranslationPageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The only normal exit from this labeled block is the return at its end, and every break lands
    // at the throw below with id still holding the failed lookup's id. Example: if cl_blue is
    // found but cl_pink is not, id equals R.id.cl_pink when the break runs, and the message names
    // that resource.
    missingId: {
      id = R.id.cl_blue;
      ConstraintLayout clBlue = ViewBindings.findChildViewById(rootView, id);
      if (clBlue == null) {
        break missingId;
      }

      id = R.id.cl_pink;
      ConstraintLayout clPink = ViewBindings.findChildViewById(rootView, id);
      if (clPink == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_recording1;
      ImageView ivRecording1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecording1 == null) {
        break missingId;
      }

      id = R.id.iv_recording2;
      ImageView ivRecording2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecording2 == null) {
        break missingId;
      }

      id = R.id.iv_recording_man;
      ImageView ivRecordingMan = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingMan == null) {
        break missingId;
      }

      id = R.id.iv_recording_pet;
      ImageView ivRecordingPet = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingPet == null) {
        break missingId;
      }

      id = R.id.rv_man;
      RecyclerView rvMan = ViewBindings.findChildViewById(rootView, id);
      if (rvMan == null) {
        break missingId;
      }

      id = R.id.rv_pet;
      RecyclerView rvPet = ViewBindings.findChildViewById(rootView, id);
      if (rvPet == null) {
        break missingId;
      }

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

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_open_per1;
      TextView tvOpenPer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPer1 == null) {
        break missingId;
      }

      id = R.id.tv_open_per11;
      TextView tvOpenPer11 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPer11 == null) {
        break missingId;
      }

      id = R.id.tv_open_per2;
      TextView tvOpenPer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPer2 == null) {
        break missingId;
      }

      id = R.id.tv_open_per22;
      TextView tvOpenPer22 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPer22 == null) {
        break missingId;
      }

      id = R.id.tv_recording_man;
      TextView tvRecordingMan = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingMan == null) {
        break missingId;
      }

      id = R.id.tv_recording_pet;
      TextView tvRecordingPet = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingPet == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; if rootView is not a ConstraintLayout, this
      // cast throws ClassCastException rather than the missing-view message.
      return new TranslationPageBinding((ConstraintLayout) rootView, clBlue, clPink, ivHint,
          ivRecording1, ivRecording2, ivRecordingMan, ivRecordingPet, rvMan, rvPet, rvTitle,
          textView3, textView4, textView5, tvHint, tvOpenPer1, tvOpenPer11, tvOpenPer2, tvOpenPer22,
          tvRecordingMan, tvRecordingPet);
    }
    // getResourceName turns the numeric id into its full resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
