/*
 * Binds the view_profile_guest_avatar layout, whose root is itself an AvatarImageView with no
 * bound children, so bind only checks for null and casts.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class ViewProfileGuestAvatarBinding implements ViewBinding {
  @NonNull
  private final AvatarImageView rootView;

  private ViewProfileGuestAvatarBinding(@NonNull AvatarImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AvatarImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileGuestAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileGuestAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the avatar view itself, which bind casts.
    // Attaching to parent needs parent non-null.
    View root = inflater.inflate(R.layout.view_profile_guest_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileGuestAvatarBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView, since casting null would
    // otherwise succeed and store null in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewProfileGuestAvatarBinding((AvatarImageView) rootView);
  }
}
