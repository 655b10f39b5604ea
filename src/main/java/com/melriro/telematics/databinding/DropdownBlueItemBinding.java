/*
 * Wraps the dropdown_blue_item layout, whose root is a single CheckedTextView with no child views,
 * so the binding holds nothing but that root.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class DropdownBlueItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private DropdownBlueItemBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownBlueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownBlueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dropdown_blue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownBlueItemBinding bind(@NonNull View rootView) {
    // Nothing else is looked up here, so this null check and the cast below are the only checks.
    // The cast throws ClassCastException for any other view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DropdownBlueItemBinding((CheckedTextView) rootView);
  }
}
