/*
 * Binds the fragment_snooze_in_progress layout to typed references: number and label text views
 * for days and hours, a minutes number, a status text and an unsnooze button. The inflate
 * overloads build the tree and pass its root to bind. bind resolves all seven children by id in a
 * fixed order and either returns a binding holding them in final fields or throws naming the first
 * id it could not find. Filling in the text and handling the button are left to the code that
 * holds the binding.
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

public final class FragmentSnoozeInProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView daysLabel;

  @NonNull
  public final TextView daysNum;

  @NonNull
  public final TextView hoursLabel;

  @NonNull
  public final TextView hoursNum;

  /**
   * A minutes number is bound but, unlike days and hours, no minutes label is.
   */
  @NonNull
  public final TextView minutesNum;

  @NonNull
  public final TextView snoozeIsOn;

  @NonNull
  public final Button unsnoozeButton;

  private FragmentSnoozeInProgressBinding(@NonNull LinearLayout root, @NonNull TextView daysLabel,
      @NonNull TextView daysNum, @NonNull TextView hoursLabel, @NonNull TextView hoursNum,
      @NonNull TextView minutesNum, @NonNull TextView snoozeIsOn,
      @NonNull Button unsnoozeButton) {
    this.root = root;
    this.daysLabel = daysLabel;
    this.daysNum = daysNum;
    this.hoursLabel = hoursLabel;
    this.hoursNum = hoursNum;
    this.minutesNum = minutesNum;
    this.snoozeIsOn = snoozeIsOn;
    this.unsnoozeButton = unsnoozeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSnoozeInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnoozeInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root for bind, while parent
    // still supplies layout params. Attaching is done separately.
    View root = inflater.inflate(R.layout.fragment_snooze_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnoozeInProgressBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it names the first missing view. If
    // days_num and unsnooze_button are both absent, days_num is reported.
    int id;
    missingId: {
      id = R.id.days_label;
      TextView daysLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLabel == null) {
        break missingId;
      }

      id = R.id.days_num;
      TextView daysNum = ViewBindings.findChildViewById(rootView, id);
      if (daysNum == null) {
        break missingId;
      }

      id = R.id.hours_label;
      TextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (hoursLabel == null) {
        break missingId;
      }

      id = R.id.hours_num;
      TextView hoursNum = ViewBindings.findChildViewById(rootView, id);
      if (hoursNum == null) {
        break missingId;
      }

      id = R.id.minutes_num;
      TextView minutesNum = ViewBindings.findChildViewById(rootView, id);
      if (minutesNum == null) {
        break missingId;
      }

      id = R.id.snooze_is_on;
      TextView snoozeIsOn = ViewBindings.findChildViewById(rootView, id);
      if (snoozeIsOn == null) {
        break missingId;
      }

      id = R.id.unsnooze_button;
      Button unsnoozeButton = ViewBindings.findChildViewById(rootView, id);
      if (unsnoozeButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new FragmentSnoozeInProgressBinding((LinearLayout) rootView, daysLabel, daysNum,
          hoursLabel, hoursNum, minutesNum, snoozeIsOn, unsnoozeButton);
    }
    // getResourceName converts the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
