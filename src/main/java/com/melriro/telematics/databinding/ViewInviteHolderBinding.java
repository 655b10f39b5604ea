/*
 * Binds view_invite_holder: a ConstraintLayout root with a guest icon, title and description, plus
 * five AppCompatButtons for accept, decline, cancel and two ok actions. Either inflate overload
 * inflates the layout and passes its root to bind. bind fetches all eight children by id in field
 * order and stops at the first one missing. It then throws NullPointerException naming that child,
 * so any binding it returns has every button and text view set.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewInviteHolderBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton declineButton;

  @NonNull
  public final TextView guestDescription;

  @NonNull
  public final ImageView guestIcon;

  @NonNull
  public final TextView guestTitle;

  @NonNull
  public final AppCompatButton okAcceptedButton;

  @NonNull
  public final AppCompatButton okDeclinedButton;

  /**
   * The constructor is private, so a binding exists only after bind has found all eight children.
   */
  private ViewInviteHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton acceptButton, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton declineButton, @NonNull TextView guestDescription,
      @NonNull ImageView guestIcon, @NonNull TextView guestTitle,
      @NonNull AppCompatButton okAcceptedButton, @NonNull AppCompatButton okDeclinedButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.declineButton = declineButton;
    this.guestDescription = guestDescription;
    this.guestIcon = guestIcon;
    this.guestTitle = guestTitle;
    this.okAcceptedButton = okAcceptedButton;
    this.okDeclinedButton = okDeclinedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInviteHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInviteHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, not the parent. The
    // parent is still passed so the root's layout params match it.
    View root = inflater.inflate(R.layout.view_invite_holder, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInviteHolderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in field order and end at the first gap. If both cancel_button and
    // ok_declined_button were missing, cancel_button is checked second and is the one named; the
    // remaining six lookups never run.
    missingId: {
      id = R.id.accept_button;
      // The generic lookup is cast by assignment. If the view with this id is not an
      // AppCompatButton, this line throws ClassCastException rather than reporting a missing id.
      AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.guest_icon;
      ImageView guestIcon = ViewBindings.findChildViewById(rootView, id);
      if (guestIcon == null) {
        break missingId;
      }

      id = R.id.guest_title;
      TextView guestTitle = ViewBindings.findChildViewById(rootView, id);
      if (guestTitle == null) {
        break missingId;
      }

      id = R.id.ok_accepted_button;
      AppCompatButton okAcceptedButton = ViewBindings.findChildViewById(rootView, id);
      if (okAcceptedButton == null) {
        break missingId;
      }

      id = R.id.ok_declined_button;
      AppCompatButton okDeclinedButton = ViewBindings.findChildViewById(rootView, id);
      if (okDeclinedButton == null) {
        break missingId;
      }

      // The root cast runs after all lookups succeed, so a wrong root type shows up only when
      // every child exists.
      return new ViewInviteHolderBinding((ConstraintLayout) rootView, acceptButton, cancelButton,
          declineButton, guestDescription, guestIcon, guestTitle, okAcceptedButton,
          okDeclinedButton);
    }
    // getResourceName turns the failing int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
