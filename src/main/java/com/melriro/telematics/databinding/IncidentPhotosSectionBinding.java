/*
 * Binds the incident photos section layout: a LinearLayout root holding the ListView field
 * incidentPhotoList. inflate creates the view and calls bind, which throws with the missing id's
 * resource name when the list is absent, so a returned binding always has both views. No adapter
 * is set here; callers fill the list through the field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IncidentPhotosSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView incidentPhotoList;

  private IncidentPhotosSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView incidentPhotoList) {
    this.rootView = rootView;
    this.incidentPhotoList = incidentPhotoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentPhotosSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so nothing is attached; the root stays detached until a caller adds it,
    // and its layout_ attributes get no params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentPhotosSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incident_photos_section, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentPhotosSectionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.incident_photo_list;
      ListView incidentPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (incidentPhotoList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new IncidentPhotosSectionBinding((LinearLayout) rootView, incidentPhotoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message always names incident_photo_list, the only id checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
