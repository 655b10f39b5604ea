/*
 * Binds the title_value_item layout: a ConstraintLayout root holding two AppCompatTextView
 * children, title and info. Inflation ends in bind, which finds both children by id and also
 * exposes the root a second time under the itemContainer field.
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

public final class TitleValueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public static TitleValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so that a null parent is allowed only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.title_value_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private TitleValueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView info, @NonNull ConstraintLayout itemContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.info = info;
    this.itemContainer = itemContainer;
    this.title = title;
  }

  @NonNull
  public static TitleValueItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is info then title, so if both are missing the exception names info.
      id = R.id.info;
      AppCompatTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // itemContainer is the root itself, not a looked-up child, so itemContainer and getRoot()
      // return the same object and no id check can fail here; a root of another type throws
      // ClassCastException.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TitleValueItemBinding((ConstraintLayout) rootView, info, itemContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
