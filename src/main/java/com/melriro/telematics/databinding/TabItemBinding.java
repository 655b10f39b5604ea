/*
 * Binds the tab_item layout, whose LinearLayout root must contain a TextView with id tab_circle;
 * inflate produces the tree and bind validates it before the private constructor stores both
 * references.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabCircle;

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private TabItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tabCircle) {
    this.rootView = rootView;
    this.tabCircle = tabCircle;
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, the only possible error here is a missing tab_circle, reported
    // by its resource name; a non-LinearLayout root fails the cast with ClassCastException
    // instead.
    missingId: {
      id = R.id.tab_circle;
      TextView tabCircle = ViewBindings.findChildViewById(rootView, id);
      if (tabCircle == null) {
        break missingId;
      }

      return new TabItemBinding((LinearLayout) rootView, tabCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
