/*
 * Binds the pending_guest_item layout, whose ConstraintLayout root carries an avatar image view
 * and text views for cancel, title, email, phone and vehicle. inflate produces the view tree and
 * passes its root to bind. bind resolves the six id-based children one by one and builds the
 * binding only when all are present; otherwise it throws with the resource name of the first id it
 * failed to find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class PendingGuestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final AvatarImageView icon;

  /**
   * The root view itself, the same object getRoot returns, not a separately looked-up child.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vehicle;

  /**
   * Private, so a binding can only be obtained through inflate or bind, which supply a non-null
   * view for every field.
   */
  private PendingGuestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView email, @NonNull AvatarImageView icon,
      @NonNull ConstraintLayout itemContainer, @NonNull TextView phone, @NonNull TextView title,
      @NonNull TextView vehicle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.email = email;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.phone = phone;
    this.title = title;
    this.vehicle = vehicle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingGuestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root, with any parent used only for layout
    // parameters; with true the inflater would return parent, and bind would then cast and search
    // the wrong view.
    View root = inflater.inflate(R.layout.pending_guest_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingGuestItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order. If both email and vehicle are missing, email is checked first,
      // so the exception names email.
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.icon;
      // The found view must be an AvatarImageView; a view of another class under this id fails
      // with ClassCastException on assignment.
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from the root with no lookup and no change to id, so this step can never trigger the
      // break.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vehicle;
      TextView vehicle = ViewBindings.findChildViewById(rootView, id);
      if (vehicle == null) {
        break missingId;
      }

      return new PendingGuestItemBinding((ConstraintLayout) rootView, cancelButton, email, icon,
          itemContainer, phone, title, vehicle);
    }
    // id holds the id that failed, and getResourceName gives its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
