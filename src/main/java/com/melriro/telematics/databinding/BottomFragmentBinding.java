/*
 * Wraps the bottom_fragment layout, whose root is itself a YearlyLearnMoreSection, so bind does no
 * child lookups and cannot fail on a missing id. rootView and yearlyLearnMoreSection always refer
 * to the same object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.learnmore.presenter.YearlyLearnMoreSection;

public final class BottomFragmentBinding implements ViewBinding {
  @NonNull
  private final YearlyLearnMoreSection rootView;

  /**
   * Same instance as rootView; both come from the single cast in bind.
   */
  @NonNull
  public final YearlyLearnMoreSection yearlyLearnMoreSection;

  private BottomFragmentBinding(@NonNull YearlyLearnMoreSection rootView,
      @NonNull YearlyLearnMoreSection yearlyLearnMoreSection) {
    this.rootView = rootView;
    this.yearlyLearnMoreSection = yearlyLearnMoreSection;
  }

  @Override
  @NonNull
  public YearlyLearnMoreSection getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.bottom_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomFragmentBinding bind(@NonNull View rootView) {
    // The casts below accept null, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast rather than a lookup: the root is the section itself, and a root of any other class
    // throws ClassCastException.
    YearlyLearnMoreSection yearlyLearnMoreSection = (YearlyLearnMoreSection) rootView;

    return new BottomFragmentBinding((YearlyLearnMoreSection) rootView, yearlyLearnMoreSection);
  }
}
