/*
 * Wraps the horizontal_section_item layout, whose only view is a FrameLayout root that is exposed
 * both through getRoot and as sectionItemContainer. Both inflate overloads end in bind. bind does
 * no id lookups and returns a binding as long as the root is a non-null FrameLayout.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class HorizontalSectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout sectionItemContainer;

  private HorizontalSectionItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout sectionItemContainer) {
    this.rootView = rootView;
    this.sectionItemContainer = sectionItemContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is returned unattached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params; the attach itself happens only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.horizontal_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalSectionItemBinding bind(@NonNull View rootView) {
    // With no children to look up, there is no missingId block, so a null root is rejected here
    // explicitly with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself; a root of another type fails here with ClassCastException.
    FrameLayout sectionItemContainer = (FrameLayout) rootView;

    return new HorizontalSectionItemBinding((FrameLayout) rootView, sectionItemContainer);
  }
}
