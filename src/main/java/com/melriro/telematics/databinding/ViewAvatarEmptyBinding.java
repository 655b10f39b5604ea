/*
 * Binds the view_avatar_empty layout, a RelativeLayout root with a plus image and an add-photo
 * text view. inflate and bind form one path. The view is inflated without attaching and added to
 * the parent only when asked. Then the id lookups either return a binding with both views or
 * throw, naming the first id not found.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewAvatarEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView viewAvatarEmptyImgPlus;

  @NonNull
  public final TextView viewAvatarTvAddPhoto;

  @NonNull
  public static ViewAvatarEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAvatarEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_avatar_empty, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException, so pass a
    // parent whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ViewAvatarEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView viewAvatarEmptyImgPlus, @NonNull TextView viewAvatarTvAddPhoto) {
    this.rootView = rootView;
    this.viewAvatarEmptyImgPlus = viewAvatarEmptyImgPlus;
    this.viewAvatarTvAddPhoto = viewAvatarTvAddPhoto;
  }

  @NonNull
  public static ViewAvatarEmptyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The image is looked up first, so when neither child exists the message names
      // view_avatar_empty_img_plus.
      id = R.id.view_avatar_empty_img_plus;
      ImageView viewAvatarEmptyImgPlus = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatarEmptyImgPlus == null) {
        break missingId;
      }

      id = R.id.view_avatar_tv_add_photo;
      TextView viewAvatarTvAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatarTvAddPhoto == null) {
        break missingId;
      }

      // The RelativeLayout cast holds only if the layout's root element is a RelativeLayout.
      return new ViewAvatarEmptyBinding((RelativeLayout) rootView, viewAvatarEmptyImgPlus,
          viewAvatarTvAddPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
