/*
 * Gives typed access to the fragment_vehicle_profile layout: a CoordinatorLayout root with an app
 * bar, collapsing toolbar, toolbar, scroll container, guest RecyclerView, avatar, text views, edit
 * controls, a LinearLayout and a DriveDotSectionOnVehicleScreen. Both inflate overloads produce
 * the root and pass it to bind. bind resolves fifteen children by ID one after another, and the
 * first null ends the lookup with an exception, so a returned binding has all sixteen public
 * fields set. getRoot and mainContainer both yield the inflated root.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.profile.vehicle.DriveDotSectionOnVehicleScreen;
import com.melriro.telematics.views.AvatarImageView;

/**
 * The constructor is private, so instances come only from bind. Every view field is final, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class FragmentVehicleProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView addDriver;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * findChildViewById is generic, so assigning its result casts it. The view under dist_container
   * must be a DriveDotSectionOnVehicleScreen or a subclass, or the assignment throws
   * ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final DriveDotSectionOnVehicleScreen distContainer;

  @NonNull
  public final Button editBtn;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView guestTitle;

  @NonNull
  public final RecyclerView guestsListView;

  /**
   * This is not a child view: bind sets it to the root itself, the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainContainer;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final Toolbar toolBarLayout;

  private FragmentVehicleProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView accountNumber, @NonNull TextView addDriver,
      @NonNull AppBarLayout appBarLayout, @NonNull AvatarImageView avatar,
      @NonNull TextView carName, @NonNull TextView carNumber,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull DriveDotSectionOnVehicleScreen distContainer, @NonNull Button editBtn,
      @NonNull ImageView editIcon, @NonNull TextView guestTitle,
      @NonNull RecyclerView guestsListView, @NonNull CoordinatorLayout mainContainer,
      @NonNull LinearLayout nameContainer, @NonNull NestedScrollView scrollContainer,
      @NonNull Toolbar toolBarLayout) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.addDriver = addDriver;
    this.appBarLayout = appBarLayout;
    this.avatar = avatar;
    this.carName = carName;
    this.carNumber = carNumber;
    this.collapsingToolbar = collapsingToolbar;
    this.distContainer = distContainer;
    this.editBtn = editBtn;
    this.editIcon = editIcon;
    this.guestTitle = guestTitle;
    this.guestsListView = guestsListView;
    this.mainContainer = mainContainer;
    this.nameContainer = nameContainer;
    this.scrollContainer = scrollContainer;
    this.toolBarLayout = toolBarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which bind needs,
    // while a non-null parent still supplies the root's layout params. If attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_vehicle_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleProfileBinding bind(@NonNull View rootView) {
    // Each lookup assigns its ID here first, so after a break this holds the ID that was not
    // found.
    int id;
    missingId: {
      id = R.id.account_number;
      // findChildViewById searches the views under rootView and returns null when none carries
      // this ID.
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If add_driver and editBtn were both absent, only
      // add_driver would be named, and the later IDs would go unchecked.
      id = R.id.add_driver;
      TextView addDriver = ViewBindings.findChildViewById(rootView, id);
      if (addDriver == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.car_name;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.car_number;
      TextView carNumber = ViewBindings.findChildViewById(rootView, id);
      if (carNumber == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.dist_container;
      DriveDotSectionOnVehicleScreen distContainer = ViewBindings.findChildViewById(rootView, id);
      if (distContainer == null) {
        break missingId;
      }

      id = R.id.editBtn;
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.guest_title;
      TextView guestTitle = ViewBindings.findChildViewById(rootView, id);
      if (guestTitle == null) {
        break missingId;
      }

      id = R.id.guests_list_view;
      RecyclerView guestsListView = ViewBindings.findChildViewById(rootView, id);
      if (guestsListView == null) {
        break missingId;
      }

      // The root is taken directly, not searched for, and cast without a check. A root that is not
      // a CoordinatorLayout throws ClassCastException after the first twelve lookups pass.
      CoordinatorLayout mainContainer = (CoordinatorLayout) rootView;

      id = R.id.nameContainer;
      LinearLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      Toolbar toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      // The root appears twice, cast for rootView and passed as mainContainer, so both fields
      // refer to one view.
      return new FragmentVehicleProfileBinding((CoordinatorLayout) rootView, accountNumber,
          addDriver, appBarLayout, avatar, carName, carNumber, collapsingToolbar, distContainer,
          editBtn, editIcon, guestTitle, guestsListView, mainContainer, nameContainer,
          scrollContainer, toolBarLayout);
    }
    // This is reached only through a break. getResourceName yields "package:type/entry", e.g.
    // "com.melriro.telematics:id/toolBarLayout". Throwing here means callers never receive a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
