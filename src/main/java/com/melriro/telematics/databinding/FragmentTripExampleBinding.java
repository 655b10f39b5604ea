/*
 * Binds the trip example layout, whose root is a ConstraintLayout, to four typed child views.
 * inflate loads the layout and hands the root to bind, which looks up each id in order and builds
 * the holder only when all four are found. The first absent id ends the lookups and is reported as
 * a NullPointerException carrying its resource name.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentTripExampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final ImageView exampleImg;

  @NonNull
  public final TextView exampleText;

  @NonNull
  public final TextView exampleTitle;

  private FragmentTripExampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomSheetHandle, @NonNull ImageView exampleImg,
      @NonNull TextView exampleText, @NonNull TextView exampleTitle) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.exampleImg = exampleImg;
    this.exampleText = exampleText;
    this.exampleTitle = exampleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only for layout params and attaches with addView afterwards, so bind always
   * receives the layout root rather than parent. parent must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static FragmentTripExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trip_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripExampleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each search, so a break leaves it naming the missing view. For example, if
    // exampleText is absent, exampleTitle is never searched and the message names id/exampleText.
    missingId: {
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.exampleImg;
      ImageView exampleImg = ViewBindings.findChildViewById(rootView, id);
      if (exampleImg == null) {
        break missingId;
      }

      id = R.id.exampleText;
      TextView exampleText = ViewBindings.findChildViewById(rootView, id);
      if (exampleText == null) {
        break missingId;
      }

      id = R.id.exampleTitle;
      TextView exampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (exampleTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentTripExampleBinding((ConstraintLayout) rootView, bottomSheetHandle,
          exampleImg, exampleText, exampleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
