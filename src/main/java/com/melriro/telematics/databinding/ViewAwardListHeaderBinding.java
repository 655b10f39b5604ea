/*
 * Wraps view_award_list_header, a LinearLayout root with one required title TextView. inflate
 * inflates without attaching, adds the view to the parent on request, and calls bind. bind finds
 * award_list_header_title under the root or throws a NullPointerException carrying that resource
 * name.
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

public final class ViewAwardListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The year-header binding looks up the same id, award_list_header_title, but each binding
   * searches only beneath its own root.
   */
  @NonNull
  public final TextView awardListHeaderTitle;

  @NonNull
  public static ViewAwardListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAwardListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_award_list_header, parent, false);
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

  private ViewAwardListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView awardListHeaderTitle) {
    this.rootView = rootView;
    this.awardListHeaderTitle = awardListHeaderTitle;
  }

  @NonNull
  public static ViewAwardListHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.award_list_header_title;
      TextView awardListHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (awardListHeaderTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout must match the layout's top element, or it throws
      // ClassCastException.
      return new ViewAwardListHeaderBinding((LinearLayout) rootView, awardListHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
