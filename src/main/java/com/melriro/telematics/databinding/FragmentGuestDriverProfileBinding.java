/*
 * Binds the guest driver profile layout to typed fields: the app bar with its collapsing toolbar,
 * the avatar, name, delete control and vehicle list inside a scroll container. inflate builds the
 * layout without attaching it and then calls bind, which finds each required child in a fixed
 * order. The first id that cannot be found ends the search with a NullPointerException carrying
 * that id's resource name. The root CoordinatorLayout is both the value of getRoot and the
 * mainContainer field, so the two refer to one object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.melriro.telematics.views.AvatarImageView;

public final class FragmentGuestDriverProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final FrameLayout btnDelete;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Holds the root itself, filled by a cast in bind, not a separate child view.
   */
  @NonNull
  public final CoordinatorLayout mainContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final Toolbar toolBarLayout;

  @NonNull
  public final RecyclerView vehicleListView;

  @NonNull
  public final TextView vehicleTitle;

  private FragmentGuestDriverProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AvatarImageView avatar,
      @NonNull FrameLayout btnDelete, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout mainContainer, @NonNull TextView name,
      @NonNull NestedScrollView scrollContainer, @NonNull Toolbar toolBarLayout,
      @NonNull RecyclerView vehicleListView, @NonNull TextView vehicleTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatar = avatar;
    this.btnDelete = btnDelete;
    this.collapsingToolbar = collapsingToolbar;
    this.mainContainer = mainContainer;
    this.name = name;
    this.scrollContainer = scrollContainer;
    this.toolBarLayout = toolBarLayout;
    this.vehicleListView = vehicleListView;
    this.vehicleTitle = vehicleTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestDriverProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestDriverProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout's root; with attachToParent true the
    // root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_guest_driver_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestDriverProfileBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the field order below, so when several views are absent, the exception
    // names the first one in this order, starting with appBarLayout.
    missingId: {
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

      id = R.id.btn_delete;
      FrameLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // This lookup declares CollapsingToolbarLayout as its target type, so a view with this id
      // but of a different class fails with ClassCastException rather than being reported missing.
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // This cast needs no lookup and cannot break out of the block; a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout mainContainer = (CoordinatorLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.vehicle_list_view;
      RecyclerView vehicleListView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListView == null) {
        break missingId;
      }

      id = R.id.vehicle_title;
      TextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      return new FragmentGuestDriverProfileBinding((CoordinatorLayout) rootView, appBarLayout,
          avatar, btnDelete, collapsingToolbar, mainContainer, name, scrollContainer, toolBarLayout,
          vehicleListView, vehicleTitle);
    }
    // Reached only through a break, with id still set to the lookup that returned null;
    // getResourceName turns it into a name such as com.melriro.telematics:id/avatar for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
