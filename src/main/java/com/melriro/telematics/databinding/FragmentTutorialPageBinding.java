/*
 * Binds the tutorial page layout, whose root is a RelativeLayout, to four typed child views, one
 * of them an AppCompatTextView. inflate loads the layout and passes its root to bind, which
 * searches the ids in a fixed order and calls the private constructor only after all four are
 * found. The first missing id becomes a NullPointerException naming that resource.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentTutorialPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView tutorialPageImage;

  @NonNull
  public final AppCompatTextView tutorialPageMessage;

  @NonNull
  public final TextView tutorialPageTitle;

  private FragmentTutorialPageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView2, @NonNull ImageView tutorialPageImage,
      @NonNull AppCompatTextView tutorialPageMessage, @NonNull TextView tutorialPageTitle) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.tutorialPageImage = tutorialPageImage;
    this.tutorialPageMessage = tutorialPageMessage;
    this.tutorialPageTitle = tutorialPageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root element's layout_ attributes are not applied; use the
   * three-argument overload when the parent is known.
   */
  @NonNull
  public static FragmentTutorialPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout holding all four ids. A child whose class does not match the
   * declared type, such as a plain TextView under tutorial_page_message, fails with
   * ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentTutorialPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.tutorial_page_image;
      ImageView tutorialPageImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageImage == null) {
        break missingId;
      }

      id = R.id.tutorial_page_message;
      AppCompatTextView tutorialPageMessage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageMessage == null) {
        break missingId;
      }

      id = R.id.tutorial_page_title;
      TextView tutorialPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageTitle == null) {
        break missingId;
      }

      return new FragmentTutorialPageBinding((RelativeLayout) rootView, imageView2,
          tutorialPageImage, tutorialPageMessage, tutorialPageTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing imageView2 yields a message
    // ending in :id/imageView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
