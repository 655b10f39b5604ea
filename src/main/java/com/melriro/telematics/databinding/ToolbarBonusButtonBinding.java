/*
 * Binds the toolbar_bonus_button layout, whose LinearLayout root doubles as the bonusButton field
 * and must contain a TextView with id bonusValue. inflate hands the new tree to bind, which throws
 * if bonusValue cannot be found.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ToolbarBonusButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bonusButton;

  @NonNull
  public final TextView bonusValue;

  @NonNull
  public static ToolbarBonusButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBonusButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; adding happens once below and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_bonus_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ToolbarBonusButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bonusButton, @NonNull TextView bonusValue) {
    this.rootView = rootView;
    this.bonusButton = bonusButton;
    this.bonusValue = bonusValue;
  }

  @NonNull
  public static ToolbarBonusButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bonusButton is rootView cast, so it and getRoot() are the same LinearLayout; the cast runs
      // first, so a wrong root type fails with ClassCastException before any id lookup.
      LinearLayout bonusButton = (LinearLayout) rootView;

      id = R.id.bonusValue;
      TextView bonusValue = ViewBindings.findChildViewById(rootView, id);
      if (bonusValue == null) {
        break missingId;
      }

      return new ToolbarBonusButtonBinding((LinearLayout) rootView, bonusButton, bonusValue);
    }
    // Only a missing bonusValue can reach this point, giving a message ending in id/bonusValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
