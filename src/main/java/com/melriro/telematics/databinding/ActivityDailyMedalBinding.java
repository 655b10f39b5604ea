/*
 * Keeps typed references to the background container, fragment container, toolbar and root of the
 * activity_daily_medal layout. inflate builds the tree and passes it to bind. bind finds three
 * children by ID in order and throws naming the first one it cannot find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

public final class ActivityDailyMedalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Refers to the same object as rootView, so this field and getRoot give the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDailyMedalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout root, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.fragmentContainer = fragmentContainer;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailyMedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so root is the layout's ConstraintLayout; attaching with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_daily_medal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyMedalBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.backgroundContainer;
      LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // root is taken from the root view itself rather than looked up, so id is not changed here
      // and no check can fail at this step.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every child has been found by now; the root is cast without a check, so a root that is not
      // a ConstraintLayout throws ClassCastException.
      return new ActivityDailyMedalBinding((ConstraintLayout) rootView, backgroundContainer,
          fragmentContainer, root, toolbar);
    }
    // If only toolbar is missing, id holds R.id.toolbar and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
