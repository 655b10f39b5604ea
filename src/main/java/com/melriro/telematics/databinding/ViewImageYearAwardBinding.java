/*
 * Binds view_image_year_award: a LinearLayout root containing an image, a text view and an inner
 * LinearLayout. Both inflate overloads end in bind. bind looks up the three children by id in
 * field order and returns the binding only when all are present. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewImageYearAwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAwardImg;

  @NonNull
  public final TextView imageAwardTv;

  /**
   * This is a LinearLayout found by id under the root, distinct from rootView even though both
   * have the same type.
   */
  @NonNull
  public final LinearLayout imageTextAward;

  private ViewImageYearAwardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageAwardImg, @NonNull TextView imageAwardTv,
      @NonNull LinearLayout imageTextAward) {
    this.rootView = rootView;
    this.imageAwardImg = imageAwardImg;
    this.imageAwardTv = imageAwardTv;
    this.imageTextAward = imageTextAward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageYearAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageYearAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view for bind. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_image_year_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageYearAwardBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Only the first missing id is reported. If image_award_tv and image_text_award were both
    // absent, the message names image_award_tv, and the third lookup never runs.
    missingId: {
      id = R.id.image_award_img;
      ImageView imageAwardImg = ViewBindings.findChildViewById(rootView, id);
      if (imageAwardImg == null) {
        break missingId;
      }

      id = R.id.image_award_tv;
      TextView imageAwardTv = ViewBindings.findChildViewById(rootView, id);
      if (imageAwardTv == null) {
        break missingId;
      }

      id = R.id.image_text_award;
      LinearLayout imageTextAward = ViewBindings.findChildViewById(rootView, id);
      if (imageTextAward == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a wrong root type throws
      // ClassCastException here.
      return new ViewImageYearAwardBinding((LinearLayout) rootView, imageAwardImg, imageAwardTv,
          imageTextAward);
    }
    // getResourceName converts the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
