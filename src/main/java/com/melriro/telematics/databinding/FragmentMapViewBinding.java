/*
 * Holds typed references to one screen's views: a TouchableWrapper root plus six required
 * children, which are a bottom LinearLayout, two TextViews, a Spinner, a second LinearLayout and a
 * map FrameLayout. inflate builds the hierarchy from fragment_map_view and hands it to bind. bind
 * looks up each child by ID once, so callers can then use the public final fields without further
 * lookups. If the layout lacks any of those IDs, bind throws instead of returning a partial
 * binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.TouchableWrapper;

public final class FragmentMapViewBinding implements ViewBinding {
  @NonNull
  private final TouchableWrapper rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView distanceTxt;

  @NonNull
  public final Spinner eventNameSpinner;

  @NonNull
  public final LinearLayout eventNameSpinner2;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final TextView timeTxt;

  private FragmentMapViewBinding(@NonNull TouchableWrapper rootView,
      @NonNull LinearLayout bottomBar, @NonNull TextView distanceTxt,
      @NonNull Spinner eventNameSpinner, @NonNull LinearLayout eventNameSpinner2,
      @NonNull FrameLayout mapView, @NonNull TextView timeTxt) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.distanceTxt = distanceTxt;
    this.eventNameSpinner = eventNameSpinner;
    this.eventNameSpinner2 = eventNameSpinner2;
    this.mapView = mapView;
    this.timeTxt = timeTxt;
  }

  @Override
  @NonNull
  public TouchableWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. When attachToParent is
    // true the root is added afterwards, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapViewBinding bind(@NonNull View rootView) {
    // Holds the ID being searched. When a lookup fails, the labeled block is exited with id still
    // set to the missing one, so the error can name it. Lookups run in field order, so only the
    // first missing ID is reported: a layout lacking both distance_txt and time_txt reports
    // distance_txt.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.distance_txt;
      TextView distanceTxt = ViewBindings.findChildViewById(rootView, id);
      if (distanceTxt == null) {
        break missingId;
      }

      id = R.id.event_name_spinner;
      Spinner eventNameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (eventNameSpinner == null) {
        break missingId;
      }

      id = R.id.event_name_spinner2;
      LinearLayout eventNameSpinner2 = ViewBindings.findChildViewById(rootView, id);
      if (eventNameSpinner2 == null) {
        break missingId;
      }

      id = R.id.mapView;
      FrameLayout mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.time_txt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a TouchableWrapper.
      return new FragmentMapViewBinding((TouchableWrapper) rootView, bottomBar, distanceTxt,
          eventNameSpinner, eventNameSpinner2, mapView, timeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
