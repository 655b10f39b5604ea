/*
 * Holds typed references to the views of the about_item layout so callers avoid repeated lookups.
 * Both inflate methods end in bind, which finds each required child by ID and either builds the
 * holder or throws with the name of the first view it could not find. The layout's root must be a
 * ConstraintLayout, because bind casts it without checking.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class AboutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutInfo;

  @NonNull
  public final AppCompatTextView aboutTitle;

  @NonNull
  public final ConstraintLayout itemContainer;

  private AboutItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView aboutInfo,
      @NonNull AppCompatTextView aboutTitle, @NonNull ConstraintLayout itemContainer) {
    this.rootView = rootView;
    this.aboutInfo = aboutInfo;
    this.aboutTitle = aboutTitle;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent, which is what bind needs; parent still supplies layout parameters, and attaching is
    // done by hand, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutItemBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.about_info;
      AppCompatTextView aboutInfo = ViewBindings.findChildViewById(rootView, id);
      if (aboutInfo == null) {
        break missingId;
      }

      id = R.id.about_title;
      AppCompatTextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      // itemContainer is the root view itself, not a child, so no lookup is made for it.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      return new AboutItemBinding((ConstraintLayout) rootView, aboutInfo, aboutTitle,
          itemContainer);
    }
    // id still holds the value of the lookup that failed, so the message names that view by its
    // full package:type/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
