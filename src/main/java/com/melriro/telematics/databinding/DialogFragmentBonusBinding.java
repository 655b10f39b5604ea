/*
 * Binds the dialog_fragment_bonus layout, whose root is a FrameLayout, to typed fields for its
 * scrollable body, texts, top image and close button. inflate builds the view tree and passes it
 * to bind. bind checks seven child ids in order and throws a NullPointerException naming the first
 * one it cannot find. The mainContainer field is never looked up, because it is the root itself.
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

public final class DialogFragmentBonusBinding implements ViewBinding {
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
   * Same object as rootView. bind assigns the cast root here instead of searching for it.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  private DialogFragmentBonusBinding(@NonNull FrameLayout rootView,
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
  public static DialogFragmentBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout parameters. Attaching happens by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBonusBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing. For
    // example, a tree lacking only closeButton exits with id set to R.id.closeButton.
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

      // The root serves as mainContainer with no lookup and no id assignment, so this step never
      // breaks out. A root that is not a FrameLayout throws ClassCastException here, before the
      // remaining lookups.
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

      // Reached only once all seven lookups succeed. rootView and mainContainer are passed as the
      // same view.
      return new DialogFragmentBonusBinding((FrameLayout) rootView, body, closeButton, container,
          description, mainContainer, scrollContainer, title, topImage);
    }
    // Resource name of the missing id, used to make the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
