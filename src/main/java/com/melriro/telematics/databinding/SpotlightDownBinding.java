/*
 * Binds the spotlight_down layout to typed fields: its root LinearLayout plus five required
 * children. Both inflate overloads create the view tree and pass it to bind, which resolves each
 * child by id and builds the binding only when all five exist, so every field is non-null after
 * construction.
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

public final class SpotlightDownBinding implements ViewBinding {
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
  public static SpotlightDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotlightDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the parent only provides layout params; the view is
    // then added once here, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.spotlight_down, parent, false);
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

  private SpotlightDownBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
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
  public static SpotlightDownBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first child not
    // found; the checks run in declaration order and stop at that first miss.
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

      return new SpotlightDownBinding((LinearLayout) rootView, descriptionText, nextTarget, space,
          triangle, window);
    }
    // For instance, with descriptionText and next_target present but space absent, id is
    // R.id.space and the message names it as com.melriro.telematics:id/space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
