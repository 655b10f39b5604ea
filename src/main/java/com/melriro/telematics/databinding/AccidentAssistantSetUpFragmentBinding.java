/*
 * Bundles typed references to the eleven child views of the accident_assistant_set_up_fragment
 * layout: title, switch, description, icon, containers, progress bar, scroll view, top bar and
 * separator, and the vehicle RecyclerView. Instances come from inflate or bind, and bind looks
 * each child up by ID in a fixed order. It either returns a complete holder or throws naming the
 * first absent view. No field can be null once an instance exists, because the constructor is
 * private and bind returns only after every lookup succeeds.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class AccidentAssistantSetUpFragmentBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is kept apart from mainContainer, which is a
   * child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView accidentTitle;

  @NonNull
  public final SwitchCompat afnolSwitcher;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * topBar and topSeparator are typed as plain View, so any widget-specific method needs a cast by
   * the caller.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final RecyclerView vehicleList;

  private AccidentAssistantSetUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView accidentTitle, @NonNull SwitchCompat afnolSwitcher,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull LinearLayout infoContainer,
      @NonNull ConstraintLayout mainContainer, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollContainer, @NonNull View topBar, @NonNull View topSeparator,
      @NonNull RecyclerView vehicleList) {
    this.rootView = rootView;
    this.accidentTitle = accidentTitle;
    this.afnolSwitcher = afnolSwitcher;
    this.description = description;
    this.icon = icon;
    this.infoContainer = infoContainer;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.topBar = topBar;
    this.topSeparator = topSeparator;
    this.vehicleList = vehicleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccidentAssistantSetUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccidentAssistantSetUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so root is the layout's own ConstraintLayout; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.accident_assistant_set_up_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccidentAssistantSetUpFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Any break leaves this block with id set to the lookup that failed, skipping the return
    // below.
    missingId: {
      id = R.id.accident_title;
      AppCompatTextView accidentTitle = ViewBindings.findChildViewById(rootView, id);
      if (accidentTitle == null) {
        break missingId;
      }

      id = R.id.afnol_switcher;
      SwitchCompat afnolSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (afnolSwitcher == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // mainContainer is looked up as a child, so it is a different view from rootView even though
      // both are ConstraintLayouts.
      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The ID name topBar is camel case while the others use underscores; the lookup must match
      // the layout's ID exactly.
      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.vehicle_list;
      RecyclerView vehicleList = ViewBindings.findChildViewById(rootView, id);
      if (vehicleList == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast without a check, so a
      // layout whose root is not a ConstraintLayout throws ClassCastException here.
      return new AccidentAssistantSetUpFragmentBinding((ConstraintLayout) rootView, accidentTitle,
          afnolSwitcher, description, icon, infoContainer, mainContainer, progressBar,
          scrollContainer, topBar, topSeparator, vehicleList);
    }
    // For example, if vehicle_list is absent but all the others exist, id holds R.id.vehicle_list
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
