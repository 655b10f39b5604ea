/*
 * Binds the fragment_snooze_scheduled layout to typed references for a cancel button and three
 * text views for the start, end and status of a scheduled snooze. inflate builds the tree and
 * hands its root to bind. bind resolves the four children by id in a fixed order and returns a
 * binding with all of them, or throws naming the first id not found.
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

public final class FragmentSnoozeScheduledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button snoozeCancelBtn;

  @NonNull
  public final TextView snoozeScheduledEnd;

  @NonNull
  public final TextView snoozeScheduledStart;

  @NonNull
  public final TextView snoozeScheduledStatus;

  private FragmentSnoozeScheduledBinding(@NonNull LinearLayout root,
      @NonNull Button snoozeCancelBtn, @NonNull TextView snoozeScheduledEnd,
      @NonNull TextView snoozeScheduledStart, @NonNull TextView snoozeScheduledStatus) {
    this.root = root;
    this.snoozeCancelBtn = snoozeCancelBtn;
    this.snoozeScheduledEnd = snoozeScheduledEnd;
    this.snoozeScheduledStart = snoozeScheduledStart;
    this.snoozeScheduledStatus = snoozeScheduledStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSnoozeScheduledBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnoozeScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root, which bind searches,
    // while parent still sets its layout params.
    View root = inflater.inflate(R.layout.fragment_snooze_scheduled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnoozeScheduledBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break it is the id of the first missing view.
    // With only snooze_scheduled_status absent, the message names that id.
    int id;
    missingId: {
      id = R.id.snooze_cancel_btn;
      Button snoozeCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (snoozeCancelBtn == null) {
        break missingId;
      }

      id = R.id.snooze_scheduled_end;
      TextView snoozeScheduledEnd = ViewBindings.findChildViewById(rootView, id);
      if (snoozeScheduledEnd == null) {
        break missingId;
      }

      id = R.id.snooze_scheduled_start;
      TextView snoozeScheduledStart = ViewBindings.findChildViewById(rootView, id);
      if (snoozeScheduledStart == null) {
        break missingId;
      }

      id = R.id.snooze_scheduled_status;
      TextView snoozeScheduledStatus = ViewBindings.findChildViewById(rootView, id);
      if (snoozeScheduledStatus == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new FragmentSnoozeScheduledBinding((LinearLayout) rootView, snoozeCancelBtn,
          snoozeScheduledEnd, snoozeScheduledStart, snoozeScheduledStatus);
    }
    // getResourceName turns the numeric id into its readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
