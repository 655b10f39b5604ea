/*
 * Binds the view_logbook_invite_holder layout: a LinearLayout root with two buttons, an
 * AvatarImageView and three text views. bind resolves all six children before building the
 * instance, so a binding is returned only with every field set.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class ViewLogbookInviteHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final AvatarImageView guestAvatar;

  @NonNull
  public final TextView guestDate;

  @NonNull
  public final TextView guestMessage;

  @NonNull
  public final TextView guestName;

  private ViewLogbookInviteHolderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAccept, @NonNull Button btnDecline, @NonNull AvatarImageView guestAvatar,
      @NonNull TextView guestDate, @NonNull TextView guestMessage, @NonNull TextView guestName) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.guestAvatar = guestAvatar;
    this.guestDate = guestDate;
    this.guestMessage = guestMessage;
    this.guestName = guestName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLogbookInviteHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLogbookInviteHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToRoot is false so the result is the
    // inflated root, not parent. Attaching is done afterwards by addView, which fails with a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_logbook_invite_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLogbookInviteHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and each first stores its id. When a child is missing, the
    // break leaves id naming it: a layout lacking guest_date exits after four lookups, and the
    // message names guest_date.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.guest_avatar;
      AvatarImageView guestAvatar = ViewBindings.findChildViewById(rootView, id);
      if (guestAvatar == null) {
        break missingId;
      }

      id = R.id.guest_date;
      TextView guestDate = ViewBindings.findChildViewById(rootView, id);
      if (guestDate == null) {
        break missingId;
      }

      id = R.id.guest_message;
      TextView guestMessage = ViewBindings.findChildViewById(rootView, id);
      if (guestMessage == null) {
        break missingId;
      }

      id = R.id.guest_name;
      TextView guestName = ViewBindings.findChildViewById(rootView, id);
      if (guestName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ViewLogbookInviteHolderBinding((LinearLayout) rootView, btnAccept, btnDecline,
          guestAvatar, guestDate, guestMessage, guestName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
