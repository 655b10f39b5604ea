/*
 * Inflates the main layout and binds its required children, two ComposeViews, a fragment
 * container, overlays, an anchor Space and a touch-blocking frame, into final fields. Inflation
 * always ends in bind, which checks each id in a fixed order and stops at the first one missing.
 * The root doubles as mainContainer, so the layout's top view must be a ConstraintLayout. Once
 * built, the fields never change and point into the same inflated hierarchy for the life of the
 * binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same instance as mainContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeBottomMenu;

  @NonNull
  public final ComposeView composeOverlay;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final View gradientOverlay;

  @NonNull
  public final Space gradientStartAnchor;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final FrameLayout touchBlocker;

  @NonNull
  public final View tutorialOverlay;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeBottomMenu, @NonNull ComposeView composeOverlay,
      @NonNull FragmentContainerView fragmentContainer, @NonNull View gradientOverlay,
      @NonNull Space gradientStartAnchor, @NonNull ConstraintLayout mainContainer,
      @NonNull FrameLayout touchBlocker, @NonNull View tutorialOverlay) {
    this.rootView = rootView;
    this.composeBottomMenu = composeBottomMenu;
    this.composeOverlay = composeOverlay;
    this.fragmentContainer = fragmentContainer;
    this.gradientOverlay = gradientOverlay;
    this.gradientStartAnchor = gradientStartAnchor;
    this.mainContainer = mainContainer;
    this.touchBlocker = touchBlocker;
    this.tutorialOverlay = tutorialOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the caller must add getRoot to a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflate time; attaching is a separate step so
    // that bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Each lookup's type comes from the variable it is assigned to, so a child with the right id
      // but a different class throws ClassCastException here instead of taking the missing-id
      // path.
      id = R.id.compose_bottom_menu;
      ComposeView composeBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (composeBottomMenu == null) {
        break missingId;
      }

      id = R.id.composeOverlay;
      ComposeView composeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (composeOverlay == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.gradient_overlay;
      // Declared as plain View, so any view class carrying this id passes.
      View gradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gradientOverlay == null) {
        break missingId;
      }

      id = R.id.gradient_start_anchor;
      Space gradientStartAnchor = ViewBindings.findChildViewById(rootView, id);
      if (gradientStartAnchor == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because the lookups cover only descendants of
      // rootView.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.touchBlocker;
      FrameLayout touchBlocker = ViewBindings.findChildViewById(rootView, id);
      if (touchBlocker == null) {
        break missingId;
      }

      id = R.id.tutorial_overlay;
      View tutorialOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tutorialOverlay == null) {
        break missingId;
      }

      // Casts rootView again; the result is the same object already held in mainContainer.
      return new ActivityMainBinding((ConstraintLayout) rootView, composeBottomMenu, composeOverlay,
          fragmentContainer, gradientOverlay, gradientStartAnchor, mainContainer, touchBlocker,
          tutorialOverlay);
    }
    // getResourceName turns the int id back into its package:type/entry name; for a missing
    // touchBlocker, the message ends with id/touchBlocker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
