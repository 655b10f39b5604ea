/*
 * Binds the custom_info_window layout, a FrameLayout holding the info_title, info_description,
 * info_severity and info_time TextViews, so callers can fill them through fields. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks each TextView up by id and
 * builds the binding only when all four exist; otherwise it throws a NullPointerException that
 * names the missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class CustomInfoWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final TextView infoSeverity;

  @NonNull
  public final TextView infoTime;

  @NonNull
  public final TextView infoTitle;

  private CustomInfoWindowBinding(@NonNull FrameLayout rootView, @NonNull TextView infoDescription,
      @NonNull TextView infoSeverity, @NonNull TextView infoTime, @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.infoDescription = infoDescription;
    this.infoSeverity = infoSeverity;
    this.infoTime = infoTime;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The parent is used for the root's layout params
   * and to add the root before bind runs.
   */
  @NonNull
  public static CustomInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order description, severity, time, title, so if several views are
    // absent the exception names info_description first.
    missingId: {
      id = R.id.info_description;
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.info_severity;
      TextView infoSeverity = ViewBindings.findChildViewById(rootView, id);
      if (infoSeverity == null) {
        break missingId;
      }

      id = R.id.info_time;
      TextView infoTime = ViewBindings.findChildViewById(rootView, id);
      if (infoTime == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all four lookups, so a wrong root type fails with
      // ClassCastException only once every child has been found.
      return new CustomInfoWindowBinding((FrameLayout) rootView, infoDescription, infoSeverity, infoTime, infoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
