/*
 * Binds the eco_score_list layout: a ConstraintLayout root that holds five ImageViews, earth1 to
 * earth5. bind checks that all five exist below the root before it builds the binding. inflate
 * passes its result through bind, so both paths give either a full binding or a
 * NullPointerException naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class EcoScoreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so container and getRoot() return one view, not a
   * nested layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView earth1;

  @NonNull
  public final ImageView earth2;

  @NonNull
  public final ImageView earth3;

  @NonNull
  public final ImageView earth4;

  @NonNull
  public final ImageView earth5;

  private EcoScoreListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView earth1, @NonNull ImageView earth2,
      @NonNull ImageView earth3, @NonNull ImageView earth4, @NonNull ImageView earth5) {
    this.rootView = rootView;
    this.container = container;
    this.earth1 = earth1;
    this.earth2 = earth2;
    this.earth3 = earth3;
    this.earth4 = earth4;
    this.earth5 = earth5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcoScoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcoScoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the layout params match parent. The addView
    // below attaches it when asked and fails if parent is null.
    View root = inflater.inflate(R.layout.eco_score_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcoScoreListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before a missing earth image could be reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Images are checked in order from earth1 to earth5, and id keeps the last one tried. If
      // earth2 and earth4 are both absent, the exception names earth2.
      id = R.id.earth1;
      ImageView earth1 = ViewBindings.findChildViewById(rootView, id);
      if (earth1 == null) {
        break missingId;
      }

      id = R.id.earth2;
      ImageView earth2 = ViewBindings.findChildViewById(rootView, id);
      if (earth2 == null) {
        break missingId;
      }

      id = R.id.earth3;
      ImageView earth3 = ViewBindings.findChildViewById(rootView, id);
      if (earth3 == null) {
        break missingId;
      }

      id = R.id.earth4;
      ImageView earth4 = ViewBindings.findChildViewById(rootView, id);
      if (earth4 == null) {
        break missingId;
      }

      id = R.id.earth5;
      ImageView earth5 = ViewBindings.findChildViewById(rootView, id);
      if (earth5 == null) {
        break missingId;
      }

      return new EcoScoreListBinding((ConstraintLayout) rootView, container, earth1, earth2, earth3,
          earth4, earth5);
    }
    // Only reached through a break, where id names the missing view; getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
