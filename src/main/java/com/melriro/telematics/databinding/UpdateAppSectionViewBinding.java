/*
 * Binds a card layout to typed fields: a FrameLayout root holding a title, a description, an icon
 * and two AppCompat buttons. inflate builds the layout and passes its root to bind. bind looks up
 * the five children in a fixed order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. When all five are found, it builds the binding
 * through the private constructor.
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

public final class UpdateAppSectionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView updateAppCardDescription;

  @NonNull
  public final TextView updateAppCardTitle;

  @NonNull
  public final AppCompatButton updateAppCloseButton;

  @NonNull
  public final AppCompatButton updateAppGoToMarketButton;

  /**
   * Typed as a plain View, so the layout may use any view class for this id and callers get only
   * View methods.
   */
  @NonNull
  public final View updateAppIcon;

  private UpdateAppSectionViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView updateAppCardDescription, @NonNull TextView updateAppCardTitle,
      @NonNull AppCompatButton updateAppCloseButton,
      @NonNull AppCompatButton updateAppGoToMarketButton, @NonNull View updateAppIcon) {
    this.rootView = rootView;
    this.updateAppCardDescription = updateAppCardDescription;
    this.updateAppCardTitle = updateAppCardTitle;
    this.updateAppCloseButton = updateAppCloseButton;
    this.updateAppGoToMarketButton = updateAppGoToMarketButton;
    this.updateAppIcon = updateAppIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive LayoutParams for the root; attaching happens separately so
    // root, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.update_app_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppSectionViewBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the code after the labeled block knows which
    // view was missing.
    int id;
    missingId: {
      id = R.id.update_app_card_description;
      // Returns null if no descendant of rootView has this id, which ends the binding through the
      // break below.
      TextView updateAppCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (updateAppCardDescription == null) {
        break missingId;
      }

      id = R.id.update_app_card_title;
      TextView updateAppCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateAppCardTitle == null) {
        break missingId;
      }

      id = R.id.update_app_close_button;
      AppCompatButton updateAppCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (updateAppCloseButton == null) {
        break missingId;
      }

      id = R.id.update_app_go_to_market_button;
      AppCompatButton updateAppGoToMarketButton = ViewBindings.findChildViewById(rootView, id);
      if (updateAppGoToMarketButton == null) {
        break missingId;
      }

      id = R.id.update_app_icon;
      View updateAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateAppIcon == null) {
        break missingId;
      }

      // All five lookups succeeded. The root cast throws ClassCastException if the layout's top
      // element is not a FrameLayout.
      return new UpdateAppSectionViewBinding((FrameLayout) rootView, updateAppCardDescription,
          updateAppCardTitle, updateAppCloseButton, updateAppGoToMarketButton, updateAppIcon);
    }
    // Example: if the title is present but update_app_close_button is not, id still holds that
    // button's id and the message ends with its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
