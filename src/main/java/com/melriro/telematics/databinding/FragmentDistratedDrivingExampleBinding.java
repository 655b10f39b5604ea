/*
 * Binds the bottom-sheet layout that shows a distracted-driving example. inflate builds the view
 * tree from its layout resource, and bind looks up the handle, image, text and title by id. It
 * returns a binding holding all four, or throws naming the first id it cannot find.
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

public final class FragmentDistratedDrivingExampleBinding implements ViewBinding {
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

  /**
   * Private, and reached only from bind once all four lookups have returned non-null.
   */
  private FragmentDistratedDrivingExampleBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentDistratedDrivingExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDistratedDrivingExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control; with attachToParent true the
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_distrated_driving_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDistratedDrivingExampleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The block breaks on the first null, checking in the order bottom_sheet_handle, exampleImg,
    // exampleText, exampleTitle, so a layout missing both the image and the title reports
    // exampleImg.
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

      // The cast comes after every lookup; a root of another class throws ClassCastException here
      // instead of the missing-view error.
      return new FragmentDistratedDrivingExampleBinding((ConstraintLayout) rootView,
          bottomSheetHandle, exampleImg, exampleText, exampleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
