/*
 * Binds the rating_dialog_cancel_fragment layout: a body container, a decline button, and
 * description and title texts. Both inflate overloads end in bind. bind treats the root as the
 * body and looks up the three children in order. The first one that is missing stops the binding
 * with a NullPointerException naming its resource.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class RatingDialogCancelFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final AppCompatButton declineButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private RatingDialogCancelFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout body, @NonNull AppCompatButton declineButton,
      @NonNull TextView description, @NonNull TextView title) {
    this.root = root;
    this.body = body;
    this.declineButton = declineButton;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RatingDialogCancelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogCancelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_dialog_cancel_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogCancelFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // body is the root cast, not a child lookup. It comes before any id is assigned, and a
      // non-ConstraintLayout root fails here with a ClassCastException, not with the missing-ID
      // message.
      ConstraintLayout body = (ConstraintLayout) rootView;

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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // root and body are the same view, so either field can be used to style or hide the whole
      // dialog.
      return new RatingDialogCancelFragmentBinding((ConstraintLayout) rootView, body, declineButton,
          description, title);
    }
    // Example: if decline_button and description exist but title does not, id equals R.id.title at
    // the break, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
