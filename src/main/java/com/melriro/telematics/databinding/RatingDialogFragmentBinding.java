/*
 * Binds the rating_dialog_fragment layout: a body container, decline and accept buttons,
 * description and title texts, and a top image. Both inflate overloads end in bind. bind looks up
 * six children in a fixed order and casts the root. A failed lookup ends in a NullPointerException
 * naming the missing resource.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class RatingDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final AppCompatButton declineButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatButton okAcceptedButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  private RatingDialogFragmentBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout body,
      @NonNull AppCompatButton declineButton, @NonNull TextView description,
      @NonNull AppCompatButton okAcceptedButton, @NonNull TextView title,
      @NonNull ImageView topImage) {
    this.root = root;
    this.body = body;
    this.declineButton = declineButton;
    this.description = description;
    this.okAcceptedButton = okAcceptedButton;
    this.title = title;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RatingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here body is a child found by ID, unlike the cancel layout where body is the root, so body
      // and getRoot are different views.
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.decline_button;
      AppCompatButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ok_accepted_button;
      AppCompatButton okAcceptedButton = ViewBindings.findChildViewById(rootView, id);
      if (okAcceptedButton == null) {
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

      // The root cast runs only after all six children resolve, so a root of the wrong type is
      // reported with a ClassCastException, not the missing-ID message.
      return new RatingDialogFragmentBinding((ConstraintLayout) rootView, body, declineButton,
          description, okAcceptedButton, title, topImage);
    }
    // Example: with body, decline_button and description present but ok_accepted_button absent, id
    // holds R.id.ok_accepted_button at the break, and getResourceName turns it into the full name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
