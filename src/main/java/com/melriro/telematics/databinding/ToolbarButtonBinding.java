/*
 * Binds the toolbar_button layout: a RelativeLayout root that must contain an AppCompatButton with
 * id next, found by bind after either inflate overload builds the tree.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ToolbarButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public static ToolbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater means attachment happens only through addView below, where a
    // null parent throws if attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ToolbarButtonBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton next) {
    this.rootView = rootView;
    this.next = next;
  }

  @NonNull
  public static ToolbarButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.next;
      // findChildViewById searches below rootView, so the button must be a descendant of the root
      // rather than the root itself.
      AppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The root is cast only after next is found, so a missing button is reported before a wrong
      // root type would raise ClassCastException.
      return new ToolbarButtonBinding((RelativeLayout) rootView, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
