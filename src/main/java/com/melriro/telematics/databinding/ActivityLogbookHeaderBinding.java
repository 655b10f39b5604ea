/*
 * Binds the activity_logbook_header layout, a LinearLayout root with one TextView,
 * logbookHeaderText. inflate builds and optionally attaches the layout before handing its root to
 * bind, which finds the text view by id and throws NullPointerException naming logbook_header_text
 * when it is absent.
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

public final class ActivityLogbookHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logbookHeaderText;

  private ActivityLogbookHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView logbookHeaderText) {
    this.rootView = rootView;
    this.logbookHeaderText = logbookHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogbookHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attaching, so the root has no layout params from a container until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogbookHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_logbook_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attached, the root is already in parent before bind runs; bind only reads from it.
    return bind(root);
  }

  @NonNull
  public static ActivityLogbookHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.logbook_header_text;
      TextView logbookHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (logbookHeaderText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for any root other than a LinearLayout.
      return new ActivityLogbookHeaderBinding((LinearLayout) rootView, logbookHeaderText);
    }
    // With a single lookup, id can only be R.id.logbook_header_text at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
