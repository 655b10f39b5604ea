/*
 * Gives typed access to the views of the go_permission_dialog layout: a ConstraintLayout root with
 * a top image, a title, a body text and a button. Both inflate overloads end in bind, which
 * resolves the four children by id and throws with the resource name of the first one missing. The
 * root is not exposed as a separate public field; callers reach it only through getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class GoPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView body;

  @NonNull
  public final Button goBtn;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView topImage;

  private GoPermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView body, @NonNull Button goBtn, @NonNull AppCompatTextView title,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.body = body;
    this.goBtn = goBtn;
    this.title = title;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no layout params from a parent; the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build fitting layout params; the attach
    // happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.go_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoPermissionDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Unlike the card bindings, no cast of the root happens before the lookups, so a wrong root
      // type only surfaces at the cast in the constructor call below.
      id = R.id.body;
      AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.go_btn;
      Button goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed, so a missing
      // child is reported before a wrong root type.
      return new GoPermissionDialogBinding((ConstraintLayout) rootView, body, goBtn, title,
          topImage);
    }
    // Resolves the failing id to its resource name, so the exception message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
