/*
 * Wraps the internet_issue layout: a ConstraintLayout root holding a message text view, an image,
 * and a refresh button. The root itself is also exposed as internetIssueContainer. Both inflate
 * overloads inflate the layout detached, attach it on request, and call bind. bind resolves the
 * children in order and throws a NullPointerException naming the first missing ID.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class InternetIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView connectionIssueMessage;

  @NonNull
  public final ImageView internetConnectionImage;

  /**
   * Holds the same object as getRoot, not a separate nested layout.
   */
  @NonNull
  public final ConstraintLayout internetIssueContainer;

  /**
   * Typed as AppCompatButton, so a view with this ID must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatButton refreshConnectionButton;

  private InternetIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView connectionIssueMessage,
      @NonNull ImageView internetConnectionImage,
      @NonNull ConstraintLayout internetIssueContainer,
      @NonNull AppCompatButton refreshConnectionButton) {
    this.rootView = rootView;
    this.connectionIssueMessage = connectionIssueMessage;
    this.internetConnectionImage = internetConnectionImage;
    this.internetIssueContainer = internetIssueContainer;
    this.refreshConnectionButton = refreshConnectionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternetIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternetIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so that layout params are built for it, but attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.internet_issue, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws, since addView is called unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternetIssueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups is message, image, then button; this order decides which ID is
      // reported when several are missing.
      id = R.id.connection_issue_message;
      AppCompatTextView connectionIssueMessage = ViewBindings.findChildViewById(rootView, id);
      if (connectionIssueMessage == null) {
        break missingId;
      }

      id = R.id.internet_connection_image;
      ImageView internetConnectionImage = ViewBindings.findChildViewById(rootView, id);
      if (internetConnectionImage == null) {
        break missingId;
      }

      // This step does not touch id and cannot break out of the block; it can only fail with a
      // ClassCastException when the root is not a ConstraintLayout, and it sits between two
      // lookups without changing which ID is reported.
      ConstraintLayout internetIssueContainer = (ConstraintLayout) rootView;

      // id is overwritten here, so a missing button is reported under refresh_connection_button.
      id = R.id.refresh_connection_button;
      AppCompatButton refreshConnectionButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshConnectionButton == null) {
        break missingId;
      }

      return new InternetIssueBinding((ConstraintLayout) rootView, connectionIssueMessage,
          internetConnectionImage, internetIssueContainer, refreshConnectionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
