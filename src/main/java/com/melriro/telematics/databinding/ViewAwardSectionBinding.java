/*
 * Binds view_award_section, whose root is itself a ListView exposed as gridview. No child lookup
 * happens: bind only checks for null and casts, so getRoot and gridview return the same object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class ViewAwardSectionBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView gridview;

  @NonNull
  public static ViewAwardSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAwardSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_award_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  private ViewAwardSectionBinding(@NonNull ListView rootView, @NonNull ListView gridview) {
    this.rootView = rootView;
    this.gridview = gridview;
  }

  @NonNull
  public static ViewAwardSectionBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException with the message
    // rootView, despite the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root instead of searching by id, so a layout whose root is not a ListView throws
    // ClassCastException here.
    ListView gridview = (ListView) rootView;

    return new ViewAwardSectionBinding((ListView) rootView, gridview);
  }
}
