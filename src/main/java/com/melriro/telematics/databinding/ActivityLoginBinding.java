/*
 * Inflates the login layout and resolves its required child views into final public fields, giving
 * one binding object per inflated tree. Both inflate overloads end in bind, which looks up each
 * child by id under the root, casts the root to ConstraintLayout, and throws a
 * NullPointerException naming the first id it cannot find. The object only holds references, and
 * callers pass getRoot to the activity or parent that shows the tree.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as root; it stays private so getRoot can meet the ViewBinding contract while root
   * exposes the view under its layout name.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout logonFramePb;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull FrameLayout logonFramePb, @NonNull ConstraintLayout root,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.logonFramePb = logonFramePb;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // adding the view; the add happens below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.logon_frame_pb;
      FrameLayout logonFramePb = ViewBindings.findChildViewById(rootView, id);
      if (logonFramePb == null) {
        break missingId;
      }

      // No lookup is done here because the root is this view itself; a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-id error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, content, logonFramePb, root,
          toolbar);
    }
    // id still holds the last id tried; if content was found but logon_frame_pb returned null, the
    // message names logon_frame_pb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
