/*
 * Holds typed references to the views of the profile screen under a RelativeLayout top view: a tab
 * strip, a pager, two background views, a toolbar and a ViewStub. inflate builds the tree from
 * R.layout.activity_profile and hands its root to bind. bind finds the six children by id in a
 * fixed order. If any lookup fails, it throws and names the first view that is absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melriro.telematics.R;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout activityProfileTab;

  @NonNull
  public final ViewPager activityProfileViewPager;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final ImageView backgroundVehicleProfile;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Refers to the stub itself and not to the layout it inflates. Once the stub is inflated it
   * removes itself from its parent, so this field no longer points to a displayed view.
   */
  @NonNull
  public final ViewStub viewProfileGuestDriverStub;

  /**
   * Private; only bind creates instances, and only after every lookup has succeeded.
   */
  private ActivityProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout activityProfileTab, @NonNull ViewPager activityProfileViewPager,
      @NonNull FrameLayout background, @NonNull ImageView backgroundVehicleProfile,
      @NonNull Toolbar toolbar, @NonNull ViewStub viewProfileGuestDriverStub) {
    this.rootView = rootView;
    this.activityProfileTab = activityProfileTab;
    this.activityProfileViewPager = activityProfileViewPager;
    this.background = background;
    this.backgroundVehicleProfile = backgroundVehicleProfile;
    this.toolbar = toolbar;
    this.viewProfileGuestDriverStub = viewProfileGuestDriverStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params, because the inflater is told not to attach. Attaching
   * happens through addView when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's top view and a RelativeLayout, and children are searched below
   * it. bind must run while the ViewStub is still in the tree. After the stub is inflated it has
   * left its parent, so its lookup returns null and bind throws.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id.
    int id;
    // Each id is stored before its lookup, so after a break, id names the view that was not found.
    missingId: {
      id = R.id.activity_profile_tab;
      TabLayout activityProfileTab = ViewBindings.findChildViewById(rootView, id);
      if (activityProfileTab == null) {
        break missingId;
      }

      id = R.id.activity_profile_view_pager;
      ViewPager activityProfileViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activityProfileViewPager == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundVehicleProfile;
      ImageView backgroundVehicleProfile = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVehicleProfile == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_profile_guest_driver_stub;
      ViewStub viewProfileGuestDriverStub = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileGuestDriverStub == null) {
        break missingId;
      }

      return new ActivityProfileBinding((RelativeLayout) rootView, activityProfileTab,
          activityProfileViewPager, background, backgroundVehicleProfile, toolbar,
          viewProfileGuestDriverStub);
    }
    // Builds the message from the full resource name of the missing id; only the first missing
    // view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
