/*
 * Binds the fragment_reauthentication layout to typed references for its login and password fields
 * and their containers, the authenticate and sign-out buttons, a progress bar, text views, an
 * InfoView and a ViewStub. inflate builds the tree and hands its root to bind. bind resolves all
 * twelve children by id in a fixed order and stores them in final fields, or throws naming the
 * first id it could not find. The returned object never changes its references afterwards, so a
 * caller that rebuilds the view tree must inflate or bind again.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class FragmentReauthenticationBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts rootView to LinearLayout, so the layout's top-level element must
   * be one.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout activateAccountAlreadyHaveButton;

  @NonNull
  public final TextInputLayout emailAddressContainer;

  @NonNull
  public final InfoView infoView;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final Button reauthenticationBtnAuthenticate;

  @NonNull
  public final ProgressBar reauthenticationPbSignOut;

  @NonNull
  public final TextView reauthenticationTvForgotpassword;

  /**
   * The login field is bound as a plain EditText while the password field below is a
   * TextInputEditText, so only the password field exposes TextInputEditText methods through this
   * binding.
   */
  @NonNull
  public final EditText reauthenticationTvLogin;

  @NonNull
  public final TextInputEditText reauthenticationTvPassword;

  @NonNull
  public final Button reauthenticationTvSignOut;

  @NonNull
  public final TextView reauthenticationTvSmallSubtext;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it removes itself from the hierarchy and
   * this final field still points at the detached stub, so the inflated content must be reached
   * through the view that inflate() returns.
   */
  @NonNull
  public final ViewStub viewstubNoConnection;

  private FragmentReauthenticationBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout activateAccountAlreadyHaveButton,
      @NonNull TextInputLayout emailAddressContainer, @NonNull InfoView infoView,
      @NonNull TextInputLayout passwordContainer, @NonNull Button reauthenticationBtnAuthenticate,
      @NonNull ProgressBar reauthenticationPbSignOut,
      @NonNull TextView reauthenticationTvForgotpassword, @NonNull EditText reauthenticationTvLogin,
      @NonNull TextInputEditText reauthenticationTvPassword,
      @NonNull Button reauthenticationTvSignOut, @NonNull TextView reauthenticationTvSmallSubtext,
      @NonNull ViewStub viewstubNoConnection) {
    this.root = root;
    this.activateAccountAlreadyHaveButton = activateAccountAlreadyHaveButton;
    this.emailAddressContainer = emailAddressContainer;
    this.infoView = infoView;
    this.passwordContainer = passwordContainer;
    this.reauthenticationBtnAuthenticate = reauthenticationBtnAuthenticate;
    this.reauthenticationPbSignOut = reauthenticationPbSignOut;
    this.reauthenticationTvForgotpassword = reauthenticationTvForgotpassword;
    this.reauthenticationTvLogin = reauthenticationTvLogin;
    this.reauthenticationTvPassword = reauthenticationTvPassword;
    this.reauthenticationTvSignOut = reauthenticationTvSignOut;
    this.reauthenticationTvSmallSubtext = reauthenticationTvSmallSubtext;
    this.viewstubNoConnection = viewstubNoConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentReauthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReauthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root, which bind needs,
    // while parent still supplies layout params. Attaching happens in a separate step.
    View root = inflater.inflate(R.layout.fragment_reauthentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReauthenticationBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it is the id of the first missing view
    // and the thrown message names it.
    int id;
    missingId: {
      // The twelve lookups run in this order. Reordering them changes only which id is reported
      // when several are missing, never the result when all are present.
      id = R.id.activate_account_already_have_button;
      LinearLayout activateAccountAlreadyHaveButton = ViewBindings.findChildViewById(rootView, id);
      if (activateAccountAlreadyHaveButton == null) {
        break missingId;
      }

      id = R.id.email_address_container;
      TextInputLayout emailAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressContainer == null) {
        break missingId;
      }

      id = R.id.infoView;
      InfoView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.reauthentication_btn_authenticate;
      Button reauthenticationBtnAuthenticate = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationBtnAuthenticate == null) {
        break missingId;
      }

      id = R.id.reauthentication_pb_sign_out;
      ProgressBar reauthenticationPbSignOut = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationPbSignOut == null) {
        break missingId;
      }

      id = R.id.reauthentication_tv_forgotpassword;
      TextView reauthenticationTvForgotpassword = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationTvForgotpassword == null) {
        break missingId;
      }

      id = R.id.reauthentication_tv_login;
      EditText reauthenticationTvLogin = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationTvLogin == null) {
        break missingId;
      }

      id = R.id.reauthentication_tv_password;
      TextInputEditText reauthenticationTvPassword = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationTvPassword == null) {
        break missingId;
      }

      id = R.id.reauthentication_tv_sign_out;
      Button reauthenticationTvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationTvSignOut == null) {
        break missingId;
      }

      id = R.id.reauthentication_tv_small_subtext;
      TextView reauthenticationTvSmallSubtext = ViewBindings.findChildViewById(rootView, id);
      if (reauthenticationTvSmallSubtext == null) {
        break missingId;
      }

      id = R.id.viewstub_no_connection;
      // The stub must still be in the tree when bind runs. After it has inflated it is no longer a
      // child, so this lookup would return null and bind would throw.
      ViewStub viewstubNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (viewstubNoConnection == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null.
      return new FragmentReauthenticationBinding((LinearLayout) rootView,
          activateAccountAlreadyHaveButton, emailAddressContainer, infoView, passwordContainer,
          reauthenticationBtnAuthenticate, reauthenticationPbSignOut,
          reauthenticationTvForgotpassword, reauthenticationTvLogin, reauthenticationTvPassword,
          reauthenticationTvSignOut, reauthenticationTvSmallSubtext, viewstubNoConnection);
    }
    // getResourceName converts the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
