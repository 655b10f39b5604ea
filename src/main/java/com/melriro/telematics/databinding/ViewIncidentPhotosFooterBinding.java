/*
 * Binds view_incident_photos_footer, a layout whose only exposed view is its LinearLayout root.
 * bind does no id lookup. It casts the root and stores it in both fields.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class ViewIncidentPhotosFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView.
   */
  @NonNull
  public final LinearLayout incidentPhotoFooterLo;

  private ViewIncidentPhotosFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout incidentPhotoFooterLo) {
    this.rootView = rootView;
    this.incidentPhotoFooterLo = incidentPhotoFooterLo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncidentPhotosFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIncidentPhotosFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_incident_photos_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIncidentPhotosFooterBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding holding nulls could be returned.
    // Instead, a null root throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout incidentPhotoFooterLo = (LinearLayout) rootView;
    return new ViewIncidentPhotosFooterBinding((LinearLayout) rootView, incidentPhotoFooterLo);
  }
}
