/*
 * Binds the invite-guest form layout to typed fields. The form has text inputs for first name,
 * last name, email and phone, each paired with a container and an InfoView for invalid input, plus
 * a generic error view, a progress bar, a send button, a top bar and a vehicle list. inflate
 * builds the layout unattached and passes its root to bind. bind looks up each required child in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. The root
 * ConstraintLayout is stored twice: in the private root field returned by getRoot, and in the
 * public rootView field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class FragmentInviteGuestBinding implements ViewBinding {
  /**
   * Backs getRoot. It is named root because rootView is already taken by the public field below,
   * and both hold the same object.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextInputLayout emailAddressContainer;

  @NonNull
  public final TextInputEditText emailAddressEt;

  @NonNull
  public final InfoView emailInvalid;

  @NonNull
  public final TextInputLayout firstNameContainer;

  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final InfoView firstNameInvalid;

  @NonNull
  public final InfoView genericError;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextInputLayout lastNameContainer;

  @NonNull
  public final TextInputEditText lastNameEt;

  @NonNull
  public final InfoView lastNameInvalid;

  @NonNull
  public final TextInputLayout phoneNumberContainer;

  @NonNull
  public final TextInputEditText phoneNumberEt;

  @NonNull
  public final InfoView phoneNumberInvalid;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set from the same cast of the root as the root field, so callers reach the root through either
   * this field or getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button sendButton;

  /**
   * Declared as a plain View, so the layout may use any view class for this id without breaking
   * the lookup.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final LinearLayout userDataContainer;

  @NonNull
  public final RecyclerView vehicleListView;

  @NonNull
  public final TextView vehicleTitle;

  /**
   * Parameters follow the field order, with the root first and rootView placed between progressBar
   * and sendButton. bind passes the root cast twice, once in each of those two positions.
   */
  private FragmentInviteGuestBinding(@NonNull ConstraintLayout root,
      @NonNull TextInputLayout emailAddressContainer, @NonNull TextInputEditText emailAddressEt,
      @NonNull InfoView emailInvalid, @NonNull TextInputLayout firstNameContainer,
      @NonNull TextInputEditText firstNameEt, @NonNull InfoView firstNameInvalid,
      @NonNull InfoView genericError, @NonNull TextView infoTitle,
      @NonNull TextInputLayout lastNameContainer, @NonNull TextInputEditText lastNameEt,
      @NonNull InfoView lastNameInvalid, @NonNull TextInputLayout phoneNumberContainer,
      @NonNull TextInputEditText phoneNumberEt, @NonNull InfoView phoneNumberInvalid,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout rootView,
      @NonNull Button sendButton, @NonNull View topBar, @NonNull LinearLayout userDataContainer,
      @NonNull RecyclerView vehicleListView, @NonNull TextView vehicleTitle) {
    this.root = root;
    this.emailAddressContainer = emailAddressContainer;
    this.emailAddressEt = emailAddressEt;
    this.emailInvalid = emailInvalid;
    this.firstNameContainer = firstNameContainer;
    this.firstNameEt = firstNameEt;
    this.firstNameInvalid = firstNameInvalid;
    this.genericError = genericError;
    this.infoTitle = infoTitle;
    this.lastNameContainer = lastNameContainer;
    this.lastNameEt = lastNameEt;
    this.lastNameInvalid = lastNameInvalid;
    this.phoneNumberContainer = phoneNumberContainer;
    this.phoneNumberEt = phoneNumberEt;
    this.phoneNumberInvalid = phoneNumberInvalid;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.topBar = topBar;
    this.userDataContainer = userDataContainer;
    this.vehicleListView = vehicleListView;
    this.vehicleTitle = vehicleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentInviteGuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so its return value is the layout root that bind needs.
    // If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_invite_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteGuestBinding bind(@NonNull View rootView) {
    int id;
    // Each of the 21 lookups in this block breaks out as soon as one returns null, leaving id set
    // to that view's id for the error path after the block. The trailing underscore on rootView_
    // is needed because the method parameter already uses the name rootView.
    missingId: {
      id = R.id.email_address_container;
      TextInputLayout emailAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressContainer == null) {
        break missingId;
      }

      id = R.id.email_address_et;
      TextInputEditText emailAddressEt = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressEt == null) {
        break missingId;
      }

      id = R.id.email_invalid;
      InfoView emailInvalid = ViewBindings.findChildViewById(rootView, id);
      if (emailInvalid == null) {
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

      id = R.id.first_name_invalid;
      InfoView firstNameInvalid = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInvalid == null) {
        break missingId;
      }

      id = R.id.generic_error;
      InfoView genericError = ViewBindings.findChildViewById(rootView, id);
      if (genericError == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.last_name_container;
      TextInputLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.last_name_et;
      TextInputEditText lastNameEt = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEt == null) {
        break missingId;
      }

      id = R.id.last_name_invalid;
      InfoView lastNameInvalid = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInvalid == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      TextInputLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_et;
      TextInputEditText phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.phone_number_invalid;
      InfoView phoneNumberInvalid = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInvalid == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting the root happens after the progress bar lookup and before the send button lookup.
      // A missing earlier view is therefore reported before a root of the wrong type, and a root
      // of the wrong type fails before any later view is checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.user_data_container;
      LinearLayout userDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (userDataContainer == null) {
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

      // The first argument and rootView_ come from two casts of the same View, so the root and
      // rootView fields end up referring to one object.
      return new FragmentInviteGuestBinding((ConstraintLayout) rootView, emailAddressContainer,
          emailAddressEt, emailInvalid, firstNameContainer, firstNameEt, firstNameInvalid,
          genericError, infoTitle, lastNameContainer, lastNameEt, lastNameInvalid,
          phoneNumberContainer, phoneNumberEt, phoneNumberInvalid, progressBar, rootView_,
          sendButton, topBar, userDataContainer, vehicleListView, vehicleTitle);
    }
    // Reached only through a break. For example, if the send button is absent, this produces
    // "Missing required view with ID: com.melriro.telematics:id/send_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
