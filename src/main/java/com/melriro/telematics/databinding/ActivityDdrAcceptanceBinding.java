/*
 * Wraps the activity_ddr_acceptance layout, whose root is a single FrameLayout exposed both
 * through getRoot and as the public container field. inflate builds the tree and delegates to
 * bind. bind does no child lookups, so it fails only on a null view or on a root that is not a
 * FrameLayout.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class ActivityDdrAcceptanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public static ActivityDdrAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDdrAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ddr_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  private ActivityDdrAcceptanceBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout container) {
    this.rootLayout = rootLayout;
    this.container = container;
  }

  @NonNull
  public static ActivityDdrAcceptanceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, so both fields name one FrameLayout. The cast throws
    // ClassCastException if the inflated root is of another type.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityDdrAcceptanceBinding((FrameLayout) rootView, container);
  }
}
