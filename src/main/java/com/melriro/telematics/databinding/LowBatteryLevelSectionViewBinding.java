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

/**
 * Binding for R.layout.low_battery_level_section_view.
 */
public final class LowBatteryLevelSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lowBatteryCardTitle;

  @NonNull
  public final TextView lowBatteryCardDescription;

  @NonNull
  public final Button lowBatteryCardCloseButton;

  @NonNull
  public final Button lowBatteryCardMoreInfoButton;

  private LowBatteryLevelSectionViewBinding(@NonNull LinearLayout rootView, @NonNull TextView lowBatteryCardTitle, @NonNull TextView lowBatteryCardDescription, @NonNull Button lowBatteryCardCloseButton, @NonNull Button lowBatteryCardMoreInfoButton) {
    this.rootView = rootView;
    this.lowBatteryCardTitle = lowBatteryCardTitle;
    this.lowBatteryCardDescription = lowBatteryCardDescription;
    this.lowBatteryCardCloseButton = lowBatteryCardCloseButton;
    this.lowBatteryCardMoreInfoButton = lowBatteryCardMoreInfoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LowBatteryLevelSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowBatteryLevelSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.low_battery_level_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowBatteryLevelSectionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.low_battery_card_title;
      TextView lowBatteryCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryCardTitle == null) {
        break missingId;
      }

      id = R.id.low_battery_card_description;
      TextView lowBatteryCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryCardDescription == null) {
        break missingId;
      }

      id = R.id.low_battery_card_close_button;
      Button lowBatteryCardCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryCardCloseButton == null) {
        break missingId;
      }

      id = R.id.low_battery_card_more_info_button;
      Button lowBatteryCardMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryCardMoreInfoButton == null) {
        break missingId;
      }

      return new LowBatteryLevelSectionViewBinding((LinearLayout) rootView, lowBatteryCardTitle, lowBatteryCardDescription, lowBatteryCardCloseButton, lowBatteryCardMoreInfoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
