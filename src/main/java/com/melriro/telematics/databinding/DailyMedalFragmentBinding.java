/*
 * Binds the daily_medal_fragment layout, a ConstraintLayout holding an ErrorWithRetryView, a
 * RecyclerView and a ProgressBar, to typed fields. Either inflate overload inflates the layout
 * without letting the inflater attach it, optionally adds it to the parent, and passes the root to
 * bind. bind finds the three children by id in turn and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException with the missing view's resource name.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.base.view.ErrorWithRetryView;

public final class DailyMedalFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ErrorWithRetryView errorContainer;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar progressBar;

  private DailyMedalFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorWithRetryView errorContainer, @NonNull RecyclerView listView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.listView = listView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyMedalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException from addView.
   */
  @NonNull
  public static DailyMedalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.daily_medal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyMedalFragmentBinding bind(@NonNull View rootView) {
    // id keeps the lookup in progress. If progressBar alone is missing, errorContainer and
    // listView are found, the break leaves id at R.id.progressBar, and that name goes into the
    // exception.
    int id;
    missingId: {
      id = R.id.errorContainer;
      ErrorWithRetryView errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DailyMedalFragmentBinding((ConstraintLayout) rootView, errorContainer, listView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
