/*
 * Binds the device association screen by inflating activity_device_association and resolving
 * sixteen child views plus the root. The children include buttons, a RecyclerView list, loading
 * and no-device text, paired-device, permission and vehicle-selector custom views, and scroll
 * sections. inflate hands the fresh tree to bind. bind checks each required id in a fixed order
 * and throws on the first missing one, so a returned binding has every field set. The root
 * ConstraintLayout is reachable both through getRoot and as mainContainer.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.bluetooth.PermissionIssueView;
import com.melriro.telematics.setup.bluetooth.NewVehicleSelectorView;
import com.melriro.telematics.setup.bluetooth.PairedDeviceView;

public final class ActivityDeviceAssociationBinding implements ViewBinding {
  /**
   * Same object as mainContainer; it is kept private and returned by getRoot to satisfy
   * ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button connectDeviceButton;

  @NonNull
  public final LinearLayout deviceConnectSection;

  @NonNull
  public final NestedScrollView deviceDisplaySection;

  @NonNull
  public final ProgressBar deviceLoadingSpinner;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final ConstraintLayout linearLayout5;

  @NonNull
  public final AppCompatTextView loadingText;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final AppCompatTextView noDeviceFoundText;

  @NonNull
  public final PairedDeviceView pairedDeviceView;

  @NonNull
  public final PermissionIssueView permissionScreen;

  @NonNull
  public final ConstraintLayout progress;

  @NonNull
  public final Button refresh;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NewVehicleSelectorView vehicleSelector;

  @NonNull
  public final RecyclerView wedgeList;

  /**
   * Shortcut for inflating without a parent, so the root receives no parent-derived layout params
   * and is left detached.
   */
  @NonNull
  public static ActivityDeviceAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the view to it happens in the next step,
    // and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_association, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, which is always the view that was passed to bind, whether bind was
    // called directly or through inflate.
    return rootLayout;
  }

  /**
   * Private: instances come only from bind, which has already checked every child argument against
   * null.
   */
  private ActivityDeviceAssociationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button connectDeviceButton, @NonNull LinearLayout deviceConnectSection,
      @NonNull NestedScrollView deviceDisplaySection, @NonNull ProgressBar deviceLoadingSpinner,
      @NonNull Button helpButton, @NonNull ConstraintLayout linearLayout5,
      @NonNull AppCompatTextView loadingText, @NonNull ConstraintLayout mainContainer,
      @NonNull AppCompatTextView noDeviceFoundText, @NonNull PairedDeviceView pairedDeviceView,
      @NonNull PermissionIssueView permissionScreen, @NonNull ConstraintLayout progress,
      @NonNull Button refresh, @NonNull NestedScrollView scrollContainer,
      @NonNull MaterialToolbar toolbar, @NonNull NewVehicleSelectorView vehicleSelector,
      @NonNull RecyclerView wedgeList) {
    this.rootLayout = rootLayout;
    this.connectDeviceButton = connectDeviceButton;
    this.deviceConnectSection = deviceConnectSection;
    this.deviceDisplaySection = deviceDisplaySection;
    this.deviceLoadingSpinner = deviceLoadingSpinner;
    this.helpButton = helpButton;
    this.linearLayout5 = linearLayout5;
    this.loadingText = loadingText;
    this.mainContainer = mainContainer;
    this.noDeviceFoundText = noDeviceFoundText;
    this.pairedDeviceView = pairedDeviceView;
    this.permissionScreen = permissionScreen;
    this.progress = progress;
    this.refresh = refresh;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
    this.vehicleSelector = vehicleSelector;
    this.wedgeList = wedgeList;
  }

  @NonNull
  public static ActivityDeviceAssociationBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the id just searched, so
    // the code after the block can name it. Because the lookups run in the order shown, when
    // several views are missing only the first is reported.
    missingId: {
      id = R.id.connectDeviceButton;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when the id is absent rather than throwing.
      Button connectDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceButton == null) {
        break missingId;
      }

      id = R.id.device_connect_section;
      LinearLayout deviceConnectSection = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectSection == null) {
        break missingId;
      }

      id = R.id.device_display_section;
      NestedScrollView deviceDisplaySection = ViewBindings.findChildViewById(rootView, id);
      if (deviceDisplaySection == null) {
        break missingId;
      }

      id = R.id.device_loading_spinner;
      ProgressBar deviceLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deviceLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.help_button;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      ConstraintLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.loading_text;
      AppCompatTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The main container gets no lookup: the root itself is cast, so a layout whose root is not
      // a ConstraintLayout throws ClassCastException here, after the first seven lookups have
      // passed.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.no_device_found_text;
      AppCompatTextView noDeviceFoundText = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundText == null) {
        break missingId;
      }

      id = R.id.pairedDeviceView;
      PairedDeviceView pairedDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (pairedDeviceView == null) {
        break missingId;
      }

      id = R.id.permission_screen;
      PermissionIssueView permissionScreen = ViewBindings.findChildViewById(rootView, id);
      if (permissionScreen == null) {
        break missingId;
      }

      id = R.id.progress;
      ConstraintLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.refresh;
      Button refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicleSelector;
      NewVehicleSelectorView vehicleSelector = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSelector == null) {
        break missingId;
      }

      // wedge_list is the last check; reaching the constructor below means all sixteen lookups
      // succeeded.
      id = R.id.wedge_list;
      RecyclerView wedgeList = ViewBindings.findChildViewById(rootView, id);
      if (wedgeList == null) {
        break missingId;
      }

      // rootView is cast a second time here for rootLayout, so it is the same object as
      // mainContainer.
      return new ActivityDeviceAssociationBinding((ConstraintLayout) rootView, connectDeviceButton,
          deviceConnectSection, deviceDisplaySection, deviceLoadingSpinner, helpButton,
          linearLayout5, loadingText, mainContainer, noDeviceFoundText, pairedDeviceView,
          permissionScreen, progress, refresh, scrollContainer, toolbar, vehicleSelector, wedgeList);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // exception type is NullPointerException even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
