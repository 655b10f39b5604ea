/*
 * Gives typed access to the accept and decline buttons, the guest title and description text views
 * and the icon of the accept_decline_invite_section layout, whose root must be a FrameLayout.
 * inflate builds the view tree and hands it to bind. bind checks the five children in a fixed
 * order before constructing the holder.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class AcceptDeclineInviteSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final AppCompatButton declineButton;

  @NonNull
  public final TextView guestDescription;

  @NonNull
  public final TextView guestTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View icon;

  private AcceptDeclineInviteSectionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton acceptButton, @NonNull AppCompatButton declineButton,
      @NonNull TextView guestDescription, @NonNull TextView guestTitle, @NonNull View icon) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.guestDescription = guestDescription;
    this.guestTitle = guestTitle;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptDeclineInviteSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcceptDeclineInviteSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root; when attachToParent is true it
    // is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.accept_decline_invite_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcceptDeclineInviteSectionBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order accept_button, decline_button, guest_description, guest_title,
    // icon, so if several are absent only the earliest in that order is reported.
    missingId: {
      id = R.id.accept_button;
      AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.decline_button;
      AppCompatButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.guest_description;
      TextView guestDescription = ViewBindings.findChildViewById(rootView, id);
      if (guestDescription == null) {
        break missingId;
      }

      id = R.id.guest_title;
      TextView guestTitle = ViewBindings.findChildViewById(rootView, id);
      if (guestTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new AcceptDeclineInviteSectionBinding((FrameLayout) rootView, acceptButton,
          declineButton, guestDescription, guestTitle, icon);
    }
    // getResourceName turns the failing id into its full resource name, so the thrown
    // NullPointerException says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
