/*
 * Wraps a logbook row layout: day and time labels, a SeekBar for the trip score, a score tag, and
 * an image and a text for a missing score. inflate creates the row and hands it to bind. bind
 * resolves six children by ID in a fixed order and calls the private constructor only when all six
 * are found, so every public field is non-null on a returned binding. A missing child ends in an
 * exception instead of a partly filled object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class LayoutLogbookItemScoreWtwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayOfTrip;

  /**
   * Required like every other child: bind fails if the layout lacks this ImageView, even though it
   * concerns the missing-score case.
   */
  @NonNull
  public final ImageView logbookItemScoreWtwImgMissingScore;

  @NonNull
  public final TextView logbookItemScoreWtwTvMissingScore;

  @NonNull
  public final TextView startAndEndTime;

  @NonNull
  public final SeekBar tripScoreBar;

  @NonNull
  public final TextView tripScoreTagWtw;

  /**
   * Shortcut with no parent: the root gets no parent-derived layout parameters and is not attached
   * anywhere.
   */
  @NonNull
  public static LayoutLogbookItemScoreWtwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogbookItemScoreWtwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is left to the check below so that bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_logbook_item_score_wtw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogbookItemScoreWtwBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // Every failed check jumps to the end of this labeled block, past the return; leaving the
    // block that way is the only route to the throw.
    missingId: {
      id = R.id.day_of_trip;
      TextView dayOfTrip = ViewBindings.findChildViewById(rootView, id);
      if (dayOfTrip == null) {
        break missingId;
      }

      id = R.id.logbook_item_score_wtw_img_missing_score;
      ImageView logbookItemScoreWtwImgMissingScore = ViewBindings.findChildViewById(rootView, id);
      if (logbookItemScoreWtwImgMissingScore == null) {
        break missingId;
      }

      id = R.id.logbook_item_score_wtw_tv_missing_score;
      TextView logbookItemScoreWtwTvMissingScore = ViewBindings.findChildViewById(rootView, id);
      if (logbookItemScoreWtwTvMissingScore == null) {
        break missingId;
      }

      id = R.id.start_and_end_time;
      TextView startAndEndTime = ViewBindings.findChildViewById(rootView, id);
      if (startAndEndTime == null) {
        break missingId;
      }

      // The SeekBar is bound as a plain view reference; its range and progress are whatever the
      // layout and later callers set.
      id = R.id.trip_score_bar;
      SeekBar tripScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (tripScoreBar == null) {
        break missingId;
      }

      id = R.id.trip_score_tag_wtw;
      TextView tripScoreTagWtw = ViewBindings.findChildViewById(rootView, id);
      if (tripScoreTagWtw == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException instead of
      // the missing-view error.
      return new LayoutLogbookItemScoreWtwBinding((LinearLayout) rootView, dayOfTrip,
          logbookItemScoreWtwImgMissingScore, logbookItemScoreWtwTvMissingScore, startAndEndTime,
          tripScoreBar, tripScoreTagWtw);
    }
    // getResourceName turns the numeric id into a full name such as
    // com.melriro.telematics:id/trip_score_bar, so the message shows which lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private LayoutLogbookItemScoreWtwBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayOfTrip, @NonNull ImageView logbookItemScoreWtwImgMissingScore,
      @NonNull TextView logbookItemScoreWtwTvMissingScore, @NonNull TextView startAndEndTime,
      @NonNull SeekBar tripScoreBar, @NonNull TextView tripScoreTagWtw) {
    this.rootView = rootView;
    this.dayOfTrip = dayOfTrip;
    this.logbookItemScoreWtwImgMissingScore = logbookItemScoreWtwImgMissingScore;
    this.logbookItemScoreWtwTvMissingScore = logbookItemScoreWtwTvMissingScore;
    this.startAndEndTime = startAndEndTime;
    this.tripScoreBar = tripScoreBar;
    this.tripScoreTagWtw = tripScoreTagWtw;
  }

  /**
   * Returns the same root that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
