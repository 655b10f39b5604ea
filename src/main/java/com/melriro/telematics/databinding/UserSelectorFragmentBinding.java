/*
 * Binds the user selector layout to typed fields under a ConstraintLayout root. The fields are
 * title and body texts, a handle image, cancel and change-driver buttons, a progress bar, an
 * InfoView under the id errorMessage, and a RecyclerView. inflate builds the layout and passes its
 * root to bind. bind resolves the eight children in a fixed order and throws a
 * NullPointerException naming the first absent one. Otherwise it passes them to the private
 * constructor, and they stay fixed for the life of the binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class UserSelectorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar changeButtonProgress;

  @NonNull
  public final Button changeDriverButton;

  @NonNull
  public final InfoView errorMessage;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The binding sets neither an adapter nor a layout manager on this RecyclerView; the caller
   * provides both.
   */
  @NonNull
  public final RecyclerView vehiclesList;

  /**
   * Private, so instances exist only after bind has found all eight views, which keeps every field
   * non-null.
   */
  private UserSelectorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bodyText, @NonNull ImageView bottomSheetHandle,
      @NonNull Button cancelButton, @NonNull ProgressBar changeButtonProgress,
      @NonNull Button changeDriverButton, @NonNull InfoView errorMessage,
      @NonNull AppCompatTextView titleText, @NonNull RecyclerView vehiclesList) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.bottomSheetHandle = bottomSheetHandle;
    this.cancelButton = cancelButton;
    this.changeButtonProgress = changeButtonProgress;
    this.changeDriverButton = changeDriverButton;
    this.errorMessage = errorMessage;
    this.titleText = titleText;
    this.vehiclesList = vehiclesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root proper LayoutParams while still
    // returning the root itself, which bind needs; the optional attach follows.
    View root = inflater.inflate(R.layout.user_selector_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectorFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that yields null breaks out of this labeled block, skipping the return, with id
    // still naming that view.
    missingId: {
      // Lookups run in this order, so when several ids are missing only the earliest, here
      // starting with bodyText, appears in the message.
      id = R.id.bodyText;
      AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // Snake_case ids become camelCase fields, as bottom_sheet_handle becomes bottomSheetHandle,
      // so renaming an id in the layout renames the field.
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.changeButtonProgress;
      ProgressBar changeButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (changeButtonProgress == null) {
        break missingId;
      }

      id = R.id.changeDriverButton;
      Button changeDriverButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDriverButton == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      // The result is assigned to InfoView without a check, so a different view class at this id
      // throws ClassCastException rather than returning null.
      InfoView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vehiclesList;
      RecyclerView vehiclesList = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesList == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root cast throws ClassCastException
      // unless the layout's top element is a ConstraintLayout.
      return new UserSelectorFragmentBinding((ConstraintLayout) rootView, bodyText,
          bottomSheetHandle, cancelButton, changeButtonProgress, changeDriverButton, errorMessage,
          titleText, vehiclesList);
    }
    // The message includes the qualified resource name of the id that failed, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
