/*
 * Wraps a RelativeLayout that holds a close button and a CircleImageView, and exposes both
 * children plus the root. Both inflate overloads end in bind. bind looks each child up by ID and
 * builds an instance only when every lookup succeeds, so the public fields are never null on a
 * returned binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.CircleImageView;

public final class LayoutCircleImageWithRemoveBtnBinding implements ViewBinding {
  /**
   * The root, cast to RelativeLayout in bind; a root of any other type throws ClassCastException
   * there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final CircleImageView imageView;

  @NonNull
  public static LayoutCircleImageWithRemoveBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircleImageWithRemoveBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it supplies layout parameters without attaching;
    // attaching happens below, so one path serves both cases.
    View root = inflater.inflate(R.layout.layout_circle_image_with_remove_btn, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircleImageWithRemoveBtnBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.image_view;
      CircleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new LayoutCircleImageWithRemoveBtnBinding((RelativeLayout) rootView, closeBtn,
          imageView);
    }
    // id still holds the ID that failed, so the message names the first missing child in lookup
    // order, for example close_btn when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private LayoutCircleImageWithRemoveBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull CircleImageView imageView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
