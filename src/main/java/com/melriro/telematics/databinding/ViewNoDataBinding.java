/*
 * Binds the view_no_data layout, whose root is a ScrollView holding text views with the ids
 * view_no_data_tv_no_trips and view_no_data_tv_welcome. bind finds both, in that order, and builds
 * the binding only if each exists.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewNoDataBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView viewNoDataTvNoTrips;

  @NonNull
  public final TextView viewNoDataTvWelcome;

  private ViewNoDataBinding(@NonNull ScrollView rootView,
      @NonNull TextView viewNoDataTvNoTrips, @NonNull TextView viewNoDataTvWelcome) {
    this.rootView = rootView;
    this.viewNoDataTvNoTrips = viewNoDataTvNoTrips;
    this.viewNoDataTvWelcome = viewNoDataTvWelcome;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root, not parent, is returned and handed to bind.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoDataBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id still naming it. If both are missing, only
    // view_no_data_tv_no_trips is reported, because it is looked up first.
    missingId: {
      id = R.id.view_no_data_tv_no_trips;
      TextView viewNoDataTvNoTrips = ViewBindings.findChildViewById(rootView, id);
      if (viewNoDataTvNoTrips == null) {
        break missingId;
      }

      id = R.id.view_no_data_tv_welcome;
      TextView viewNoDataTvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (viewNoDataTvWelcome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new ViewNoDataBinding((ScrollView) rootView, viewNoDataTvNoTrips, viewNoDataTvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
