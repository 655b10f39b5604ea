/*
 * Wraps a LinearLayout whose only bound child is a ComponentScoreView. inflate produces the view
 * and passes it to bind. bind checks for that child by ID and throws, naming it, when it is
 * absent; otherwise it returns a binding whose field is non-null.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.ComponentScoreView;

public final class LayoutTripScoreContainerImsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only bound child; other views in the layout, if any, are not reachable through this
   * binding.
   */
  @NonNull
  public final ComponentScoreView componentScoreContainer;

  /**
   * Uses no parent and does not attach.
   */
  @NonNull
  public static LayoutTripScoreContainerImsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripScoreContainerImsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_trip_score_container_ims, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripScoreContainerImsBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    // There is a single lookup, so any error always names component_score_container.
    missingId: {
      id = R.id.component_score_container;
      ComponentScoreView componentScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentScoreContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutTripScoreContainerImsBinding((LinearLayout) rootView,
          componentScoreContainer);
    }
    // getResourceName turns the failed numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private LayoutTripScoreContainerImsBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentScoreView componentScoreContainer) {
    this.rootView = rootView;
    this.componentScoreContainer = componentScoreContainer;
  }

  /**
   * Returns the LinearLayout root that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
