/*
 * Holds typed references into the spotlight_up layout: a LinearLayout root and five required
 * children with the same ids and types as in SpotlightDownBinding. inflate creates the tree and
 * delegates to bind, and bind throws unless every child is found, so a built binding never carries
 * a null field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class SpotlightUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nextTarget;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageView triangle;

  @NonNull
  public final LinearLayout window;

  @NonNull
  public static SpotlightUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotlightUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still using parent for layout params;
    // attaching happens in the next step, which requires a non-null parent.
    View root = inflater.inflate(R.layout.spotlight_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private SpotlightUpBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
      @NonNull TextView nextTarget, @NonNull Space space, @NonNull ImageView triangle,
      @NonNull LinearLayout window) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.nextTarget = nextTarget;
    this.space = space;
    this.triangle = triangle;
    this.window = window;
  }

  @NonNull
  public static SpotlightUpBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so at a break it identifies the missing view; order
    // matters because only the first absent one in this sequence reaches the message.
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.next_target;
      TextView nextTarget = ViewBindings.findChildViewById(rootView, id);
      if (nextTarget == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.id.window;
      LinearLayout window = ViewBindings.findChildViewById(rootView, id);
      if (window == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type raises
      // ClassCastException here rather than the missing-view error.
      return new SpotlightUpBinding((LinearLayout) rootView, descriptionText, nextTarget, space,
          triangle, window);
    }
    // A layout lacking only triangle, for example, leaves id at R.id.triangle, producing a message
    // ending in id/triangle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
