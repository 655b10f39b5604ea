/*
 * Wraps the connect car screen layout in typed fields: a toolbar, a scroll view holding a card
 * with a pairing title, a description and a connect button, all under a ConstraintLayout root.
 * inflate builds the view tree and passes its root to bind, which finds each required child by id
 * and stores it. If any required child is missing, bind throws instead of returning a partly
 * filled object. Callers keep the returned instance and use getRoot as the content view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

public final class ConnectCarActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutMmiPairingDescription;

  @NonNull
  public final AppCompatTextView aboutMmiPairingTitle;

  @NonNull
  public final Button connectToCar;

  @NonNull
  public final CardView connectToCarSection;

  @NonNull
  public final ScrollView contentContainer;

  /**
   * The same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, after every listed view has been found.
   */
  private ConnectCarActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutMmiPairingDescription,
      @NonNull AppCompatTextView aboutMmiPairingTitle, @NonNull Button connectToCar,
      @NonNull CardView connectToCarSection, @NonNull ScrollView contentContainer,
      @NonNull ConstraintLayout mainContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.aboutMmiPairingDescription = aboutMmiPairingDescription;
    this.aboutMmiPairingTitle = aboutMmiPairingTitle;
    this.connectToCar = connectToCar;
    this.connectToCarSection = connectToCarSection;
    this.contentContainer = contentContainer;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectCarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectCarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the inflated root, not parent; bind relies on
    // getting that root, and parent.addView attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.connect_car_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectCarActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Views are looked up in field order, and id always holds the one being checked, so the
      // error names the first absent view in this order.
      id = R.id.aboutMmiPairingDescription;
      AppCompatTextView aboutMmiPairingDescription = ViewBindings.findChildViewById(rootView, id);
      if (aboutMmiPairingDescription == null) {
        break missingId;
      }

      id = R.id.aboutMmiPairingTitle;
      AppCompatTextView aboutMmiPairingTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutMmiPairingTitle == null) {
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

      id = R.id.contentContainer;
      // findChildViewById casts to the declared type, so a view with this id that is not a
      // ScrollView fails with ClassCastException rather than reaching the null check.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout throws ClassCastException here, before toolbar is
      // checked.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ConnectCarActivityBinding((ConstraintLayout) rootView,
          aboutMmiPairingDescription, aboutMmiPairingTitle, connectToCar, connectToCarSection,
          contentContainer, mainContainer, toolbar);
    }
    // With the toolbar absent, this yields "Missing required view with ID:
    // com.melriro.telematics:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
