/*
 * Binds the ivites_section layout, a ConstraintLayout root that holds one RecyclerView with id
 * invites_list_view. inflate creates the layout and ends in bind. bind finds the list, or throws a
 * NullPointerException whose message gives the missing id's resource name.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IvitesSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding sets no adapter or layout manager on this list.
   */
  @NonNull
  public final RecyclerView invitesListView;

  private IvitesSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView invitesListView) {
    this.rootView = rootView;
    this.invitesListView = invitesListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IvitesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IvitesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is returned rather than the parent. Attaching
    // then happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ivites_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IvitesSectionBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.invites_list_view;
      RecyclerView invitesListView = ViewBindings.findChildViewById(rootView, id);
      if (invitesListView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type throws ClassCastException, and
      // only after the list lookup has succeeded.
      return new IvitesSectionBinding((ConstraintLayout) rootView, invitesListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
