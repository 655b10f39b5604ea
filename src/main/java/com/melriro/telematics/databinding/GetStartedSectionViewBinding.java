/*
 * Gives typed access to the views of the get_started_section_view layout: a CardView root with a
 * background image, a progress bar, a score text inside its own container, and a title. Both
 * inflate overloads end in bind, which resolves each child by id in a fixed order. On the first
 * absent child, bind throws a NullPointerException naming that id. No partial binding is ever
 * returned, so callers can use every public field without null checks.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class GetStartedSectionViewBinding implements ViewBinding {
  /**
   * Refers to the same view as cardView, because the card is the layout's root and not a separate
   * child.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView score;

  @NonNull
  public final ConstraintLayout scoreContainer;

  @NonNull
  public final AppCompatTextView title;

  private GetStartedSectionViewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView imageBackground, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView score, @NonNull ConstraintLayout scoreContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageBackground = imageBackground;
    this.progress = progress;
    this.score = score;
    this.scoreContainer = scoreContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartedSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, with no parent-derived layout params; adding it to a container is up
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartedSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false for attach makes the inflater produce layout params
    // matching parent's type without adding the view yet.
    View root = inflater.inflate(R.layout.get_started_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetStartedSectionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // A root that is not a CardView fails with ClassCastException here, before any lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.score;
      AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // scoreContainer is looked up as its own required view, separate from score, so a layout
      // that has the score text but lacks this container still fails.
      id = R.id.scoreContainer;
      ConstraintLayout scoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GetStartedSectionViewBinding((CardView) rootView, cardView, imageBackground,
          progress, score, scoreContainer, title);
    }
    // id holds whichever lookup failed last. For example, if image_background, progress and score
    // were found but scoreContainer was not, the message names scoreContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
