/*
 * Holds typed references to the views of the drive_dot_way_section layout, whose root is a
 * CardView. inflate creates the view tree and passes it to bind, and bind can also be called on a
 * tree built elsewhere. bind looks up each child by id and throws on the first one absent, so any
 * returned binding has all four public fields set.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DriveDotWaySectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button confirmDeliveryMessage;

  @NonNull
  public final AppCompatTextView driveDotWayDescription;

  @NonNull
  public final AppCompatTextView driveDotWayTitle;

  @NonNull
  public final ImageView topImage;

  /**
   * Private, so bind is the only way to get an instance, and its checks keep every field non-null.
   */
  private DriveDotWaySectionBinding(@NonNull CardView rootView,
      @NonNull Button confirmDeliveryMessage, @NonNull AppCompatTextView driveDotWayDescription,
      @NonNull AppCompatTextView driveDotWayTitle, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.confirmDeliveryMessage = confirmDeliveryMessage;
    this.driveDotWayDescription = driveDotWayDescription;
    this.driveDotWayTitle = driveDotWayTitle;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveDotWaySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveDotWaySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params that match parent's
    // type without adding the view; the view is added below. With attachToParent true, a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.drive_dot_way_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveDotWaySectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id of the missing view. If
      // both the button and the title are absent, the message names the button, because it is
      // checked first.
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

      id = R.id.drive_dot_way_title;
      AppCompatTextView driveDotWayTitle = ViewBindings.findChildViewById(rootView, id);
      if (driveDotWayTitle == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the root has another type, even after all
      // four children are found.
      return new DriveDotWaySectionBinding((CardView) rootView, confirmDeliveryMessage,
          driveDotWayDescription, driveDotWayTitle, topImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
