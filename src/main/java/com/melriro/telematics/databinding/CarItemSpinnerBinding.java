/*
 * Binds the car_item_spinner layout: it inflates the layout, looks up five child views by id and
 * keeps them in final fields beside the ConstraintLayout root, so callers need no lookups of their
 * own. Both inflate overloads end in bind, which is also the entry point for a view inflated
 * elsewhere. bind checks the children in a fixed order and stops at the first one that is absent,
 * turning its id into a resource name for the exception. The root cast comes only after every
 * child is found.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class CarItemSpinnerBinding implements ViewBinding {
  /**
   * bind fills this by casting the inflated root, so a root that is not a ConstraintLayout fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView carImage;

  @NonNull
  public final CardView carImageContainer;

  @NonNull
  public final AppCompatTextView carNameText;

  @NonNull
  public final AppCompatTextView carNumberText;

  @NonNull
  public final Button changeButton;

  private CarItemSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView carImage, @NonNull CardView carImageContainer,
      @NonNull AppCompatTextView carNameText, @NonNull AppCompatTextView carNumberText,
      @NonNull Button changeButton) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.carImageContainer = carImageContainer;
    this.carNameText = carNameText;
    this.carNumberText = carNumberText;
    this.changeButton = changeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout parameters without adding root; the add
    // happens just below, and only on request. With attachToParent true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.car_item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarItemSpinnerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Example: if car_image and car_image_container are found but car_name_text is not, the
      // break leaves id at R.id.car_name_text, and the message ends in that id's resource name,
      // such as <package>:id/car_name_text.
      id = R.id.car_image;
      AvatarImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.car_image_container;
      CardView carImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (carImageContainer == null) {
        break missingId;
      }

      id = R.id.car_name_text;
      AppCompatTextView carNameText = ViewBindings.findChildViewById(rootView, id);
      if (carNameText == null) {
        break missingId;
      }

      id = R.id.car_number_text;
      AppCompatTextView carNumberText = ViewBindings.findChildViewById(rootView, id);
      if (carNumberText == null) {
        break missingId;
      }

      id = R.id.change_button;
      Button changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      return new CarItemSpinnerBinding((ConstraintLayout) rootView, carImage, carImageContainer,
          carNameText, carNumberText, changeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
