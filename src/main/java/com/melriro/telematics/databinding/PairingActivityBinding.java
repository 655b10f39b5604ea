/*
 * Binds the pairing_activity layout: a ConstraintLayout root holding a toolbar, a ScrollView, two
 * CardView sections, two buttons, several text views and a PermissionIssueView. inflate builds the
 * tree and hands its root to bind. bind fetches thirteen children by id in a fixed order. It
 * returns a binding with all fourteen public references set, or it throws naming the first id it
 * could not resolve. The constructor is private and every field is final, so a binding exists only
 * after bind has found every view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.bluetooth.PermissionIssueView;

public final class PairingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView connectCarCardDescription;

  @NonNull
  public final AppCompatTextView connectCarCardTitle;

  @NonNull
  public final AppCompatTextView connectDriveDotCardDescription;

  @NonNull
  public final AppCompatTextView connectDriveDotCardTitle;

  @NonNull
  public final Button connectToCar;

  @NonNull
  public final CardView connectToCarSection;

  @NonNull
  public final Button connectToDriveDot;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final CardView driveDotSection;

  @NonNull
  public final AppCompatTextView helpText;

  /**
   * The same object that getRoot returns; bind takes it from the root rather than looking it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView moreOptions;

  /**
   * An app-defined view type; the view under permissionScreen must be of this class, or the
   * assignment in bind fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final PermissionIssueView permissionScreen;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private PairingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView connectCarCardDescription,
      @NonNull AppCompatTextView connectCarCardTitle,
      @NonNull AppCompatTextView connectDriveDotCardDescription,
      @NonNull AppCompatTextView connectDriveDotCardTitle, @NonNull Button connectToCar,
      @NonNull CardView connectToCarSection, @NonNull Button connectToDriveDot,
      @NonNull ScrollView contentContainer, @NonNull CardView driveDotSection,
      @NonNull AppCompatTextView helpText, @NonNull ConstraintLayout mainContainer,
      @NonNull TextView moreOptions, @NonNull PermissionIssueView permissionScreen,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.connectCarCardDescription = connectCarCardDescription;
    this.connectCarCardTitle = connectCarCardTitle;
    this.connectDriveDotCardDescription = connectDriveDotCardDescription;
    this.connectDriveDotCardTitle = connectDriveDotCardTitle;
    this.connectToCar = connectToCar;
    this.connectToCarSection = connectToCarSection;
    this.connectToDriveDot = connectToDriveDot;
    this.contentContainer = contentContainer;
    this.driveDotSection = driveDotSection;
    this.helpText = helpText;
    this.mainContainer = mainContainer;
    this.moreOptions = moreOptions;
    this.permissionScreen = permissionScreen;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PairingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, so bind gets the ConstraintLayout and not
    // parent; attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.pairing_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. For example, if
      // both helpText and toolbar are missing, the break happens at helpText and the message names
      // it.
      id = R.id.connectCarCardDescription;
      // Each found view is cast to its declared type when assigned, so a view of another class
      // under this id throws ClassCastException and not the NullPointerException below.
      AppCompatTextView connectCarCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (connectCarCardDescription == null) {
        break missingId;
      }

      id = R.id.connectCarCardTitle;
      AppCompatTextView connectCarCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectCarCardTitle == null) {
        break missingId;
      }

      id = R.id.connectDriveDotCardDescription;
      AppCompatTextView connectDriveDotCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (connectDriveDotCardDescription == null) {
        break missingId;
      }

      id = R.id.connectDriveDotCardTitle;
      AppCompatTextView connectDriveDotCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectDriveDotCardTitle == null) {
        break missingId;
      }

      id = R.id.connectToCar;
      Button connectToCar = ViewBindings.findChildViewById(rootView, id);
      if (connectToCar == null) {
        break missingId;
      }

      id = R.id.connectToCarSection;
      CardView connectToCarSection = ViewBindings.findChildViewById(rootView, id);
      if (connectToCarSection == null) {
        break missingId;
      }

      id = R.id.connectToDriveDot;
      Button connectToDriveDot = ViewBindings.findChildViewById(rootView, id);
      if (connectToDriveDot == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.driveDotSection;
      CardView driveDotSection = ViewBindings.findChildViewById(rootView, id);
      if (driveDotSection == null) {
        break missingId;
      }

      id = R.id.helpText;
      AppCompatTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      // No lookup and no change to id here: the container is the root itself, so it can never
      // cause the break.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.moreOptions;
      TextView moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.permissionScreen;
      PermissionIssueView permissionScreen = ViewBindings.findChildViewById(rootView, id);
      if (permissionScreen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PairingActivityBinding((ConstraintLayout) rootView, connectCarCardDescription,
          connectCarCardTitle, connectDriveDotCardDescription, connectDriveDotCardTitle, connectToCar,
          connectToCarSection, connectToDriveDot, contentContainer, driveDotSection, helpText,
          mainContainer, moreOptions, permissionScreen, toolbar);
    }
    // id still holds the last value set before the break, which is the one that failed;
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
