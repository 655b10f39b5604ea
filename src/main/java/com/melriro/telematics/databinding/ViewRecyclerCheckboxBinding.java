/*
 * Binds the view_recycler_checkbox layout, whose root is a single CheckBox; the binding holds only
 * that view and returns it from getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class ViewRecyclerCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private ViewRecyclerCheckboxBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecyclerCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the CheckBox itself, which bind needs. It is added
    // to parent afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_recycler_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerCheckboxBinding bind(@NonNull View rootView) {
    // The check throws with a message naming rootView, since casting null to CheckBox would
    // otherwise succeed silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRecyclerCheckboxBinding((CheckBox) rootView);
  }
}
