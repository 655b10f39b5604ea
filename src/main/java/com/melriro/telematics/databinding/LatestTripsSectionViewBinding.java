/*
 * Binds the latest_trips_section_view layout, a LinearLayout root, to a trip list, two AppCompat
 * text views, a separator and a button. inflate creates the layout and hands the root to bind.
 * bind finds five child ids in a fixed order and builds the binding only when all of them exist.
 * The first id that is absent is reported by resource name in a NullPointerException.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class LatestTripsSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView latestTripListView;

  @NonNull
  public final AppCompatTextView learnMoreText;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Typed as plain View, so the layout may use any view class for top_separator.
   */
  @NonNull
  public final View topSeparator;

  @NonNull
  public final AppCompatButton viewTrips;

  private LatestTripsSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView latestTripListView, @NonNull AppCompatTextView learnMoreText,
      @NonNull AppCompatTextView title, @NonNull View topSeparator,
      @NonNull AppCompatButton viewTrips) {
    this.rootView = rootView;
    this.latestTripListView = latestTripListView;
    this.learnMoreText = learnMoreText;
    this.title = title;
    this.topSeparator = topSeparator;
    this.viewTrips = viewTrips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestTripsSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LatestTripsSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToParent is passed as false. The addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.latest_trips_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestTripsSectionViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.latest_trip_list_view;
      RecyclerView latestTripListView = ViewBindings.findChildViewById(rootView, id);
      if (latestTripListView == null) {
        break missingId;
      }

      id = R.id.learn_more_text;
      // A view under learn_more_text that is not an AppCompatTextView throws ClassCastException on
      // assignment. In that case the missing-id message is never reached.
      AppCompatTextView learnMoreText = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.view_trips;
      AppCompatButton viewTrips = ViewBindings.findChildViewById(rootView, id);
      if (viewTrips == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new LatestTripsSectionViewBinding((LinearLayout) rootView, latestTripListView,
          learnMoreText, title, topSeparator, viewTrips);
    }
    // Example: with view_trips absent, the four earlier lookups pass, id ends as R.id.view_trips,
    // and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
