/*
 * Holds typed references to the views of the forgot-password layout, so calling code can reach
 * them without its own id lookups. The inflate overloads build the view tree from
 * R.layout.fragment_forgot_password and pass it to bind. bind looks up every required child by id
 * and either returns a fully populated instance or throws, naming the first id it could not find.
 * Every reference is final, so an instance stays tied to one view tree for its whole life.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final TextInputLayout emailAddressContainer;

  @NonNull
  public final TextInputEditText emailAddressEt;

  @NonNull
  public final InfoView emailInvalid;

  /**
   * Not a separate child: bind assigns the root view itself here, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final ScrollView forgotPassword;

  @NonNull
  public final Button forgotPasswordHaveCode;

  @NonNull
  public final ProgressBar forgotPasswordLoading;

  @NonNull
  public final InfoView genericError;

  @NonNull
  public final Button sendCodeBtn;

  @NonNull
  public final TextView topContent;

  /**
   * Refers to the stub itself; once ViewStub.inflate replaces the stub in the hierarchy, this
   * reference no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub viewstubNoConnection;

  private FragmentForgotPasswordBinding(@NonNull ScrollView rootScrollView,
      @NonNull TextInputLayout emailAddressContainer, @NonNull TextInputEditText emailAddressEt,
      @NonNull InfoView emailInvalid, @NonNull ScrollView forgotPassword,
      @NonNull Button forgotPasswordHaveCode, @NonNull ProgressBar forgotPasswordLoading,
      @NonNull InfoView genericError, @NonNull Button sendCodeBtn, @NonNull TextView topContent,
      @NonNull ViewStub viewstubNoConnection) {
    this.rootScrollView = rootScrollView;
    this.emailAddressContainer = emailAddressContainer;
    this.emailAddressEt = emailAddressEt;
    this.emailInvalid = emailInvalid;
    this.forgotPassword = forgotPassword;
    this.forgotPasswordHaveCode = forgotPasswordHaveCode;
    this.forgotPasswordLoading = forgotPasswordLoading;
    this.genericError = genericError;
    this.sendCodeBtn = sendCodeBtn;
    this.topContent = topContent;
    this.viewstubNoConnection = viewstubNoConnection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it; attaching is left
    // to the next step so the inflater returns the layout's own top view, which bind expects as
    // its root.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves this block with id still holding the lookup that failed; reaching the
    // return means every view was found.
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

      // The root is cast rather than looked up, so a root that is not a ScrollView fails here with
      // a ClassCastException before the remaining ids are checked.
      ScrollView forgotPassword = (ScrollView) rootView;

      id = R.id.forgot_password_have_code;
      Button forgotPasswordHaveCode = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordHaveCode == null) {
        break missingId;
      }

      id = R.id.forgot_password_loading;
      ProgressBar forgotPasswordLoading = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLoading == null) {
        break missingId;
      }

      id = R.id.generic_error;
      InfoView genericError = ViewBindings.findChildViewById(rootView, id);
      if (genericError == null) {
        break missingId;
      }

      id = R.id.send_code_btn;
      Button sendCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeBtn == null) {
        break missingId;
      }

      id = R.id.top_content;
      TextView topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.viewstub_no_connection;
      ViewStub viewstubNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (viewstubNoConnection == null) {
        break missingId;
      }

      return new FragmentForgotPasswordBinding((ScrollView) rootView, emailAddressContainer,
          emailAddressEt, emailInvalid, forgotPassword, forgotPasswordHaveCode,
          forgotPasswordLoading, genericError, sendCodeBtn, topContent, viewstubNoConnection);
    }
    // Turns the numeric id into its resource name for the message; for example, if the first seven
    // lookups succeed and send_code_btn is absent, the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
