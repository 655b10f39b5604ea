/*
 * Binds one switch row layout: its root, which doubles as the container field, a switch and two
 * text views. inflate hands the new root to bind. bind is also called directly on rows already
 * placed inside a larger screen, as the settings screen binding does for four of its rows.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class SettingsOptionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind casts the root itself into this field instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout optionContainer;

  @NonNull
  public final TextView optionSubtitle;

  @NonNull
  public final SwitchCompat optionSwitch;

  @NonNull
  public final TextView optionTitle;

  private SettingsOptionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout optionContainer, @NonNull TextView optionSubtitle,
      @NonNull SwitchCompat optionSwitch, @NonNull TextView optionTitle) {
    this.rootView = rootView;
    this.optionContainer = optionContainer;
    this.optionSubtitle = optionSubtitle;
    this.optionSwitch = optionSwitch;
    this.optionTitle = optionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsOptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_option_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsOptionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present.
      ConstraintLayout optionContainer = (ConstraintLayout) rootView;

      // Children are searched in the order subtitle, switch, title; the first absent one ends the
      // block and its id goes into the message.
      id = R.id.optionSubtitle;
      TextView optionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optionSubtitle == null) {
        break missingId;
      }

      id = R.id.optionSwitch;
      // Assignment to SwitchCompat casts the found view, so a different widget class at this id
      // throws ClassCastException.
      SwitchCompat optionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionSwitch == null) {
        break missingId;
      }

      id = R.id.optionTitle;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      return new SettingsOptionViewBinding((ConstraintLayout) rootView, optionContainer,
          optionSubtitle, optionSwitch, optionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
