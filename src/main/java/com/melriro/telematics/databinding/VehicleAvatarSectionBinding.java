/*
 * Binds the nine avatar slots car1 through car9 of the vehicle_avatar_section layout, whose root
 * must be a ConstraintLayout, into one holder object. Callers either inflate the layout through
 * one of the two inflate overloads, which both end in bind, or pass an already inflated view to
 * bind directly. bind looks up each slot by its ID and either returns a holder with every field
 * set or throws, so no field of a built instance is null.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class VehicleAvatarSectionBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; every car field is a view found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView car1;

  @NonNull
  public final AvatarImageView car2;

  @NonNull
  public final AvatarImageView car3;

  @NonNull
  public final AvatarImageView car4;

  @NonNull
  public final AvatarImageView car5;

  @NonNull
  public final AvatarImageView car6;

  @NonNull
  public final AvatarImageView car7;

  @NonNull
  public final AvatarImageView car8;

  @NonNull
  public final AvatarImageView car9;

  private VehicleAvatarSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView car1, @NonNull AvatarImageView car2, @NonNull AvatarImageView car3,
      @NonNull AvatarImageView car4, @NonNull AvatarImageView car5, @NonNull AvatarImageView car6,
      @NonNull AvatarImageView car7, @NonNull AvatarImageView car8,
      @NonNull AvatarImageView car9) {
    this.rootView = rootView;
    this.car1 = car1;
    this.car2 = car2;
    this.car3 = car3;
    this.car4 = car4;
    this.car5 = car5;
    this.car6 = car6;
    this.car7 = car7;
    this.car8 = car8;
    this.car9 = car9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleAvatarSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleAvatarSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but is told not to attach, and the add happens below only when
    // asked, so calling with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.vehicle_avatar_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleAvatarSectionBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it names the first view that was not
    // found; it is declared outside the labeled block so the throwing code after the block can
    // still read it.
    int id;
    // Each break leaves this block and skips the return, so the return inside it is reached only
    // when all nine slots were found.
    missingId: {
      id = R.id.car1;
      AvatarImageView car1 = ViewBindings.findChildViewById(rootView, id);
      if (car1 == null) {
        break missingId;
      }

      id = R.id.car2;
      AvatarImageView car2 = ViewBindings.findChildViewById(rootView, id);
      if (car2 == null) {
        break missingId;
      }

      id = R.id.car3;
      AvatarImageView car3 = ViewBindings.findChildViewById(rootView, id);
      if (car3 == null) {
        break missingId;
      }

      id = R.id.car4;
      AvatarImageView car4 = ViewBindings.findChildViewById(rootView, id);
      if (car4 == null) {
        break missingId;
      }

      id = R.id.car5;
      AvatarImageView car5 = ViewBindings.findChildViewById(rootView, id);
      if (car5 == null) {
        break missingId;
      }

      id = R.id.car6;
      AvatarImageView car6 = ViewBindings.findChildViewById(rootView, id);
      if (car6 == null) {
        break missingId;
      }

      id = R.id.car7;
      AvatarImageView car7 = ViewBindings.findChildViewById(rootView, id);
      if (car7 == null) {
        break missingId;
      }

      id = R.id.car8;
      AvatarImageView car8 = ViewBindings.findChildViewById(rootView, id);
      if (car8 == null) {
        break missingId;
      }

      id = R.id.car9;
      AvatarImageView car9 = ViewBindings.findChildViewById(rootView, id);
      if (car9 == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all nine slots exist.
      return new VehicleAvatarSectionBinding((ConstraintLayout) rootView, car1, car2, car3, car4,
          car5, car6, car7, car8, car9);
    }
    // getResourceName gives the full name, for example "com.melriro.telematics:id/car4" when
    // car4 is the first slot absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any slot therefore fails at bind time with the slot named, not later
    // when a car field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
