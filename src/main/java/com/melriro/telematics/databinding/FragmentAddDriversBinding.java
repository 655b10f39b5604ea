/*
 * Gives typed access to the views of the fragment_add_drivers layout. The inflate overloads
 * inflate the layout and pass its root to bind. bind finds each required child beneath the
 * LinearLayout root and, if any is absent, throws a NullPointerException naming the first missing
 * id.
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
import com.melriro.telematics.views.ImsSearchView;

public final class FragmentAddDriversBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants by id rather than taken from the root, so it is a separate
   * LinearLayout from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final RecyclerView driversList;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * bind requires the child with the search_view id to be an ImsSearchView; a view of another
   * class there throws ClassCastException.
   */
  @NonNull
  public final ImsSearchView searchView;

  private FragmentAddDriversBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataContainer, @NonNull RecyclerView driversList,
      @NonNull TextView errorMessage, @NonNull ProgressBar progressBar,
      @NonNull ImsSearchView searchView) {
    this.rootView = rootView;
    this.dataContainer = dataContainer;
    this.driversList = driversList;
    this.errorMessage = errorMessage;
    this.progressBar = progressBar;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDriversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, since that would return parent and not the new root. parent
    // must be non-null if attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_drivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDriversBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.data_container;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.drivers_list;
      RecyclerView driversList = ViewBindings.findChildViewById(rootView, id);
      if (driversList == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      // This is the last check, so reaching the constructor below means all five children were
      // found.
      ImsSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new FragmentAddDriversBinding((LinearLayout) rootView, dataContainer, driversList,
          errorMessage, progressBar, searchView);
    }
    // id is the one whose lookup failed, turned into its full package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
