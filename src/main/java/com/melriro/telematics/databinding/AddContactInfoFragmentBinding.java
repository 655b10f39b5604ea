/*
 * Gives typed access to the add_contact_info_fragment layout, whose ConstraintLayout root holds a
 * NestedScrollView, an AddContactInfoView, a progress bar and a plain View found by the id topBar.
 * Either inflate overload feeds bind, which looks up the four children in a fixed order and builds
 * the instance only if all are present. The first absent child ends the lookups with a
 * NullPointerException that names it.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.fnol.presenter.AddContactInfoView;

public final class AddContactInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView addContactScrollView;

  @NonNull
  public final AddContactInfoView addContactView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View topBar;

  private AddContactInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView addContactScrollView, @NonNull AddContactInfoView addContactView,
      @NonNull ProgressBar progressBar, @NonNull View topBar) {
    this.rootView = rootView;
    this.addContactScrollView = addContactScrollView;
    this.addContactView = addContactView;
    this.progressBar = progressBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddContactInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddContactInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching here lets it supply layout params while bind still
    // receives the inflated root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.add_contact_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddContactInfoFragmentBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.add_contact_scroll_view;
      NestedScrollView addContactScrollView = ViewBindings.findChildViewById(rootView, id);
      if (addContactScrollView == null) {
        break missingId;
      }

      id = R.id.add_contact_view;
      // The lookup result is assigned to this custom type without a check, so a view of another
      // class under this id fails with ClassCastException.
      AddContactInfoView addContactView = ViewBindings.findChildViewById(rootView, id);
      if (addContactView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new AddContactInfoFragmentBinding((ConstraintLayout) rootView, addContactScrollView,
          addContactView, progressBar, topBar);
    }
    // Lookups run in the order above, so if progress_bar and topBar are both absent, only
    // progress_bar is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
