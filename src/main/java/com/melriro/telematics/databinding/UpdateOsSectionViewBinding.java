/*
 * Binds a card layout to typed fields: a FrameLayout root with two text views, an icon view and
 * two AppCompat buttons. inflate builds the layout and passes the root to bind. bind resolves the
 * five children in a fixed order, and the first one not found aborts with a NullPointerException
 * naming its resource. Otherwise the views go to the private constructor and stay in final fields.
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

public final class UpdateOsSectionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView oldOsCardDescription;

  @NonNull
  public final TextView oldOsCardTitle;

  @NonNull
  public final AppCompatButton oldOsCloseButton;

  /**
   * Declared as a plain View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View oldOsIcon;

  @NonNull
  public final AppCompatButton oldOsMoreInfoButton;

  /**
   * Private, so every instance has passed bind's checks and no field is ever null.
   */
  private UpdateOsSectionViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView oldOsCardDescription, @NonNull TextView oldOsCardTitle,
      @NonNull AppCompatButton oldOsCloseButton, @NonNull View oldOsIcon,
      @NonNull AppCompatButton oldOsMoreInfoButton) {
    this.rootView = rootView;
    this.oldOsCardDescription = oldOsCardDescription;
    this.oldOsCardTitle = oldOsCardTitle;
    this.oldOsCloseButton = oldOsCloseButton;
    this.oldOsIcon = oldOsIcon;
    this.oldOsMoreInfoButton = oldOsMoreInfoButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateOsSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateOsSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams. The root is attached manually below, so bind
    // always receives the layout's own top view.
    View root = inflater.inflate(R.layout.update_os_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateOsSectionViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id left at the failing view. Because the
    // order is fixed, a layout missing both old_os_icon and old_os_more_info_button reports only
    // old_os_icon.
    missingId: {
      id = R.id.old_os_card_description;
      // findChildViewById looks only at descendants of rootView; a match of the wrong class fails
      // with ClassCastException on assignment.
      TextView oldOsCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (oldOsCardDescription == null) {
        break missingId;
      }

      id = R.id.old_os_card_title;
      TextView oldOsCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldOsCardTitle == null) {
        break missingId;
      }

      id = R.id.old_os_close_button;
      AppCompatButton oldOsCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (oldOsCloseButton == null) {
        break missingId;
      }

      id = R.id.old_os_icon;
      View oldOsIcon = ViewBindings.findChildViewById(rootView, id);
      if (oldOsIcon == null) {
        break missingId;
      }

      id = R.id.old_os_more_info_button;
      AppCompatButton oldOsMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (oldOsMoreInfoButton == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout at the top of the layout; otherwise
      // ClassCastException.
      return new UpdateOsSectionViewBinding((FrameLayout) rootView, oldOsCardDescription,
          oldOsCardTitle, oldOsCloseButton, oldOsIcon, oldOsMoreInfoButton);
    }
    // The qualified resource name, package, type and entry, makes the message point at the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
