/*
 * Holds typed references to every required view of the settings screen layout: the root, 24 views
 * found directly and six option rows wrapped in their own row bindings. inflate creates the layout
 * and hands its root to bind. bind searches the ids one after another and stops at the first that
 * is missing; otherwise it passes all 30 results into the private constructor in the same order.
 * Rows of the two option types are found as plain views and then bound again, so a fault inside a
 * row surfaces from that row's own bind rather than from this one.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melriro.telematics.R;

public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the whole screen; bind casts the view it receives to ConstraintLayout only after all
   * 30 lookups succeed, so when a child is absent the missing-view error comes first even if the
   * root has the wrong type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Row binding rather than a view: its root and children come from
   * SettingsOptionWithArrowBinding.bind on the view with id analytics, and crashlytics is built
   * the same way.
   */
  @NonNull
  public final SettingsOptionWithArrowBinding analytics;

  @NonNull
  public final TextView appUsageCategory;

  @NonNull
  public final CardView appUsageSection;

  @NonNull
  public final TextView breakTGT;

  @NonNull
  public final TextView challengesReload;

  @NonNull
  public final TextView changeInstallationDate;

  @NonNull
  public final SettingsOptionWithArrowBinding crashlytics;

  @NonNull
  public final TextView debugCategory;

  @NonNull
  public final CardView debugSection;

  /**
   * One of four rows bound through SettingsOptionViewBinding, together with
   * inactivityNotification, onlyWiFi and tripEndNotification; each exposes the row's switch, title
   * and subtitle rather than a single view.
   */
  @NonNull
  public final SettingsOptionViewBinding disableFirmware;

  /**
   * Typed as plain View, so no cast is applied on lookup and any view class at this id is
   * accepted; dividerMockCrash is the same.
   */
  @NonNull
  public final View dividerAnalytics;

  @NonNull
  public final View dividerMockCrash;

  @NonNull
  public final TextView generateAppCrash;

  @NonNull
  public final SettingsOptionViewBinding inactivityNotification;

  @NonNull
  public final TextView labsReload;

  @NonNull
  public final TextView manualTripStart;

  @NonNull
  public final TextView mockCrash;

  @NonNull
  public final TextView mockTrips;

  @NonNull
  public final TextView mockYearly;

  @NonNull
  public final TextView notificationsCategory;

  @NonNull
  public final CardView notificationsSection;

  @NonNull
  public final SettingsOptionViewBinding onlyWiFi;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as NestedScrollView, so the view at scrollContainer must be that class or a subclass, or
   * the assignment cast in bind fails.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView shareAppLogs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topBar;

  @NonNull
  public final SettingsOptionViewBinding tripEndNotification;

  @NonNull
  public final TextView tripRecordingCategory;

  @NonNull
  public final CardView tripRecordingSection;

  /**
   * Takes the views in the same order as the fields are declared; its only caller is bind, which
   * has already checked that none is null.
   */
  private SettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingsOptionWithArrowBinding analytics, @NonNull TextView appUsageCategory,
      @NonNull CardView appUsageSection, @NonNull TextView breakTGT,
      @NonNull TextView challengesReload, @NonNull TextView changeInstallationDate,
      @NonNull SettingsOptionWithArrowBinding crashlytics, @NonNull TextView debugCategory,
      @NonNull CardView debugSection, @NonNull SettingsOptionViewBinding disableFirmware,
      @NonNull View dividerAnalytics, @NonNull View dividerMockCrash,
      @NonNull TextView generateAppCrash, @NonNull SettingsOptionViewBinding inactivityNotification,
      @NonNull TextView labsReload, @NonNull TextView manualTripStart, @NonNull TextView mockCrash,
      @NonNull TextView mockTrips, @NonNull TextView mockYearly,
      @NonNull TextView notificationsCategory, @NonNull CardView notificationsSection,
      @NonNull SettingsOptionViewBinding onlyWiFi, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView shareAppLogs,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout topBar,
      @NonNull SettingsOptionViewBinding tripEndNotification,
      @NonNull TextView tripRecordingCategory, @NonNull CardView tripRecordingSection) {
    this.rootView = rootView;
    this.analytics = analytics;
    this.appUsageCategory = appUsageCategory;
    this.appUsageSection = appUsageSection;
    this.breakTGT = breakTGT;
    this.challengesReload = challengesReload;
    this.changeInstallationDate = changeInstallationDate;
    this.crashlytics = crashlytics;
    this.debugCategory = debugCategory;
    this.debugSection = debugSection;
    this.disableFirmware = disableFirmware;
    this.dividerAnalytics = dividerAnalytics;
    this.dividerMockCrash = dividerMockCrash;
    this.generateAppCrash = generateAppCrash;
    this.inactivityNotification = inactivityNotification;
    this.labsReload = labsReload;
    this.manualTripStart = manualTripStart;
    this.mockCrash = mockCrash;
    this.mockTrips = mockTrips;
    this.mockYearly = mockYearly;
    this.notificationsCategory = notificationsCategory;
    this.notificationsSection = notificationsSection;
    this.onlyWiFi = onlyWiFi;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.shareAppLogs = shareAppLogs;
    this.toolbar = toolbar;
    this.topBar = topBar;
    this.tripEndNotification = tripEndNotification;
    this.tripRecordingCategory = tripRecordingCategory;
    this.tripRecordingSection = tripRecordingSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back detached and without parent-supplied
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens through addView instead, so bind
    // receives the layout's own root rather than the parent, which a true flag would return.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    // A true flag needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so when a break leaves the block the id still names the
    // view that was not found and the message below can report it; for example, if
    // appUsageCategory and breakTGT are both absent, the exception names appUsageCategory only,
    // since the search stops there.
    missingId: {
      id = R.id.analytics;
      // Looked up as a plain View because the row binding, not this one, checks the row's own
      // children.
      View analytics = ViewBindings.findChildViewById(rootView, id);
      if (analytics == null) {
        break missingId;
      }
      // Throws from the nested bind if the row lacks arrow, state or title, before any later id of
      // this screen is searched.
      SettingsOptionWithArrowBinding binding_analytics = SettingsOptionWithArrowBinding.bind(analytics);

      id = R.id.appUsageCategory;
      // findChildViewById returns a generic type, so assigning to TextView inserts a cast; a view
      // of another class at this id raises ClassCastException rather than the missing-view error.
      TextView appUsageCategory = ViewBindings.findChildViewById(rootView, id);
      if (appUsageCategory == null) {
        break missingId;
      }

      id = R.id.appUsageSection;
      CardView appUsageSection = ViewBindings.findChildViewById(rootView, id);
      if (appUsageSection == null) {
        break missingId;
      }

      id = R.id.breakTGT;
      TextView breakTGT = ViewBindings.findChildViewById(rootView, id);
      if (breakTGT == null) {
        break missingId;
      }

      id = R.id.challengesReload;
      TextView challengesReload = ViewBindings.findChildViewById(rootView, id);
      if (challengesReload == null) {
        break missingId;
      }

      id = R.id.changeInstallationDate;
      TextView changeInstallationDate = ViewBindings.findChildViewById(rootView, id);
      if (changeInstallationDate == null) {
        break missingId;
      }

      id = R.id.crashlytics;
      View crashlytics = ViewBindings.findChildViewById(rootView, id);
      if (crashlytics == null) {
        break missingId;
      }
      SettingsOptionWithArrowBinding binding_crashlytics = SettingsOptionWithArrowBinding.bind(crashlytics);

      id = R.id.debugCategory;
      TextView debugCategory = ViewBindings.findChildViewById(rootView, id);
      if (debugCategory == null) {
        break missingId;
      }

      id = R.id.debugSection;
      CardView debugSection = ViewBindings.findChildViewById(rootView, id);
      if (debugSection == null) {
        break missingId;
      }

      id = R.id.disableFirmware;
      View disableFirmware = ViewBindings.findChildViewById(rootView, id);
      if (disableFirmware == null) {
        break missingId;
      }
      SettingsOptionViewBinding binding_disableFirmware = SettingsOptionViewBinding.bind(disableFirmware);

      id = R.id.dividerAnalytics;
      View dividerAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (dividerAnalytics == null) {
        break missingId;
      }

      id = R.id.dividerMockCrash;
      View dividerMockCrash = ViewBindings.findChildViewById(rootView, id);
      if (dividerMockCrash == null) {
        break missingId;
      }

      id = R.id.generateAppCrash;
      TextView generateAppCrash = ViewBindings.findChildViewById(rootView, id);
      if (generateAppCrash == null) {
        break missingId;
      }

      // The resource id is written with an underscore while the field is camel case; renaming
      // either side must keep this line matched to the layout.
      id = R.id.inactivity_notification;
      View inactivityNotification = ViewBindings.findChildViewById(rootView, id);
      if (inactivityNotification == null) {
        break missingId;
      }
      // Same pattern as the other switch rows: the nested bind throws for the row's own missing
      // optionSubtitle, optionSwitch or optionTitle.
      SettingsOptionViewBinding binding_inactivityNotification = SettingsOptionViewBinding.bind(inactivityNotification);

      id = R.id.labsReload;
      TextView labsReload = ViewBindings.findChildViewById(rootView, id);
      if (labsReload == null) {
        break missingId;
      }

      id = R.id.manualTripStart;
      TextView manualTripStart = ViewBindings.findChildViewById(rootView, id);
      if (manualTripStart == null) {
        break missingId;
      }

      id = R.id.mockCrash;
      TextView mockCrash = ViewBindings.findChildViewById(rootView, id);
      if (mockCrash == null) {
        break missingId;
      }

      id = R.id.mockTrips;
      TextView mockTrips = ViewBindings.findChildViewById(rootView, id);
      if (mockTrips == null) {
        break missingId;
      }

      id = R.id.mockYearly;
      TextView mockYearly = ViewBindings.findChildViewById(rootView, id);
      if (mockYearly == null) {
        break missingId;
      }

      id = R.id.notificationsCategory;
      TextView notificationsCategory = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCategory == null) {
        break missingId;
      }

      id = R.id.notificationsSection;
      CardView notificationsSection = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSection == null) {
        break missingId;
      }

      id = R.id.onlyWiFi;
      View onlyWiFi = ViewBindings.findChildViewById(rootView, id);
      if (onlyWiFi == null) {
        break missingId;
      }
      SettingsOptionViewBinding binding_onlyWiFi = SettingsOptionViewBinding.bind(onlyWiFi);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.shareAppLogs;
      TextView shareAppLogs = ViewBindings.findChildViewById(rootView, id);
      if (shareAppLogs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tripEndNotification;
      View tripEndNotification = ViewBindings.findChildViewById(rootView, id);
      if (tripEndNotification == null) {
        break missingId;
      }
      SettingsOptionViewBinding binding_tripEndNotification = SettingsOptionViewBinding.bind(tripEndNotification);

      id = R.id.tripRecordingCategory;
      TextView tripRecordingCategory = ViewBindings.findChildViewById(rootView, id);
      if (tripRecordingCategory == null) {
        break missingId;
      }

      id = R.id.tripRecordingSection;
      CardView tripRecordingSection = ViewBindings.findChildViewById(rootView, id);
      if (tripRecordingSection == null) {
        break missingId;
      }

      // Reached only when all 30 lookups succeeded; the six row bindings are passed in place of
      // their raw views.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, binding_analytics,
          appUsageCategory, appUsageSection, breakTGT, challengesReload, changeInstallationDate,
          binding_crashlytics, debugCategory, debugSection, binding_disableFirmware,
          dividerAnalytics, dividerMockCrash, generateAppCrash, binding_inactivityNotification,
          labsReload, manualTripStart, mockCrash, mockTrips, mockYearly, notificationsCategory,
          notificationsSection, binding_onlyWiFi, progressBar, scrollContainer, shareAppLogs,
          toolbar, topBar, binding_tripEndNotification, tripRecordingCategory, tripRecordingSection);
    }
    // getResourceName turns the numeric id into its package, type and entry name, which is what
    // the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals a layout that lacks a required view; callers get no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
