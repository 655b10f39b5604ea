/*
 * Binds the fragment_remove_guest layout to typed references: an InfoView for errors, a progress
 * bar, a remove button, a top bar, a vehicle RecyclerView and a title. The inflate overloads
 * create the tree and pass its root to bind. bind resolves each child by id in a fixed order and
 * either builds the binding with all six references or throws naming the first id it could not
 * find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class FragmentRemoveGuestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final InfoView genericError;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final View topBar;

  @NonNull
  public final RecyclerView vehicleListView;

  @NonNull
  public final TextView vehicleTitle;

  private FragmentRemoveGuestBinding(@NonNull ConstraintLayout root,
      @NonNull InfoView genericError, @NonNull ProgressBar progressBar,
      @NonNull Button removeButton, @NonNull View topBar, @NonNull RecyclerView vehicleListView,
      @NonNull TextView vehicleTitle) {
    this.root = root;
    this.genericError = genericError;
    this.progressBar = progressBar;
    this.removeButton = removeButton;
    this.topBar = topBar;
    this.vehicleListView = vehicleListView;
    this.vehicleTitle = vehicleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentRemoveGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root for bind, while parent
    // still shapes its layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_remove_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveGuestBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the first missing id. If both
    // progress_bar and vehicle_title are absent, progress_bar is reported because it is looked up
    // first.
    int id;
    missingId: {
      id = R.id.generic_error;
      InfoView genericError = ViewBindings.findChildViewById(rootView, id);
      if (genericError == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remove_button;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.vehicle_list_view;
      RecyclerView vehicleListView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListView == null) {
        break missingId;
      }

      id = R.id.vehicle_title;
      TextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null.
      return new FragmentRemoveGuestBinding((ConstraintLayout) rootView, genericError, progressBar,
          removeButton, topBar, vehicleListView, vehicleTitle);
    }
    // getResourceName gives the readable package:type/name form of the id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
