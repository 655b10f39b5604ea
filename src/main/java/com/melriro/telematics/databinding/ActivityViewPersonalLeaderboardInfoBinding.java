/*
 * Gives typed access to the views of the activity_view_personal_leaderboard_info layout, whose
 * root is a LinearLayout holding an error text, a members RecyclerView and a progress bar. Both
 * inflate overloads end in bind, which finds each child by id and then either builds the instance
 * through the private constructor or throws, naming the first view it could not find. Instances
 * hold no state beyond these final view references.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ActivityViewPersonalLeaderboardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RecyclerView membersRecycler;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityViewPersonalLeaderboardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorMessage, @NonNull RecyclerView membersRecycler,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.membersRecycler = membersRecycler;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPersonalLeaderboardInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPersonalLeaderboardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand below means bind receives the layout
    // root itself rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_view_personal_leaderboard_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPersonalLeaderboardInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.members_recycler;
      RecyclerView membersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (membersRecycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityViewPersonalLeaderboardInfoBinding((LinearLayout) rootView, errorMessage,
          membersRecycler, progressBar);
    }
    // If both members_recycler and progress_bar are absent, id still holds members_recycler at
    // this point, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
