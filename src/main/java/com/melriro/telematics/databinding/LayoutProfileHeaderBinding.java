/*
 * Binds a profile header LinearLayout: an avatar, a beacon connection container with a beacon
 * image and text, and four text views for the name, name subtext, trim and vsnr. inflate produces
 * the view and delegates to bind. bind looks up eight children in a fixed order and stops at the
 * first one it cannot find, reporting that ID. Because the constructor is private and reached only
 * after every lookup passes, callers can use each field without null checks.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class LayoutProfileHeaderBinding implements ViewBinding {
  /**
   * The root, which bind casts to LinearLayout; a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImageView viewProfileAvatar;

  /**
   * A container located by ID like the leaf views, so it is required even though the beacon image
   * and text are bound separately.
   */
  @NonNull
  public final LinearLayout viewProfileBeaconConnection;

  @NonNull
  public final AppCompatImageView viewProfileBeaconImage;

  @NonNull
  public final AppCompatTextView viewProfileBeaconText;

  @NonNull
  public final TextView viewProfileName;

  @NonNull
  public final TextView viewProfileNameSubtext;

  @NonNull
  public final TextView viewProfileTrim;

  @NonNull
  public final TextView viewProfileVsnr;

  /**
   * Inflates with no parent and without attaching, then binds.
   */
  @NonNull
  public static LayoutProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sizes the root here; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_profile_header, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileHeaderBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // The lookups run in field order, so with several children missing the error names the
    // earliest one, for example view_profile_avatar.
    missingId: {
      id = R.id.view_profile_avatar;
      AvatarImageView viewProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileAvatar == null) {
        break missingId;
      }

      id = R.id.view_profile_beacon_connection;
      LinearLayout viewProfileBeaconConnection = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileBeaconConnection == null) {
        break missingId;
      }

      // The beacon image and text are found from the root, not from the beacon container, so
      // binding does not check that they sit inside it.
      id = R.id.view_profile_beacon_image;
      AppCompatImageView viewProfileBeaconImage = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileBeaconImage == null) {
        break missingId;
      }

      id = R.id.view_profile_beacon_text;
      AppCompatTextView viewProfileBeaconText = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileBeaconText == null) {
        break missingId;
      }

      id = R.id.view_profile_name;
      TextView viewProfileName = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileName == null) {
        break missingId;
      }

      id = R.id.view_profile_name_subtext;
      TextView viewProfileNameSubtext = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileNameSubtext == null) {
        break missingId;
      }

      id = R.id.view_profile_trim;
      TextView viewProfileTrim = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileTrim == null) {
        break missingId;
      }

      id = R.id.view_profile_vsnr;
      TextView viewProfileVsnr = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileVsnr == null) {
        break missingId;
      }

      // Reached only when all eight references are non-null.
      return new LayoutProfileHeaderBinding((LinearLayout) rootView, viewProfileAvatar,
          viewProfileBeaconConnection, viewProfileBeaconImage, viewProfileBeaconText,
          viewProfileName, viewProfileNameSubtext, viewProfileTrim, viewProfileVsnr);
    }
    // id holds the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so an instance can only come from bind after every lookup has succeeded.
   */
  private LayoutProfileHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView viewProfileAvatar,
      @NonNull LinearLayout viewProfileBeaconConnection,
      @NonNull AppCompatImageView viewProfileBeaconImage,
      @NonNull AppCompatTextView viewProfileBeaconText, @NonNull TextView viewProfileName,
      @NonNull TextView viewProfileNameSubtext, @NonNull TextView viewProfileTrim,
      @NonNull TextView viewProfileVsnr) {
    this.rootView = rootView;
    this.viewProfileAvatar = viewProfileAvatar;
    this.viewProfileBeaconConnection = viewProfileBeaconConnection;
    this.viewProfileBeaconImage = viewProfileBeaconImage;
    this.viewProfileBeaconText = viewProfileBeaconText;
    this.viewProfileName = viewProfileName;
    this.viewProfileNameSubtext = viewProfileNameSubtext;
    this.viewProfileTrim = viewProfileTrim;
    this.viewProfileVsnr = viewProfileVsnr;
  }

  /**
   * Returns the root with its LinearLayout type rather than a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
