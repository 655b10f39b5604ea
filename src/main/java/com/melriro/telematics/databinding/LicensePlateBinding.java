/*
 * Wraps the license_plate layout, a RelativeLayout root holding a TextView and three EditText
 * fields, in one object with typed fields. The inflate overloads inflate the layout and pass the
 * root to bind. bind resolves the children by id and returns a binding, or throws a
 * NullPointerException naming the first id it cannot find. The root itself also fills
 * licensePlateContainer, so that field and getRoot return the same object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class LicensePlateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryPlate;

  /**
   * The same RelativeLayout instance as rootView; bind passes the root in for both.
   */
  @NonNull
  public final RelativeLayout licensePlateContainer;

  /**
   * The three plate EditTexts are separate fields; the names give their order, and bind looks them
   * up by id.
   */
  @NonNull
  public final EditText vehicleLicensePlatePartOne;

  @NonNull
  public final EditText vehicleLicensePlatePartThree;

  @NonNull
  public final EditText vehicleLicensePlatePartTwo;

  private LicensePlateBinding(@NonNull RelativeLayout rootView, @NonNull TextView countryPlate,
      @NonNull RelativeLayout licensePlateContainer,
      @NonNull EditText vehicleLicensePlatePartOne,
      @NonNull EditText vehicleLicensePlatePartThree,
      @NonNull EditText vehicleLicensePlatePartTwo) {
    this.rootView = rootView;
    this.countryPlate = countryPlate;
    this.licensePlateContainer = licensePlateContainer;
    this.vehicleLicensePlatePartOne = vehicleLicensePlatePartOne;
    this.vehicleLicensePlatePartThree = vehicleLicensePlatePartThree;
    this.vehicleLicensePlatePartTwo = vehicleLicensePlatePartTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensePlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true, so
   * passing true with a null parent is not allowed.
   */
  @NonNull
  public static LicensePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.license_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensePlateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break carries the missing view's id to the message
    // below.
    missingId: {
      id = R.id.country_plate;
      TextView countryPlate = ViewBindings.findChildViewById(rootView, id);
      if (countryPlate == null) {
        break missingId;
      }

      // The container is the root view itself, so it is cast from rootView instead of being looked
      // up by id; this step cannot fail with a null and does not change id.
      RelativeLayout licensePlateContainer = (RelativeLayout) rootView;

      id = R.id.vehicle_license_plate_part_one;
      EditText vehicleLicensePlatePartOne = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlatePartOne == null) {
        break missingId;
      }

      // Part three is checked before part two, so if both are missing the exception names
      // vehicle_license_plate_part_three.
      id = R.id.vehicle_license_plate_part_three;
      EditText vehicleLicensePlatePartThree = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlatePartThree == null) {
        break missingId;
      }

      id = R.id.vehicle_license_plate_part_two;
      EditText vehicleLicensePlatePartTwo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlatePartTwo == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root field and once through licensePlateContainer
      // above; either cast fails if the root is not a RelativeLayout.
      return new LicensePlateBinding((RelativeLayout) rootView, countryPlate, licensePlateContainer,
          vehicleLicensePlatePartOne, vehicleLicensePlatePartThree, vehicleLicensePlatePartTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
