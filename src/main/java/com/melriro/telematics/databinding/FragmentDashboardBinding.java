/*
 * Holds typed, non-null references to the views of the dashboard fragment layout, whose root is a
 * ConstraintLayout. An inflate overload builds the tree from R.layout.fragment_dashboard and hands
 * it to bind. bind looks up each of the twenty-two required child views by id and passes them all
 * to the private constructor, so every returned instance has every field set. A layout lacking any
 * of those ids ends in a NullPointerException naming the first missing one. Callers then reach the
 * views through the public final fields and the root through getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriro.telematics.R;
import com.melriro.telematics.base.view.ErrorWithRetryView;
import com.melriro.telematics.dashboard.promotion.presenter.PromotionalSectionView;
import com.melriro.telematics.dashboard.screen.views.FNOLSectionView;
import com.melriro.telematics.dashboard.screen.views.GetStartedSectionView;
import com.melriro.telematics.dashboard.screen.views.LowBatteryLevelSectionView;
import com.melriro.telematics.dashboard.screen.views.NewVehicleSectionView;
import com.melriro.telematics.dashboard.screen.views.UpdateAppSectionView;
import com.melriro.telematics.dashboard.screen.views.UpdateOsSectionView;
import com.melriro.telematics.views.DashboardStatusBar;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Each public field is final and set once by the constructor, so a binding keeps pointing at the
 * views it was built from for as long as it lives.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root it receives to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomDataContainer;

  @NonNull
  public final NestedScrollView dataContainer;

  @NonNull
  public final ExtendedFloatingActionButton fabFaq;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final ExtendedFloatingActionButton fabSupport;

  @NonNull
  public final FNOLSectionView fnolSection;

  @NonNull
  public final GetStartedSectionView getStartSection;

  @NonNull
  public final ConstraintLayout helpContainer;

  @NonNull
  public final ErrorWithRetryView internetConnectionScreen;

  @NonNull
  public final LinearLayout invitesSectionContainer;

  @NonNull
  public final LowBatteryLevelSectionView lowBatterySection;

  @NonNull
  public final ViewPager2 medalsSection;

  @NonNull
  public final WormDotsIndicator medalsSectionIndicator;

  @NonNull
  public final TextView medalsSectionTitle;

  @NonNull
  public final UpdateOsSectionView osCheckSection;

  @NonNull
  public final CardView permissionsStatusBar;

  @NonNull
  public final PromotionalSectionView promoCard;

  @NonNull
  public final DashboardStatusBar statusBarContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresher;

  /**
   * Typed as a plain View, so any widget class at the topBar id satisfies bind; code needing a
   * subclass must cast it itself.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final UpdateAppSectionView updateSection;

  @NonNull
  public final NewVehicleSectionView vehiclesSection;

  /**
   * Only bind calls this, with a non-null view for every parameter. Several parameters share a
   * type (two LinearLayouts, two ExtendedFloatingActionButtons, ConstraintLayout for both root and
   * helpContainer), so a swapped argument in bind would still compile; the order must match
   * exactly.
   */
  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomDataContainer, @NonNull NestedScrollView dataContainer,
      @NonNull ExtendedFloatingActionButton fabFaq, @NonNull FloatingActionButton fabMain,
      @NonNull ExtendedFloatingActionButton fabSupport, @NonNull FNOLSectionView fnolSection,
      @NonNull GetStartedSectionView getStartSection, @NonNull ConstraintLayout helpContainer,
      @NonNull ErrorWithRetryView internetConnectionScreen,
      @NonNull LinearLayout invitesSectionContainer,
      @NonNull LowBatteryLevelSectionView lowBatterySection, @NonNull ViewPager2 medalsSection,
      @NonNull WormDotsIndicator medalsSectionIndicator, @NonNull TextView medalsSectionTitle,
      @NonNull UpdateOsSectionView osCheckSection, @NonNull CardView permissionsStatusBar,
      @NonNull PromotionalSectionView promoCard, @NonNull DashboardStatusBar statusBarContainer,
      @NonNull SwipeRefreshLayout swipeRefresher, @NonNull View topBar,
      @NonNull UpdateAppSectionView updateSection, @NonNull NewVehicleSectionView vehiclesSection) {
    this.rootView = rootView;
    this.bottomDataContainer = bottomDataContainer;
    this.dataContainer = dataContainer;
    this.fabFaq = fabFaq;
    this.fabMain = fabMain;
    this.fabSupport = fabSupport;
    this.fnolSection = fnolSection;
    this.getStartSection = getStartSection;
    this.helpContainer = helpContainer;
    this.internetConnectionScreen = internetConnectionScreen;
    this.invitesSectionContainer = invitesSectionContainer;
    this.lowBatterySection = lowBatterySection;
    this.medalsSection = medalsSection;
    this.medalsSectionIndicator = medalsSectionIndicator;
    this.medalsSectionTitle = medalsSectionTitle;
    this.osCheckSection = osCheckSection;
    this.permissionsStatusBar = permissionsStatusBar;
    this.promoCard = promoCard;
    this.statusBarContainer = statusBarContainer;
    this.swipeRefresher = swipeRefresher;
    this.topBar = topBar;
    this.updateSection = updateSection;
    this.vehiclesSection = vehiclesSection;
  }

  /**
   * Returns the same view bind received, which is also the object inflate adds to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, so inflate returns the layout's
    // own root rather than parent, which bind needs; parent only supplies layout params here, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated tree, so any root that is a ConstraintLayout holding every
   * required id can be bound.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id before searching, so when a break leaves the block, id still names
    // the view that failed. The checks stop at the first miss and skip all later ones.
    missingId: {
      id = R.id.bottom_data_container;
      // findChildViewById searches the views below rootView and returns its result cast to the
      // local's type. A view with this id but an unrelated class therefore fails with a
      // ClassCastException here, not with the missing-view exception.
      LinearLayout bottomDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDataContainer == null) {
        break missingId;
      }

      id = R.id.data_container;
      NestedScrollView dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.fabFaq;
      ExtendedFloatingActionButton fabFaq = ViewBindings.findChildViewById(rootView, id);
      if (fabFaq == null) {
        break missingId;
      }

      id = R.id.fabMain;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.fabSupport;
      ExtendedFloatingActionButton fabSupport = ViewBindings.findChildViewById(rootView, id);
      if (fabSupport == null) {
        break missingId;
      }

      id = R.id.fnol_section;
      FNOLSectionView fnolSection = ViewBindings.findChildViewById(rootView, id);
      if (fnolSection == null) {
        break missingId;
      }

      id = R.id.get_start_section;
      GetStartedSectionView getStartSection = ViewBindings.findChildViewById(rootView, id);
      if (getStartSection == null) {
        break missingId;
      }

      id = R.id.helpContainer;
      ConstraintLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.internet_connection_screen;
      ErrorWithRetryView internetConnectionScreen = ViewBindings.findChildViewById(rootView, id);
      if (internetConnectionScreen == null) {
        break missingId;
      }

      id = R.id.invitesSectionContainer;
      LinearLayout invitesSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (invitesSectionContainer == null) {
        break missingId;
      }

      id = R.id.low_battery_section;
      LowBatteryLevelSectionView lowBatterySection = ViewBindings.findChildViewById(rootView, id);
      if (lowBatterySection == null) {
        break missingId;
      }

      id = R.id.medalsSection;
      ViewPager2 medalsSection = ViewBindings.findChildViewById(rootView, id);
      if (medalsSection == null) {
        break missingId;
      }

      id = R.id.medalsSectionIndicator;
      WormDotsIndicator medalsSectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (medalsSectionIndicator == null) {
        break missingId;
      }

      id = R.id.medalsSectionTitle;
      TextView medalsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (medalsSectionTitle == null) {
        break missingId;
      }

      id = R.id.os_check_section;
      UpdateOsSectionView osCheckSection = ViewBindings.findChildViewById(rootView, id);
      if (osCheckSection == null) {
        break missingId;
      }

      id = R.id.permissionsStatusBar;
      CardView permissionsStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (permissionsStatusBar == null) {
        break missingId;
      }

      id = R.id.promo_card;
      PromotionalSectionView promoCard = ViewBindings.findChildViewById(rootView, id);
      if (promoCard == null) {
        break missingId;
      }

      id = R.id.status_bar_container;
      DashboardStatusBar statusBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusBarContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresher;
      SwipeRefreshLayout swipeRefresher = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresher == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.update_section;
      UpdateAppSectionView updateSection = ViewBindings.findChildViewById(rootView, id);
      if (updateSection == null) {
        break missingId;
      }

      id = R.id.vehicles_section;
      NewVehicleSectionView vehiclesSection = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesSection == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast still throws
      // ClassCastException if the root is not a ConstraintLayout, even though every child was
      // found.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, bottomDataContainer,
          dataContainer, fabFaq, fabMain, fabSupport, fnolSection, getStartSection, helpContainer,
          internetConnectionScreen, invitesSectionContainer, lowBatterySection, medalsSection,
          medalsSectionIndicator, medalsSectionTitle, osCheckSection, permissionsStatusBar,
          promoCard, statusBarContainer, swipeRefresher, topBar, updateSection, vehiclesSection);
    }
    // Turns the id left by the failing lookup into its package:type/entry name. For example, with
    // every view up to fabMain present but fabSupport absent, id holds R.id.fabSupport and the
    // message ends in com.melriro.telematics:id/fabSupport.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding: it either returns one with every field set or
    // throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
