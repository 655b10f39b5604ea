/*
 * Binds the edit_bottom_fragment layout, a ConstraintLayout holding a sheet handle, two InfoView
 * instances, a text input field with its container, an info container, a progress bar and a save
 * button. Instances come only from bind, called directly or through inflate. bind resolves all
 * eight children by id against the root and throws on the first absent one, so every public field
 * of a returned binding is non-null.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class EditBottomFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomSheetHandle;

  /**
   * Same InfoView type as info below; the two are told apart only by their layout ids,
   * data_invalid and info.
   */
  @NonNull
  public final InfoView dataInvalid;

  @NonNull
  public final TextInputLayout firstNameContainer;

  /**
   * Looked up from the root like every other field, not through firstNameContainer, so it is found
   * wherever it sits beneath the root.
   */
  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final InfoView info;

  @NonNull
  public final LinearLayoutCompat infoContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button saveButton;

  /**
   * Private, and the fields it sets are final, so the set of views is fixed for the binding's
   * life.
   */
  private EditBottomFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomSheetHandle, @NonNull InfoView dataInvalid,
      @NonNull TextInputLayout firstNameContainer, @NonNull TextInputEditText firstNameEt,
      @NonNull InfoView info, @NonNull LinearLayoutCompat infoContainer,
      @NonNull ProgressBar progressBar, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.dataInvalid = dataInvalid;
    this.firstNameContainer = firstNameContainer;
    this.firstNameEt = firstNameEt;
    this.info = info;
    this.infoContainer = infoContainer;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditBottomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditBottomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself; parent only shapes the layout params. addView
    // attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.edit_bottom_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditBottomFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, leaving id set to that view's id
      // for the message below. If only save_button is missing, seven lookups succeed before the
      // break.
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.data_invalid;
      InfoView dataInvalid = ViewBindings.findChildViewById(rootView, id);
      if (dataInvalid == null) {
        break missingId;
      }

      id = R.id.first_name_container;
      TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.first_name_et;
      TextInputEditText firstNameEt = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEt == null) {
        break missingId;
      }

      id = R.id.info;
      InfoView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayoutCompat infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new EditBottomFragmentBinding((ConstraintLayout) rootView, bottomSheetHandle,
          dataInvalid, firstNameContainer, firstNameEt, info, infoContainer, progressBar,
          saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
