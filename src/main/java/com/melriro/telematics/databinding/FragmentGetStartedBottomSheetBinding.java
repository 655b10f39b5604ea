/*
 * Holds typed references to the views of the get-started bottom sheet layout, so callers reach
 * them without repeating lookups. A caller gets an instance from inflate, which builds the layout
 * and hands its root to bind, or from bind directly on a root that is already inflated. bind looks
 * up each required child by id and stops at the first one it cannot find, so every binding it
 * returns has all fields set. The root FrameLayout is reachable both through getRoot and through
 * mainContainer.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentGetStartedBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView description;

  /**
   * Refers to the same FrameLayout object as rootView, because bind fills it by casting the root
   * rather than by a child lookup.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  private FragmentGetStartedBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout body, @NonNull Button closeButton, @NonNull FrameLayout container,
      @NonNull TextView description, @NonNull FrameLayout mainContainer,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView title,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.body = body;
    this.closeButton = closeButton;
    this.container = container;
    this.description = description;
    this.mainContainer = mainContainer;
    this.scrollContainer = scrollContainer;
    this.title = title;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetStartedBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetStartedBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so that it returns the layout's own root rather than the
    // parent; bind needs that root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_get_started_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails. The one-argument
    // inflate passes false, so its null parent is never touched.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetStartedBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found. The code after the block uses that value to build the error, so id must be set
    // before each lookup.
    missingId: {
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root is not looked up, so it cannot be reported missing. If the root is not a
      // FrameLayout, this cast throws ClassCastException instead.
      FrameLayout mainContainer = (FrameLayout) rootView;

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new FragmentGetStartedBottomSheetBinding((FrameLayout) rootView, body, closeButton,
          container, description, mainContainer, scrollContainer, title, topImage);
    }
    // getResourceName yields the full name in the form package:id/entry. For example, a missing
    // title view gives the message "Missing required view with ID:
    // com.melriro.telematics:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
