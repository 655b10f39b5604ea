/*
 * Binds the views of the fragment_logbook layout to typed fields, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up fifteen child views by id in a fixed order and either builds the binding from them or
 * throws for the first id it cannot find. The finished binding exposes those views as final fields
 * and the CoordinatorLayout root through getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.melriro.telematics.R;

public final class FragmentLogbookBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and handed out only through getRoot, the single
   * method ViewBinding requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final LinearLayout emptyFilterResultContainer;

  @NonNull
  public final ImageView emptyFilterResultImage;

  @NonNull
  public final TextView emptyFilterResultText;

  /**
   * Looked up under the layout id error_message; the field name is its camel-case form.
   */
  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final HorizontalScrollView filterContainer;

  @NonNull
  public final LinearLayout listAndFilterContainer;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * Looked up under the layout id log_list_view rather than a camel-case id.
   */
  @NonNull
  public final RecyclerView logListView;

  @NonNull
  public final LinearLayout noTripsContainer;

  @NonNull
  public final ImageView noTripsResultImage;

  @NonNull
  public final TextView noTripsResultText;

  @NonNull
  public final FrameLayout screenContainer;

  @NonNull
  public final Button showExampleButton;

  /**
   * Looked up under the layout id swipe_container.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so a binding exists only after bind has found every view. The constructor just stores
   * the references and checks nothing itself.
   */
  private FragmentLogbookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ChipGroup chipGroup, @NonNull LinearLayout emptyFilterResultContainer,
      @NonNull ImageView emptyFilterResultImage, @NonNull TextView emptyFilterResultText,
      @NonNull TextView errorMessage, @NonNull HorizontalScrollView filterContainer,
      @NonNull LinearLayout listAndFilterContainer, @NonNull FrameLayout listContainer,
      @NonNull RecyclerView logListView, @NonNull LinearLayout noTripsContainer,
      @NonNull ImageView noTripsResultImage, @NonNull TextView noTripsResultText,
      @NonNull FrameLayout screenContainer, @NonNull Button showExampleButton,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.emptyFilterResultContainer = emptyFilterResultContainer;
    this.emptyFilterResultImage = emptyFilterResultImage;
    this.emptyFilterResultText = emptyFilterResultText;
    this.errorMessage = errorMessage;
    this.filterContainer = filterContainer;
    this.listAndFilterContainer = listAndFilterContainer;
    this.listContainer = listContainer;
    this.logListView = logListView;
    this.noTripsContainer = noTripsContainer;
    this.noTripsResultImage = noTripsResultImage;
    this.noTripsResultText = noTripsResultText;
    this.screenContainer = screenContainer;
    this.showExampleButton = showExampleButton;
    this.swipeContainer = swipeContainer;
  }

  /**
   * Returns the exact view that bind received. For a binding made by inflate, that is the top of
   * the fragment_logbook tree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to take layout params from, and the root is
   * attached nowhere. The caller has to add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentLogbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets layout params suited to it; the
   * inflater's own attach flag is always false. When attachToParent is true the root is added by
   * hand, so parent must then be non-null.
   */
  @NonNull
  public static FragmentLogbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added. If an id is missing, the exception is thrown while
    // the root already sits in parent.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, as long as it contains all fifteen ids and
   * its root is a CoordinatorLayout.
   */
  @NonNull
  public static FragmentLogbookBinding bind(@NonNull View rootView) {
    // The first child view that is not found breaks out with its id, which is then reported.
    int id;
    // Ids are tried in the order below, so when several are absent only the first is reported. For
    // example, with chipGroup and swipe_container both missing, the message names chipGroup.
    missingId: {
      id = R.id.chipGroup;
      // findChildViewById returns null when no descendant of the root has the id. Its result is
      // assigned to the declared type without a check, so a view of another class under this id
      // fails with a ClassCastException instead of reaching the missing-id path.
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.emptyFilterResultContainer;
      LinearLayout emptyFilterResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilterResultContainer == null) {
        break missingId;
      }

      id = R.id.emptyFilterResultImage;
      ImageView emptyFilterResultImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilterResultImage == null) {
        break missingId;
      }

      id = R.id.emptyFilterResultText;
      TextView emptyFilterResultText = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilterResultText == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      HorizontalScrollView filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.listAndFilterContainer;
      LinearLayout listAndFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (listAndFilterContainer == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.log_list_view;
      RecyclerView logListView = ViewBindings.findChildViewById(rootView, id);
      if (logListView == null) {
        break missingId;
      }

      id = R.id.noTripsContainer;
      LinearLayout noTripsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noTripsContainer == null) {
        break missingId;
      }

      id = R.id.noTripsResultImage;
      ImageView noTripsResultImage = ViewBindings.findChildViewById(rootView, id);
      if (noTripsResultImage == null) {
        break missingId;
      }

      id = R.id.noTripsResultText;
      TextView noTripsResultText = ViewBindings.findChildViewById(rootView, id);
      if (noTripsResultText == null) {
        break missingId;
      }

      id = R.id.screenContainer;
      FrameLayout screenContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenContainer == null) {
        break missingId;
      }

      id = R.id.showExampleButton;
      Button showExampleButton = ViewBindings.findChildViewById(rootView, id);
      if (showExampleButton == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast only here, after all fifteen lookups. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException even when every child was found.
      return new FragmentLogbookBinding((CoordinatorLayout) rootView, chipGroup,
          emptyFilterResultContainer, emptyFilterResultImage, emptyFilterResultText, errorMessage,
          filterContainer, listAndFilterContainer, listContainer, logListView, noTripsContainer,
          noTripsResultImage, noTripsResultText, screenContainer, showExampleButton,
          swipeContainer);
    }
    // getResourceName turns the failed id into its full package:type/entry name. The message then
    // reads like "Missing required view with ID: <package>:id/chipGroup", which points straight at
    // the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
