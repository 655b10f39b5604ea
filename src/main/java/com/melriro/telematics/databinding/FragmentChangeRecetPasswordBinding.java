/*
 * Binds the fragment_change_recet_password layout: a LinearLayout root containing a
 * CredentialsView and a NestedScrollView. The root is exposed twice, through getRoot and as
 * mainContainer. Both inflate overloads route to bind. bind looks up the two children, takes
 * mainContainer from the root itself, and throws a NullPointerException naming the first child it
 * could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.CredentialsView;

public final class FragmentChangeRecetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CredentialsView credentialsView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final NestedScrollView onboardingCredentialsScrollview;

  private FragmentChangeRecetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CredentialsView credentialsView, @NonNull LinearLayout mainContainer,
      @NonNull NestedScrollView onboardingCredentialsScrollview) {
    this.rootView = rootView;
    this.credentialsView = credentialsView;
    this.mainContainer = mainContainer;
    this.onboardingCredentialsScrollview = onboardingCredentialsScrollview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeRecetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeRecetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent is only used for layout params unless the add below
    // runs, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_recet_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeRecetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only credentials_view and onboarding_credentials_scrollview can trigger the throw.
      id = R.id.credentials_view;
      CredentialsView credentialsView = ViewBindings.findChildViewById(rootView, id);
      if (credentialsView == null) {
        break missingId;
      }

      // mainContainer is the root itself, cast rather than looked up, so it can never be missing
      // and is the same object as rootView. id is not changed here, and a non-LinearLayout root
      // throws ClassCastException at this cast.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.onboarding_credentials_scrollview;
      NestedScrollView onboardingCredentialsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCredentialsScrollview == null) {
        break missingId;
      }

      // The same root object reaches the constructor twice, as rootView and as mainContainer.
      return new FragmentChangeRecetPasswordBinding((LinearLayout) rootView, credentialsView,
          mainContainer, onboardingCredentialsScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
