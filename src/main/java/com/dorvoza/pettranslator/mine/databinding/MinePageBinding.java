/*
 * Gives typed access to the views of the mine_page resource: six ConstraintLayout sections, a
 * ComposeView, five ImageViews, a circular head image, two linear containers and six text views.
 * inflate builds the tree and hands its root to bind. bind looks up all 21 children by id in a
 * fixed order and stops at the first one missing. On success it passes them positionally to the
 * constructor, which stores each in a final field that callers use directly.
 */
package com.dorvoza.pettranslator.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvoza.pettranslator.mine.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every reference is required, so a layout variant that omits any of these ids cannot be bound.
 */
public final class MinePageBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout aboutLayout;

  @NonNull
  public final ConstraintLayout feedbackLayout;

  @NonNull
  public final ConstraintLayout privateLayout;

  /**
   * clSetter, clVip, ivHead, llcUserInfo and the tv fields keep layout-style names. The
   * constructor receives them as setterLayout, vipLayout, headImage, userInfoLayout and the
   * matching Text parameters.
   */
  @NonNull
  public final ConstraintLayout clSetter;

  @NonNull
  public final ConstraintLayout userLayout;

  @NonNull
  public final ConstraintLayout clVip;

  /**
   * A ComposeView hosts Jetpack Compose content. bind only checks that it exists, and nothing here
   * sets that content.
   */
  @NonNull
  public final ComposeView dogFoodView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final LinearLayout petProfileLayout;

  @NonNull
  public final LinearLayoutCompat llcUserInfo;

  @NonNull
  public final AppCompatTextView editText;

  @NonNull
  public final AppCompatTextView tvId;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOpen;

  @NonNull
  public final AppCompatTextView tvVipDetail;

  @NonNull
  public final AppCompatTextView tvVipName;

  /**
   * Arguments are positional, with 21 views after the root. A swap between two parameters of the
   * same type, such as two ConstraintLayouts or two AppCompatTextViews, still compiles but wires
   * fields to the wrong views. bind passes them in the order the fields are declared.
   */
  public MinePageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout aboutLayout, @NonNull ConstraintLayout feedbackLayout,
      @NonNull ConstraintLayout privateLayout, @NonNull ConstraintLayout setterLayout,
      @NonNull ConstraintLayout userLayout, @NonNull ConstraintLayout vipLayout,
      @NonNull ComposeView dogFoodView, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull CircleImageView headImage,
      @NonNull LinearLayout petProfileLayout, @NonNull LinearLayoutCompat userInfoLayout,
      @NonNull AppCompatTextView editText, @NonNull AppCompatTextView idText,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView openText,
      @NonNull AppCompatTextView vipDetailText, @NonNull AppCompatTextView vipNameText) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.feedbackLayout = feedbackLayout;
    this.privateLayout = privateLayout;
    this.clSetter = setterLayout;
    this.userLayout = userLayout;
    this.clVip = vipLayout;
    this.dogFoodView = dogFoodView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.ivHead = headImage;
    this.petProfileLayout = petProfileLayout;
    this.llcUserInfo = userInfoLayout;
    this.editText = editText;
    this.tvId = idText;
    this.tvName = nameText;
    this.tvOpen = openText;
    this.tvVipDetail = vipDetailText;
    this.tvVipName = vipNameText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MinePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for it, while the inflater itself never
   * attaches the view. When attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static MinePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinePageBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The 21 lookups run in id order and the first null breaks out, so later ids are never
    // searched. For example, with cl_vip and tv_id both absent, cl_vip (sixth) is reported rather
    // than tv_id (seventeenth).
    missingId: {
      id = R.id.cl_about;
      ConstraintLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.cl_feedback;
      ConstraintLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.cl_private;
      ConstraintLayout privateLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateLayout == null) {
        break missingId;
      }

      id = R.id.cl_setter;
      ConstraintLayout setterLayout = ViewBindings.findChildViewById(rootView, id);
      if (setterLayout == null) {
        break missingId;
      }

      id = R.id.cl_user;
      ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ConstraintLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      // findChildViewById returns its result as the requested type through a generic cast. A view
      // with this id but of another class therefore fails with ClassCastException on assignment
      // rather than yielding null.
      id = R.id.cv_dog_food;
      ComposeView dogFoodView = ViewBindings.findChildViewById(rootView, id);
      if (dogFoodView == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.iv_head;
      CircleImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.ll_pet_profile;
      LinearLayout petProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (petProfileLayout == null) {
        break missingId;
      }

      id = R.id.llc_user_info;
      LinearLayoutCompat userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      AppCompatTextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tv_id;
      AppCompatTextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_open;
      AppCompatTextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.tv_vip_detail;
      AppCompatTextView vipDetailText = ViewBindings.findChildViewById(rootView, id);
      if (vipDetailText == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      AppCompatTextView vipNameText = ViewBindings.findChildViewById(rootView, id);
      if (vipNameText == null) {
        break missingId;
      }

      // The cast requires mine_page's root to be a LinearLayoutCompat, and getRoot returns that
      // same typed reference.
      return new MinePageBinding((LinearLayoutCompat) rootView, aboutLayout, feedbackLayout,
          privateLayout, setterLayout, userLayout, vipLayout, dogFoodView, imageView1, imageView2,
          imageView3, imageView4, imageView5, headImage, petProfileLayout, userInfoLayout, editText,
          idText, nameText, openText, vipDetailText, vipNameText);
    }
    // Rather than returning a partly bound object, bind throws a NullPointerException carrying the
    // resource name, such as package:id/cl_vip in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
