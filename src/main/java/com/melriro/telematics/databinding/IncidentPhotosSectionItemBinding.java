/*
 * Binds one photo row layout that shows two photos side by side: a left and a right
 * EditAvatarImageView, each paired with a TextView name. inflate creates the row and calls bind.
 * bind checks the four children in the order left avatar, right avatar, left name, right name, and
 * throws naming the first one absent. A returned binding always carries both sides of the row.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.EditAvatarImageView;

public final class IncidentPhotosSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditAvatarImageView incidentPhotoAvatarLeft;

  @NonNull
  public final EditAvatarImageView incidentPhotoAvatarRight;

  @NonNull
  public final TextView incidentPhotoLeftName;

  @NonNull
  public final TextView incidentPhotoRightName;

  private IncidentPhotosSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditAvatarImageView incidentPhotoAvatarLeft,
      @NonNull EditAvatarImageView incidentPhotoAvatarRight,
      @NonNull TextView incidentPhotoLeftName, @NonNull TextView incidentPhotoRightName) {
    this.rootView = rootView;
    this.incidentPhotoAvatarLeft = incidentPhotoAvatarLeft;
    this.incidentPhotoAvatarRight = incidentPhotoAvatarRight;
    this.incidentPhotoLeftName = incidentPhotoLeftName;
    this.incidentPhotoRightName = incidentPhotoRightName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentPhotosSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentPhotosSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching here would make inflate return the parent,
    // and bind would then search for these ids under the parent.
    View root = inflater.inflate(R.layout.incident_photos_section_item, parent, false);
    if (attachToParent) {
      // Precondition: a true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentPhotosSectionItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.incident_photo_avatar_left;
      EditAvatarImageView incidentPhotoAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (incidentPhotoAvatarLeft == null) {
        break missingId;
      }

      id = R.id.incident_photo_avatar_right;
      EditAvatarImageView incidentPhotoAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (incidentPhotoAvatarRight == null) {
        break missingId;
      }

      id = R.id.incident_photo_left_name;
      TextView incidentPhotoLeftName = ViewBindings.findChildViewById(rootView, id);
      if (incidentPhotoLeftName == null) {
        break missingId;
      }

      id = R.id.incident_photo_right_name;
      TextView incidentPhotoRightName = ViewBindings.findChildViewById(rootView, id);
      if (incidentPhotoRightName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown after all four
      // lookups succeed.
      return new IncidentPhotosSectionItemBinding((LinearLayout) rootView, incidentPhotoAvatarLeft,
          incidentPhotoAvatarRight, incidentPhotoLeftName, incidentPhotoRightName);
    }
    // Example: if the left avatar is present but incident_photo_avatar_right is absent, checking
    // stops at the second lookup. A missing name is then not reported until the right avatar
    // exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
