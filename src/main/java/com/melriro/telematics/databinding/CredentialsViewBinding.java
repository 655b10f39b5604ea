/*
 * Binds the views of the credentials_view layout to typed fields, so callers can reach the email,
 * password, confirm-password and code inputs, their InfoView messages, the password criteria
 * RecyclerView, the title and the completion button without doing their own lookups. Either
 * inflate overload inflates the layout and hands its root to bind. bind looks up every child by id
 * and builds the binding only once all of them are found. A missing child stops bind with a
 * NullPointerException that names that id. The fields are final, so a binding stays tied to the
 * one view tree it was built from.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class CredentialsViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot. bind casts the view it is given to
   * ConstraintLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once by the constructor from a non-null lookup in
   * bind, so none of them is null on a binding that bind returned.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextInputLayout codeContainer;

  @NonNull
  public final TextInputEditText codeEt;

  @NonNull
  public final InfoView codeInvalid;

  @NonNull
  public final Button completeActivateBtn;

  @NonNull
  public final TextInputLayout confirmPasswordContainer;

  @NonNull
  public final TextInputEditText confirmPasswordEt;

  @NonNull
  public final InfoView confirmPasswordInvalid;

  @NonNull
  public final TextInputLayout createPasswordContainer;

  @NonNull
  public final TextInputEditText createPasswordEt;

  @NonNull
  public final TextInputLayout emailAddressContainer;

  @NonNull
  public final TextInputEditText emailAddressEt;

  @NonNull
  public final InfoView emailInvalid;

  @NonNull
  public final InfoView genericError;

  @NonNull
  public final Barrier passwordBarrier;

  @NonNull
  public final RecyclerView passwordCriteriaList;

  @NonNull
  public final InfoView passwordInfo;

  @NonNull
  public final InfoView passwordInvalid;

  @NonNull
  public final InfoView passwordValid;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance, and every argument has been checked for
   * null before it gets here.
   */
  private CredentialsViewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextInputLayout codeContainer, @NonNull TextInputEditText codeEt,
      @NonNull InfoView codeInvalid, @NonNull Button completeActivateBtn,
      @NonNull TextInputLayout confirmPasswordContainer, @NonNull TextInputEditText confirmPasswordEt,
      @NonNull InfoView confirmPasswordInvalid, @NonNull TextInputLayout createPasswordContainer,
      @NonNull TextInputEditText createPasswordEt, @NonNull TextInputLayout emailAddressContainer,
      @NonNull TextInputEditText emailAddressEt, @NonNull InfoView emailInvalid,
      @NonNull InfoView genericError, @NonNull Barrier passwordBarrier,
      @NonNull RecyclerView passwordCriteriaList, @NonNull InfoView passwordInfo,
      @NonNull InfoView passwordInvalid, @NonNull InfoView passwordValid, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.codeContainer = codeContainer;
    this.codeEt = codeEt;
    this.codeInvalid = codeInvalid;
    this.completeActivateBtn = completeActivateBtn;
    this.confirmPasswordContainer = confirmPasswordContainer;
    this.confirmPasswordEt = confirmPasswordEt;
    this.confirmPasswordInvalid = confirmPasswordInvalid;
    this.createPasswordContainer = createPasswordContainer;
    this.createPasswordEt = createPasswordEt;
    this.emailAddressContainer = emailAddressContainer;
    this.emailAddressEt = emailAddressEt;
    this.emailInvalid = emailInvalid;
    this.genericError = genericError;
    this.passwordBarrier = passwordBarrier;
    this.passwordCriteriaList = passwordCriteriaList;
    this.passwordInfo = passwordInfo;
    this.passwordInvalid = passwordInvalid;
    this.passwordValid = passwordValid;
    this.title = title;
  }

  /**
   * Returns the same view object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static CredentialsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root; a null parent then throws NullPointerException.
   */
  @NonNull
  public static CredentialsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the inflater only uses parent to build layout params for the root;
    // attaching, if wanted, is done explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.credentials_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and stops at the first one that
   * is missing by breaking out of the labeled block. That order decides which id the exception
   * reports when several views are absent.
   */
  @NonNull
  public static CredentialsViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.code_container;
      TextInputLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.code_et;
      TextInputEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.code_invalid;
      InfoView codeInvalid = ViewBindings.findChildViewById(rootView, id);
      if (codeInvalid == null) {
        break missingId;
      }

      id = R.id.complete_activate_btn;
      Button completeActivateBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeActivateBtn == null) {
        break missingId;
      }

      id = R.id.confirm_password_container;
      TextInputLayout confirmPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordContainer == null) {
        break missingId;
      }

      id = R.id.confirm_password_et;
      TextInputEditText confirmPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEt == null) {
        break missingId;
      }

      id = R.id.confirm_password_invalid;
      InfoView confirmPasswordInvalid = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInvalid == null) {
        break missingId;
      }

      id = R.id.create_password_container;
      TextInputLayout createPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordContainer == null) {
        break missingId;
      }

      id = R.id.create_password_et;
      TextInputEditText createPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordEt == null) {
        break missingId;
      }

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

      id = R.id.generic_error;
      InfoView genericError = ViewBindings.findChildViewById(rootView, id);
      if (genericError == null) {
        break missingId;
      }

      id = R.id.password_barrier;
      Barrier passwordBarrier = ViewBindings.findChildViewById(rootView, id);
      if (passwordBarrier == null) {
        break missingId;
      }

      id = R.id.password_criteria_list;
      RecyclerView passwordCriteriaList = ViewBindings.findChildViewById(rootView, id);
      if (passwordCriteriaList == null) {
        break missingId;
      }

      id = R.id.password_info;
      InfoView passwordInfo = ViewBindings.findChildViewById(rootView, id);
      if (passwordInfo == null) {
        break missingId;
      }

      id = R.id.password_invalid;
      InfoView passwordInvalid = ViewBindings.findChildViewById(rootView, id);
      if (passwordInvalid == null) {
        break missingId;
      }

      id = R.id.password_valid;
      InfoView passwordValid = ViewBindings.findChildViewById(rootView, id);
      if (passwordValid == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views. The root cast happens last, so a
      // wrong root type is reported only after every child id was found.
      return new CredentialsViewBinding((ConstraintLayout) rootView, barrier, codeContainer,
          codeEt, codeInvalid, completeActivateBtn, confirmPasswordContainer, confirmPasswordEt,
          confirmPasswordInvalid, createPasswordContainer, createPasswordEt, emailAddressContainer,
          emailAddressEt, emailInvalid, genericError, passwordBarrier, passwordCriteriaList,
          passwordInfo, passwordInvalid, passwordValid, title);
    }
    // Turns the failing id into its full resource name. For example, if code_et is absent, the
    // lookups for barrier and code_container succeed, id is left at R.id.code_et, and the message
    // ends in a name of the form package:id/code_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
