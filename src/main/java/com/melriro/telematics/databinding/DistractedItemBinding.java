/*
 * Binds one distracted_item row, a ConstraintLayout holding an icon, a progress bar and time and
 * title texts, to typed fields. It can be inflated on its own, or bind can wrap a row already
 * inside a larger tree, as DistractedDrivingViewBinding does three times. bind resolves the four
 * ids in order and throws a NullPointerException naming the first one absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DistractedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView distIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView title;

  private DistractedItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView distIcon,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.distIcon = distIcon;
    this.progressBar = progressBar;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistractedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistractedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Attaching by hand below requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.distracted_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistractedItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress. If only time were missing, the block breaks after distIcon
    // and progressBar pass, and the message names R.id.time.
    missingId: {
      id = R.id.distIcon;
      ImageView distIcon = ViewBindings.findChildViewById(rootView, id);
      if (distIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups, so a row whose root is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view exception.
      return new DistractedItemBinding((ConstraintLayout) rootView, distIcon, progressBar, time,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
