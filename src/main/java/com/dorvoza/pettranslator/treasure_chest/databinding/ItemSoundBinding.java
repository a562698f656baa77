/*
 * Holds typed references to the root and three child views of the item_sound layout, so callers
 * avoid repeated id lookups. Both inflate overloads build the tree and pass it to bind, which
 * finds each child by id and only then constructs the object; bind also works on a tree inflated
 * elsewhere. Every field is final and set once, and no instance exists unless all three children
 * were found.
 */
package com.dorvoza.pettranslator.treasure_chest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.treasure_chest.R;

public final class ItemSoundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPlaying;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final TextView soundName;

  public ItemSoundBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout
      clPlaying, @NonNull ImageView soundImage, @NonNull TextView soundName) {
    this.rootView = rootView;
    this.clPlaying = clPlaying;
    this.soundImage = soundImage;
    this.soundName = soundName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params and the returned view
    // is the item itself; addView then attaches it, and a true flag with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.item_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSoundBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so breaking out leaves id naming the first
    // missing child, which the message below reports by resource name.
    missingId: {
      id = R.id.cl_playing;
      ConstraintLayout clPlaying = ViewBindings.findChildViewById(rootView, id);
      if (clPlaying == null) {
        break missingId;
      }

      id = R.id.sound_image;
      ImageView soundImage = ViewBindings.findChildViewById(rootView, id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.sound_name;
      TextView soundName = ViewBindings.findChildViewById(rootView, id);
      if (soundName == null) {
        break missingId;
      }

      return new ItemSoundBinding((ConstraintLayout) rootView, clPlaying, soundImage, soundName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
