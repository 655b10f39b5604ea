/*
 * Binds the dialog_fragment_medals layout to typed fields for its body, two buttons, title and
 * description texts, an info panel and a top image, with a FrameLayout root. Either inflate
 * overload creates the tree and returns bind's result, and bind can also be called on an existing
 * tree. Eleven child ids are resolved in order, and the first absent one ends bind with a
 * NullPointerException carrying its resource name. mainContainer comes from the root rather than a
 * lookup, so it and getRoot return the same view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DialogFragmentMedalsBinding implements ViewBinding {
  /**
   * Holds the root given to bind. getRoot returns it, and mainContainer points to the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  /**
   * closeMedalButton and confirmMedalButton are separate views under separate ids, and bind
   * requires both.
   */
  @NonNull
  public final Button closeMedalButton;

  @NonNull
  public final Button confirmMedalButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView description;

  /**
   * infoContainer, infoTitle and infoDescription are each searched under the root independently,
   * not inside one another.
   */
  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  private DialogFragmentMedalsBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout body, @NonNull Button closeMedalButton,
      @NonNull Button confirmMedalButton, @NonNull FrameLayout container,
      @NonNull TextView description, @NonNull LinearLayout infoContainer,
      @NonNull TextView infoDescription, @NonNull TextView infoTitle,
      @NonNull FrameLayout mainContainer, @NonNull NestedScrollView scrollContainer,
      @NonNull TextView title, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.body = body;
    this.closeMedalButton = closeMedalButton;
    this.confirmMedalButton = confirmMedalButton;
    this.container = container;
    this.description = description;
    this.infoContainer = infoContainer;
    this.infoDescription = infoDescription;
    this.infoTitle = infoTitle;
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
  public static DialogFragmentMedalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMedalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the parent only supplies layout parameters. If
    // attachToParent is true while parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_medals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMedalsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Because id is written before each search, a break leaves it at the failing id. If only
    // info_title were absent, the first seven lookups pass and the block exits with id equal to
    // R.id.info_title.
    missingId: {
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.close_medal_button;
      Button closeMedalButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMedalButton == null) {
        break missingId;
      }

      id = R.id.confirm_medal_button;
      Button confirmMedalButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmMedalButton == null) {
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

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_description;
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      // The root is reused as mainContainer, and this is the only step that sets no id. A root
      // that is not a FrameLayout makes the cast throw ClassCastException before scroll_container
      // is searched.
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

      // All eleven lookups have succeeded here, so every field receives a non-null view.
      return new DialogFragmentMedalsBinding((FrameLayout) rootView, body, closeMedalButton,
          confirmMedalButton, container, description, infoContainer, infoDescription, infoTitle,
          mainContainer, scrollContainer, title, topImage);
    }
    // getResourceName turns the id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
