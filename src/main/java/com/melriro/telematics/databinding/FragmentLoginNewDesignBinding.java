/*
 * Binds the views of the fragment_login_new_design layout, rooted in a ConstraintLayout, to
 * thirteen typed fields, including two InfoView instances from the app's activation package.
 * inflate produces the tree, and bind resolves each id in order and builds the binding only when
 * all thirteen are found. The first absent id ends the lookup with a NullPointerException naming
 * that id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class FragmentLoginNewDesignBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under debug_server_url. As with the other snake-case ids in this class, the field is
   * the camel-case form of the layout id.
   */
  @NonNull
  public final Spinner debugServerUrl;

  @NonNull
  public final TextInputLayout emailAddressContainer;

  @NonNull
  public final TextInputEditText emailAddressEt;

  /**
   * Both InfoView fields are app-defined views. If the layout declares a different class under
   * these ids, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final InfoView emailInvalidInfo;

  @NonNull
  public final InfoView errorInfo;

  @NonNull
  public final ExtendedFloatingActionButton fabFaq;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final ExtendedFloatingActionButton fabSupport;

  /**
   * Field and layout id are both forgotpassword, all lowercase, unlike the other ids here.
   */
  @NonNull
  public final AppCompatTextView forgotpassword;

  @NonNull
  public final ConstraintLayout helpContainer;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextInputEditText passwordEt;

  @NonNull
  public final Button signInBtn;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private FragmentLoginNewDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner debugServerUrl, @NonNull TextInputLayout emailAddressContainer,
      @NonNull TextInputEditText emailAddressEt, @NonNull InfoView emailInvalidInfo,
      @NonNull InfoView errorInfo, @NonNull ExtendedFloatingActionButton fabFaq,
      @NonNull FloatingActionButton fabMain, @NonNull ExtendedFloatingActionButton fabSupport,
      @NonNull AppCompatTextView forgotpassword, @NonNull ConstraintLayout helpContainer,
      @NonNull TextInputLayout passwordContainer, @NonNull TextInputEditText passwordEt,
      @NonNull Button signInBtn) {
    this.rootView = rootView;
    this.debugServerUrl = debugServerUrl;
    this.emailAddressContainer = emailAddressContainer;
    this.emailAddressEt = emailAddressEt;
    this.emailInvalidInfo = emailInvalidInfo;
    this.errorInfo = errorInfo;
    this.fabFaq = fabFaq;
    this.fabMain = fabMain;
    this.fabSupport = fabSupport;
    this.forgotpassword = forgotpassword;
    this.helpContainer = helpContainer;
    this.passwordContainer = passwordContainer;
    this.passwordEt = passwordEt;
    this.signInBtn = signInBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given a container's layout params.
   */
  @NonNull
  public static FragmentLoginNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params while inflating, because the inflater's attach flag is
   * always false. It must be non-null when attachToParent is true, since the root is then added to
   * it directly.
   */
  @NonNull
  public static FragmentLoginNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_new_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any tree with all thirteen ids under a ConstraintLayout root can be bound, not only one from
   * inflate.
   */
  @NonNull
  public static FragmentLoginNewDesignBinding bind(@NonNull View rootView) {
    // The first child view that is not found breaks out with its id, which is then reported.
    int id;
    // Ids are checked top to bottom. With both email_address_et and password_et absent, the
    // message names email_address_et, because it is tried first.
    missingId: {
      id = R.id.debug_server_url;
      Spinner debugServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (debugServerUrl == null) {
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

      id = R.id.email_invalid_info;
      InfoView emailInvalidInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInvalidInfo == null) {
        break missingId;
      }

      id = R.id.error_info;
      InfoView errorInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorInfo == null) {
        break missingId;
      }

      id = R.id.fabFaq;
      ExtendedFloatingActionButton fabFaq = ViewBindings.findChildViewById(rootView, id);
      if (fabFaq == null) {
        break missingId;
      }

      id = R.id.fabMain;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.fabSupport;
      ExtendedFloatingActionButton fabSupport = ViewBindings.findChildViewById(rootView, id);
      if (fabSupport == null) {
        break missingId;
      }

      id = R.id.forgotpassword;
      AppCompatTextView forgotpassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotpassword == null) {
        break missingId;
      }

      id = R.id.helpContainer;
      ConstraintLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.password_et;
      TextInputEditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      Button signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout comes last. A root of another type throws
      // ClassCastException only after every child lookup has passed.
      return new FragmentLoginNewDesignBinding((ConstraintLayout) rootView, debugServerUrl,
          emailAddressContainer, emailAddressEt, emailInvalidInfo, errorInfo, fabFaq, fabMain,
          fabSupport, forgotpassword, helpContainer, passwordContainer, passwordEt, signInBtn);
    }
    // Produces the full resource name, for example <package>:id/sign_in_btn, which is appended to
    // the message thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
