/*
 * Wraps the fragment_snooze_set layout so callers reach its views through typed final fields
 * instead of repeated ID lookups. Both inflate overloads build the view tree and then pass its
 * root to bind, which finds four required children: the date/time row, the duration spinner and
 * the start date and time fields. bind then stores them with the root LinearLayout, which getRoot
 * returns. If any child is absent, bind throws instead of returning a partly filled binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.view.utilities.ImsSpinner;

public final class FragmentSnoozeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dateTimeRow;

  @NonNull
  public final ImsSpinner durationSpinner;

  @NonNull
  public final EditText startDate;

  @NonNull
  public final EditText startTime;

  private FragmentSnoozeSetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dateTimeRow, @NonNull ImsSpinner durationSpinner,
      @NonNull EditText startDate, @NonNull EditText startTime) {
    this.rootView = rootView;
    this.dateTimeRow = dateTimeRow;
    this.durationSpinner = durationSpinner;
    this.startDate = startDate;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSnoozeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and laid out without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnoozeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, because inflating with attach
    // set to true would return the parent instead of the layout root, and bind needs the root
    // itself.
    View root = inflater.inflate(R.layout.fragment_snooze_set, parent, false);
    // When attachToParent is true, a non-null parent is required, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnoozeSetBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so a break leaves the block with id naming
    // the first view that was not found; only the full success path returns from inside.
    missingId: {
      id = R.id.dateTimeRow;
      LinearLayout dateTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeRow == null) {
        break missingId;
      }

      id = R.id.duration_spinner;
      ImsSpinner durationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (durationSpinner == null) {
        break missingId;
      }

      id = R.id.start_date;
      EditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time;
      EditText startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new FragmentSnoozeSetBinding((LinearLayout) rootView, dateTimeRow, durationSpinner,
          startDate, startTime);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
