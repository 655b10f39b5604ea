/*
 * Binds the get-started list layout: a ConstraintLayout root holding a RecyclerView of items, a
 * progress bar, a score text with its container, and a top bar view. inflate builds the tree from
 * fragment_get_start and hands it to bind. bind resolves the five children by id and throws with
 * the first missing id's name instead of returning a partly filled object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentGetStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView score;

  /**
   * A ConstraintLayout nested under the root; it is a separate view from the root even though both
   * have this type.
   */
  @NonNull
  public final ConstraintLayout scoreContainer;

  /**
   * Typed only as View, so any view kind with this id satisfies the binding.
   */
  @NonNull
  public final View topBar;

  private FragmentGetStartBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull RecyclerView items, @NonNull ProgressBar progress, @NonNull AppCompatTextView score,
      @NonNull ConstraintLayout scoreContainer, @NonNull View topBar) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.items = items;
    this.progress = progress;
    this.score = score;
    this.scoreContainer = scoreContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static FragmentGetStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_get_start, parent, false);
    // Attaching happens here rather than in the inflater so the inflated view stays the root
    // passed to bind; a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Order matters for the report: if items, progress and score are found but scoreContainer is
    // absent, id is left at scoreContainer and that name appears in the exception.
    missingId: {
      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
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

      id = R.id.scoreContainer;
      ConstraintLayout scoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails only after all
      // five children were found.
      return new FragmentGetStartBinding((ConstraintLayout) rootView, items, progress, score,
          scoreContainer, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
