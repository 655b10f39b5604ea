/*
 * Binds the seven required child views of R.layout.fragment_ddr_acceptance, whose root is a
 * ConstraintLayout, into public final fields. An inflate overload creates the tree and calls bind.
 * bind checks each id in turn and either builds the binding through the private constructor or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentDdrAcceptanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton allowButton;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatTextView infoMessageText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final AppCompatButton notAllowButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space separatorSpace;

  /**
   * allowButton and notAllowButton share the AppCompatButton type, so swapping them in bind's call
   * would compile and bind the wrong buttons; the argument order must match.
   */
  private FragmentDdrAcceptanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton allowButton, @NonNull ConstraintLayout contentContainer,
      @NonNull AppCompatTextView infoMessageText, @NonNull ImageView logoImage,
      @NonNull AppCompatButton notAllowButton, @NonNull ProgressBar progressBar,
      @NonNull Space separatorSpace) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.contentContainer = contentContainer;
    this.infoMessageText = infoMessageText;
    this.logoImage = logoImage;
    this.notAllowButton = notAllowButton;
    this.progressBar = progressBar;
    this.separatorSpace = separatorSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdrAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdrAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs. parent
    // only supplies layout params, and addView below attaches the root, which requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ddr_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDdrAcceptanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so on a break it still holds the id that came back null. For
    // example, if only progressBar is absent, the five earlier lookups pass and id is
    // R.id.progressBar when the block is left.
    missingId: {
      id = R.id.allowButton;
      AppCompatButton allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.infoMessageText;
      AppCompatTextView infoMessageText = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageText == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.notAllowButton;
      AppCompatButton notAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (notAllowButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.separatorSpace;
      Space separatorSpace = ViewBindings.findChildViewById(rootView, id);
      if (separatorSpace == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; another root type
      // fails here with ClassCastException even though every child was found.
      return new FragmentDdrAcceptanceBinding((ConstraintLayout) rootView, allowButton,
          contentContainer, infoMessageText, logoImage, notAllowButton, progressBar, separatorSpace);
    }
    // getResourceName yields the full package:id/entry form for the message, for example
    // com.melriro.telematics:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
