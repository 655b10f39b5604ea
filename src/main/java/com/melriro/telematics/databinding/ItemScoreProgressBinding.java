/*
 * Gives typed access to the views of the item_score_progress layout. Both inflate overloads create
 * the layout and end in bind; bind can also take a root inflated elsewhere. bind looks up nine
 * child ids in a fixed order and builds the binding only when every one is found. The first id
 * that is not found stops the lookups and is reported by resource name in a NullPointerException,
 * so a view missing further down is reported only once the earlier ones exist.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.UntouchableSeekBar;

public final class ItemScoreProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView average;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logbookItemScoreWtwImgMissingScore;

  @NonNull
  public final TextView logbookItemScoreWtwTvMissingScore;

  /**
   * This is the app's UntouchableSeekBar type. If the layout puts a view of any other class under
   * progress_bar, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final UntouchableSeekBar progressBar;

  @NonNull
  public final RelativeLayout scoreLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final SeekBar tripScoreBar;

  @NonNull
  public final RelativeLayout zeroScoreLayout;

  private ItemScoreProgressBinding(@NonNull RelativeLayout rootView, @NonNull TextView average,
      @NonNull ImageView icon, @NonNull ImageView logbookItemScoreWtwImgMissingScore,
      @NonNull TextView logbookItemScoreWtwTvMissingScore,
      @NonNull UntouchableSeekBar progressBar, @NonNull RelativeLayout scoreLayout,
      @NonNull TextView title, @NonNull SeekBar tripScoreBar,
      @NonNull RelativeLayout zeroScoreLayout) {
    this.rootView = rootView;
    this.average = average;
    this.icon = icon;
    this.logbookItemScoreWtwImgMissingScore = logbookItemScoreWtwImgMissingScore;
    this.logbookItemScoreWtwTvMissingScore = logbookItemScoreWtwTvMissingScore;
    this.progressBar = progressBar;
    this.scoreLayout = scoreLayout;
    this.title = title;
    this.tripScoreBar = tripScoreBar;
    this.zeroScoreLayout = zeroScoreLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so no container can build layout params from the root's layout_
    // attributes, and those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false, so the inflater returns the layout root rather
    // than the parent. When a parent is given, it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_score_progress, parent, false);
    // Attaching is done by hand. attachToParent true needs a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so a break carries the failing id out of the block.
   * Example: if average and icon are found but the missing-score image is not, id holds
   * R.id.logbook_item_score_wtw_img_missing_score and the remaining six views are never looked up.
   */
  @NonNull
  public static ItemScoreProgressBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.average;
      TextView average = ViewBindings.findChildViewById(rootView, id);
      if (average == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.progress_bar;
      UntouchableSeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scoreLayout;
      RelativeLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trip_score_bar;
      SeekBar tripScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (tripScoreBar == null) {
        break missingId;
      }

      id = R.id.zeroScoreLayout;
      RelativeLayout zeroScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (zeroScoreLayout == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups succeed. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ItemScoreProgressBinding((RelativeLayout) rootView, average, icon,
          logbookItemScoreWtwImgMissingScore, logbookItemScoreWtwTvMissingScore, progressBar,
          scoreLayout, title, tripScoreBar, zeroScoreLayout);
    }
    // getResourceName returns the package:type/entry form, for example <package>:id/progress_bar.
    // The message therefore names the view's id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
