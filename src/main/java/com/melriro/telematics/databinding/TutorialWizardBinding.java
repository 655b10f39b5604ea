/*
 * Binds the tutorial wizard layout to typed fields. inflate creates the layout, and bind resolves
 * three descendant views by id in order, throwing a NullPointerException that names the first one
 * missing. The private constructor then stores them. The mainContainer field is the root view
 * itself, not a looked-up child.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.bluetooth.DeviceTypeView;
import com.melriro.telematics.bluetooth.PermissionIssueView;

public final class TutorialWizardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeviceTypeView drivedotScreen;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final PermissionIssueView permissionScreen;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * bind passes the same ConstraintLayout instance as both rootView and mainContainer.
   */
  private TutorialWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeviceTypeView drivedotScreen, @NonNull ConstraintLayout mainContainer,
      @NonNull PermissionIssueView permissionScreen, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.drivedotScreen = drivedotScreen;
    this.mainContainer = mainContainer;
    this.permissionScreen = permissionScreen;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is done below so that root stays the
    // layout's own top view for bind.
    View root = inflater.inflate(R.layout.tutorial_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialWizardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view, which the
    // code after the block reports.
    missingId: {
      id = R.id.drivedot_screen;
      DeviceTypeView drivedotScreen = ViewBindings.findChildViewById(rootView, id);
      if (drivedotScreen == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root's own id cannot be found
      // that way and the root is used directly. The cast throws ClassCastException if the layout's
      // top element is not a ConstraintLayout.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.permission_screen;
      PermissionIssueView permissionScreen = ViewBindings.findChildViewById(rootView, id);
      if (permissionScreen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new TutorialWizardBinding((ConstraintLayout) rootView, drivedotScreen, mainContainer,
          permissionScreen, toolbar);
    }
    // Reached only after a break; the message carries the qualified resource name of the first id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
