/*
 * Binds the drive-dot-way layout, which holds a title, a description, an image and a confirm
 * button, to typed fields. inflate builds the tree from the layout resource and hands it to bind.
 * bind checks each id in turn and builds the binding only when all four views exist; otherwise it
 * throws naming the first id it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentDriveDotWayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmDeliveryMessage;

  /**
   * Typed as AppCompatTextView, so the view carrying this id must be that class or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView driveDotWayDescription;

  @NonNull
  public final ImageView driveDotWayImage;

  @NonNull
  public final AppCompatTextView driveDotWayTitle;

  private FragmentDriveDotWayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmDeliveryMessage, @NonNull AppCompatTextView driveDotWayDescription,
      @NonNull ImageView driveDotWayImage, @NonNull AppCompatTextView driveDotWayTitle) {
    this.rootView = rootView;
    this.confirmDeliveryMessage = confirmDeliveryMessage;
    this.driveDotWayDescription = driveDotWayDescription;
    this.driveDotWayImage = driveDotWayImage;
    this.driveDotWayTitle = driveDotWayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveDotWayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveDotWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drive_dot_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveDotWayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Exits to the throw at the first null, with id still set: if both drive_dot_way_image and
    // drive_dot_way_title were absent, the image id is reported because it is checked first.
    missingId: {
      id = R.id.confirm_delivery_message;
      Button confirmDeliveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmDeliveryMessage == null) {
        break missingId;
      }

      id = R.id.drive_dot_way_description;
      AppCompatTextView driveDotWayDescription = ViewBindings.findChildViewById(rootView, id);
      if (driveDotWayDescription == null) {
        break missingId;
      }

      id = R.id.drive_dot_way_image;
      ImageView driveDotWayImage = ViewBindings.findChildViewById(rootView, id);
      if (driveDotWayImage == null) {
        break missingId;
      }

      id = R.id.drive_dot_way_title;
      AppCompatTextView driveDotWayTitle = ViewBindings.findChildViewById(rootView, id);
      if (driveDotWayTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups pass, so a root of another class
      // throws ClassCastException here instead.
      return new FragmentDriveDotWayBinding((ConstraintLayout) rootView, confirmDeliveryMessage,
          driveDotWayDescription, driveDotWayImage, driveDotWayTitle);
    }
    // Resolves the numeric id to its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
