/*
 * Binds the fragment_crashlytics_acceptance layout to typed fields: a ConstraintLayout root with
 * allow and decline buttons, a description, an image, a link text and a spacer. Both inflate
 * overloads feed the new view tree to bind. bind resolves all six children in a fixed order. It
 * builds the binding only when each is present, and otherwise throws a NullPointerException naming
 * the first id it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * Fields are public and final, so callers read the buttons and texts directly; none can be null
 * once bind has returned.
 */
public final class FragmentCrashlyticsAcceptanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton crashlyticsAllowButton;

  @NonNull
  public final AppCompatButton crashlyticsDeclineButton;

  @NonNull
  public final AppCompatTextView crashlyticsDescription;

  @NonNull
  public final ImageView crashlyticsImage;

  @NonNull
  public final AppCompatTextView findOutMoreLink;

  @NonNull
  public final Space separatorSpace;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private FragmentCrashlyticsAcceptanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton crashlyticsAllowButton,
      @NonNull AppCompatButton crashlyticsDeclineButton,
      @NonNull AppCompatTextView crashlyticsDescription, @NonNull ImageView crashlyticsImage,
      @NonNull AppCompatTextView findOutMoreLink, @NonNull Space separatorSpace) {
    this.rootView = rootView;
    this.crashlyticsAllowButton = crashlyticsAllowButton;
    this.crashlyticsDeclineButton = crashlyticsDeclineButton;
    this.crashlyticsDescription = crashlyticsDescription;
    this.crashlyticsImage = crashlyticsImage;
    this.findOutMoreLink = findOutMoreLink;
    this.separatorSpace = separatorSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrashlyticsAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrashlyticsAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false on purpose: parent is used only to build layout params, and the add below
    // runs only when requested. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_crashlytics_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrashlyticsAcceptanceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and each one stores its id before testing for null. A break
    // therefore leaves id on the missing view; with only the image absent, id holds
    // R.id.crashlyticsImage.
    missingId: {
      id = R.id.crashlyticsAllowButton;
      AppCompatButton crashlyticsAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (crashlyticsAllowButton == null) {
        break missingId;
      }

      id = R.id.crashlyticsDeclineButton;
      AppCompatButton crashlyticsDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (crashlyticsDeclineButton == null) {
        break missingId;
      }

      id = R.id.crashlyticsDescription;
      AppCompatTextView crashlyticsDescription = ViewBindings.findChildViewById(rootView, id);
      if (crashlyticsDescription == null) {
        break missingId;
      }

      id = R.id.crashlyticsImage;
      ImageView crashlyticsImage = ViewBindings.findChildViewById(rootView, id);
      if (crashlyticsImage == null) {
        break missingId;
      }

      id = R.id.findOutMoreLink;
      AppCompatTextView findOutMoreLink = ViewBindings.findChildViewById(rootView, id);
      if (findOutMoreLink == null) {
        break missingId;
      }

      id = R.id.separatorSpace;
      Space separatorSpace = ViewBindings.findChildViewById(rootView, id);
      if (separatorSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCrashlyticsAcceptanceBinding((ConstraintLayout) rootView,
          crashlyticsAllowButton, crashlyticsDeclineButton, crashlyticsDescription,
          crashlyticsImage, findOutMoreLink, separatorSpace);
    }
    // getResourceName gives a package:type/entry string, so the example above ends in
    // id/crashlyticsImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
