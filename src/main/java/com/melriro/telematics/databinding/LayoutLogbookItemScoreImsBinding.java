/*
 * Binds a LinearLayout row that holds a day label, a ScoreWheel and a start and end time label.
 * The row comes either from inflating the layout or from wrapping an existing view through bind.
 * bind resolves the three children in a fixed order and throws, naming the first one missing;
 * otherwise it returns an instance whose fields are all set. The root also serves as topBar.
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
import com.melriro.telematics.views.ScoreWheel;

public final class LayoutLogbookItemScoreImsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayOfTrip;

  @NonNull
  public final ScoreWheel score;

  @NonNull
  public final TextView startAndEndTime;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public static LayoutLogbookItemScoreImsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the view is added with parent.addView
   * only after inflation.
   */
  @NonNull
  public static LayoutLogbookItemScoreImsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_logbook_item_score_ims, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogbookItemScoreImsBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.day_of_trip;
      TextView dayOfTrip = ViewBindings.findChildViewById(rootView, id);
      if (dayOfTrip == null) {
        break missingId;
      }

      id = R.id.score;
      ScoreWheel score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.start_and_end_time;
      TextView startAndEndTime = ViewBindings.findChildViewById(rootView, id);
      if (startAndEndTime == null) {
        break missingId;
      }

      // topBar is taken from the root itself rather than looked up, so it has no null check and is
      // identical to what getRoot returns.
      LinearLayout topBar = (LinearLayout) rootView;

      // Both arguments cast the same root; a root that is not a LinearLayout throws
      // ClassCastException before any binding exists.
      return new LayoutLogbookItemScoreImsBinding((LinearLayout) rootView, dayOfTrip, score,
          startAndEndTime, topBar);
    }
    // If only the time label is absent, id is start_and_end_time here, because each lookup sets id
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private LayoutLogbookItemScoreImsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayOfTrip, @NonNull ScoreWheel score, @NonNull TextView startAndEndTime,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.dayOfTrip = dayOfTrip;
    this.score = score;
    this.startAndEndTime = startAndEndTime;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
