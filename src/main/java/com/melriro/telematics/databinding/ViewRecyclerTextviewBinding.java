/*
 * Wraps a layout whose root is itself a TextView, giving typed access to that single view for use
 * as a RecyclerView item. Either inflate overload ends in bind, or callers pass an existing view
 * to bind directly; getRoot then returns that same TextView.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

/**
 * A view containing only a TextView to be used in a RecyclerView
 *
 */
public final class ViewRecyclerTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewRecyclerTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecyclerTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. Attaching happens just below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_recycler_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerTextviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, but the cast throws ClassCastException if the given view is not a
    // TextView.
    return new ViewRecyclerTextviewBinding((TextView) rootView);
  }
}
