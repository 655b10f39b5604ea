/*
 * Binds the views of the fragment_logbook_filter layout, whose root is a ConstraintLayout, to
 * twenty typed fields. inflate builds the tree from that layout and passes its root to bind. bind
 * looks up each id in a fixed sequence and stops at the first one it cannot find. Only after every
 * lookup succeeds does bind call the private constructor, so every field of a returned binding
 * refers to a view that was present.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentLogbookFilterBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable by callers only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout blockDriver;

  @NonNull
  public final LinearLayout blockVehicle;

  /**
   * Looked up under the layout id bottom_sheet_handle; every other id in this class matches its
   * field name exactly.
   */
  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final LinearLayout driverSection;

  @NonNull
  public final RecyclerView driversList;

  @NonNull
  public final TextView filterByDateRange;

  @NonNull
  public final TextView filterByDriver;

  @NonNull
  public final TextView filterByVehicle;

  /**
   * The from and to date views are separate lookups. Nothing here checks that fromTitle and
   * fromValue sit inside fromDateContainer, only that each exists somewhere under the root.
   */
  @NonNull
  public final ConstraintLayout fromDateContainer;

  @NonNull
  public final TextView fromTitle;

  @NonNull
  public final TextView fromValue;

  @NonNull
  public final LinearLayout rangeSection;

  @NonNull
  public final ConstraintLayout toDateContainer;

  @NonNull
  public final TextView toTitle;

  @NonNull
  public final TextView toValue;

  @NonNull
  public final LinearLayout vehicleSection;

  @NonNull
  public final RecyclerView vehiclesList;

  /**
   * Reachable only from bind. It copies the references into final fields and never validates them.
   */
  private FragmentLogbookFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyButton, @NonNull LinearLayout blockDriver,
      @NonNull LinearLayout blockVehicle, @NonNull ImageView bottomSheetHandle,
      @NonNull ConstraintLayout buttonsContainer, @NonNull Button clearAllButton,
      @NonNull LinearLayout driverSection, @NonNull RecyclerView driversList,
      @NonNull TextView filterByDateRange, @NonNull TextView filterByDriver,
      @NonNull TextView filterByVehicle, @NonNull ConstraintLayout fromDateContainer,
      @NonNull TextView fromTitle, @NonNull TextView fromValue, @NonNull LinearLayout rangeSection,
      @NonNull ConstraintLayout toDateContainer, @NonNull TextView toTitle,
      @NonNull TextView toValue, @NonNull LinearLayout vehicleSection,
      @NonNull RecyclerView vehiclesList) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.blockDriver = blockDriver;
    this.blockVehicle = blockVehicle;
    this.bottomSheetHandle = bottomSheetHandle;
    this.buttonsContainer = buttonsContainer;
    this.clearAllButton = clearAllButton;
    this.driverSection = driverSection;
    this.driversList = driversList;
    this.filterByDateRange = filterByDateRange;
    this.filterByDriver = filterByDriver;
    this.filterByVehicle = filterByVehicle;
    this.fromDateContainer = fromDateContainer;
    this.fromTitle = fromTitle;
    this.fromValue = fromValue;
    this.rangeSection = rangeSection;
    this.toDateContainer = toDateContainer;
    this.toTitle = toTitle;
    this.toValue = toValue;
    this.vehicleSection = vehicleSection;
    this.vehiclesList = vehiclesList;
  }

  /**
   * Returns the view bind was given, typed as ConstraintLayout because bind cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root therefore carries no container-specific
   * layout params until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentLogbookFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation, since the inflater is always
   * told not to attach. When attachToParent is true the root is added to parent directly, which
   * requires parent to be non-null.
   */
  @NonNull
  public static FragmentLogbookFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logbook_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after it has been attached. A missing id thus throws with the root already
    // inside parent.
    return bind(root);
  }

  /**
   * Works on any tree holding all twenty ids, for example one inflated elsewhere, provided the
   * root view is a ConstraintLayout.
   */
  @NonNull
  public static FragmentLogbookFilterBinding bind(@NonNull View rootView) {
    // The first child view that is not found breaks out with its id, which is then reported.
    int id;
    // Leaving this block by break skips the return, so control reaches the throw below only when a
    // lookup came back null. id still holds the failing id at that point.
    missingId: {
      id = R.id.applyButton;
      // A null here means no descendant of rootView has the id. A view of the wrong class is not
      // reported this way but fails on assignment with a ClassCastException.
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.blockDriver;
      LinearLayout blockDriver = ViewBindings.findChildViewById(rootView, id);
      if (blockDriver == null) {
        break missingId;
      }

      id = R.id.blockVehicle;
      LinearLayout blockVehicle = ViewBindings.findChildViewById(rootView, id);
      if (blockVehicle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.clearAllButton;
      Button clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.driverSection;
      LinearLayout driverSection = ViewBindings.findChildViewById(rootView, id);
      if (driverSection == null) {
        break missingId;
      }

      id = R.id.driversList;
      RecyclerView driversList = ViewBindings.findChildViewById(rootView, id);
      if (driversList == null) {
        break missingId;
      }

      // The three filterBy text views are each required. Removing any one from the layout makes
      // bind throw rather than leave that field null.
      id = R.id.filterByDateRange;
      TextView filterByDateRange = ViewBindings.findChildViewById(rootView, id);
      if (filterByDateRange == null) {
        break missingId;
      }

      id = R.id.filterByDriver;
      TextView filterByDriver = ViewBindings.findChildViewById(rootView, id);
      if (filterByDriver == null) {
        break missingId;
      }

      id = R.id.filterByVehicle;
      TextView filterByVehicle = ViewBindings.findChildViewById(rootView, id);
      if (filterByVehicle == null) {
        break missingId;
      }

      id = R.id.fromDateContainer;
      ConstraintLayout fromDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromDateContainer == null) {
        break missingId;
      }

      id = R.id.fromTitle;
      TextView fromTitle = ViewBindings.findChildViewById(rootView, id);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.fromValue;
      TextView fromValue = ViewBindings.findChildViewById(rootView, id);
      if (fromValue == null) {
        break missingId;
      }

      id = R.id.rangeSection;
      LinearLayout rangeSection = ViewBindings.findChildViewById(rootView, id);
      if (rangeSection == null) {
        break missingId;
      }

      id = R.id.toDateContainer;
      ConstraintLayout toDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (toDateContainer == null) {
        break missingId;
      }

      id = R.id.toTitle;
      TextView toTitle = ViewBindings.findChildViewById(rootView, id);
      if (toTitle == null) {
        break missingId;
      }

      id = R.id.toValue;
      TextView toValue = ViewBindings.findChildViewById(rootView, id);
      if (toValue == null) {
        break missingId;
      }

      id = R.id.vehicleSection;
      LinearLayout vehicleSection = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSection == null) {
        break missingId;
      }

      // Last lookup. A layout missing only vehiclesList still runs all nineteen earlier lookups
      // before failing here.
      id = R.id.vehiclesList;
      RecyclerView vehiclesList = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesList == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only once all lookups have succeeded. A root of another
      // type therefore passes every id check and then throws ClassCastException.
      return new FragmentLogbookFilterBinding((ConstraintLayout) rootView, applyButton, blockDriver,
          blockVehicle, bottomSheetHandle, buttonsContainer, clearAllButton, driverSection,
          driversList, filterByDateRange, filterByDriver, filterByVehicle, fromDateContainer,
          fromTitle, fromValue, rangeSection, toDateContainer, toTitle, toValue, vehicleSection,
          vehiclesList);
    }
    // Converts the numeric id into its readable resource name, such as <package>:id/applyButton,
    // for the exception text that follows.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. Its message is the fixed prefix plus
    // the resource name, so only the text, not the type, tells it apart from other null errors.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
