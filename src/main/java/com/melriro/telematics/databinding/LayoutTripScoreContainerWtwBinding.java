/*
 * Wraps the layout_trip_score_container_wtw layout, a LinearLayout root holding a RecyclerView and
 * a SeekBar, in one object with typed fields. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up each required child by id and either builds the binding
 * or throws, naming the first id it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class LayoutTripScoreContainerWtwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView scoreBarsList;

  @NonNull
  public final SeekBar tripScoreBar;

  /**
   * Private, so an instance comes only from bind, after both children have been found non-null.
   */
  private LayoutTripScoreContainerWtwBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView scoreBarsList, @NonNull SeekBar tripScoreBar) {
    this.rootView = rootView;
    this.scoreBarsList = scoreBarsList;
    this.tripScoreBar = tripScoreBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripScoreContainerWtwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater still lets the root take layout parameters from parent but keeps
   * it unattached; the root is added by hand below instead, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static LayoutTripScoreContainerWtwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_trip_score_container_wtw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripScoreContainerWtwBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break leaves it on the missing view for the message
    // after the block.
    missingId: {
      id = R.id.score_bars_list;
      RecyclerView scoreBarsList = ViewBindings.findChildViewById(rootView, id);
      if (scoreBarsList == null) {
        break missingId;
      }

      id = R.id.trip_score_bar;
      SeekBar tripScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (tripScoreBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new LayoutTripScoreContainerWtwBinding((LinearLayout) rootView, scoreBarsList,
          tripScoreBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
