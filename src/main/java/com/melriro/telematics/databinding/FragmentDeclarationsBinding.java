/*
 * Binds the thirteen required child views of R.layout.fragment_declarations into public final
 * fields, with the ConstraintLayout root kept private behind getRoot. The inflate overloads build
 * the tree and pass it to bind. bind looks each id up in a fixed order and either returns a
 * complete binding through the private constructor or throws a NullPointerException naming the
 * first id not found. Because every field is checked before construction, none is null on a
 * returned instance.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

public final class FragmentDeclarationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView analyticsBody;

  @NonNull
  public final ConstraintLayout analyticsContainer;

  @NonNull
  public final SwitchCompat analyticsSwitch;

  @NonNull
  public final TextView analyticsTitle;

  @NonNull
  public final InfoView errorInfo;

  @NonNull
  public final AppCompatTextView impressum;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final AppCompatTextView termsAndConditions;

  @NonNull
  public final TextView termsBody;

  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final TextView termsTitle;

  /**
   * Several parameters share a type: TextView four times, AppCompatTextView three times, and
   * ConstraintLayout for both the root and analyticsContainer. A reordering in bind's call would
   * therefore compile and silently bind the wrong views, so the order must stay aligned.
   */
  private FragmentDeclarationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptButton, @NonNull TextView analyticsBody,
      @NonNull ConstraintLayout analyticsContainer, @NonNull SwitchCompat analyticsSwitch,
      @NonNull TextView analyticsTitle, @NonNull InfoView errorInfo,
      @NonNull AppCompatTextView impressum, @NonNull AppCompatTextView privacyPolicy,
      @NonNull ScrollView scrollContainer, @NonNull AppCompatTextView termsAndConditions,
      @NonNull TextView termsBody, @NonNull LinearLayout termsContainer,
      @NonNull TextView termsTitle) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.analyticsBody = analyticsBody;
    this.analyticsContainer = analyticsContainer;
    this.analyticsSwitch = analyticsSwitch;
    this.analyticsTitle = analyticsTitle;
    this.errorInfo = errorInfo;
    this.impressum = impressum;
    this.privacyPolicy = privacyPolicy;
    this.scrollContainer = scrollContainer;
    this.termsAndConditions = termsAndConditions;
    this.termsBody = termsBody;
    this.termsContainer = termsContainer;
    this.termsTitle = termsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeclarationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without container layout params and returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeclarationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, which bind
    // requires. When attachToParent is true, parent must be non-null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_declarations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeclarationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break jumps past the return with id holding the failed lookup's id. For example, with
    // acceptButton present and analyticsBody missing, id is R.id.analyticsBody and the remaining
    // lookups are never attempted.
    missingId: {
      id = R.id.acceptButton;
      // The lookup's generic result is cast to Button on assignment, so a view at this id with an
      // unrelated class throws ClassCastException instead of reaching the missing-view path.
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.analyticsBody;
      TextView analyticsBody = ViewBindings.findChildViewById(rootView, id);
      if (analyticsBody == null) {
        break missingId;
      }

      id = R.id.analyticsContainer;
      ConstraintLayout analyticsContainer = ViewBindings.findChildViewById(rootView, id);
      if (analyticsContainer == null) {
        break missingId;
      }

      id = R.id.analyticsSwitch;
      SwitchCompat analyticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analyticsSwitch == null) {
        break missingId;
      }

      id = R.id.analyticsTitle;
      TextView analyticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (analyticsTitle == null) {
        break missingId;
      }

      id = R.id.errorInfo;
      InfoView errorInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorInfo == null) {
        break missingId;
      }

      id = R.id.impressum;
      AppCompatTextView impressum = ViewBindings.findChildViewById(rootView, id);
      if (impressum == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.termsAndConditions;
      AppCompatTextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      // This id is spelled terms_body while its neighbours are camelCase; renaming it in the
      // layout means changing this reference to match.
      id = R.id.terms_body;
      TextView termsBody = ViewBindings.findChildViewById(rootView, id);
      if (termsBody == null) {
        break missingId;
      }

      id = R.id.termsContainer;
      LinearLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }

      id = R.id.termsTitle;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast requires the root view passed to
      // bind to be a ConstraintLayout.
      return new FragmentDeclarationsBinding((ConstraintLayout) rootView, acceptButton,
          analyticsBody, analyticsContainer, analyticsSwitch, analyticsTitle, errorInfo, impressum,
          privacyPolicy, scrollContainer, termsAndConditions, termsBody, termsContainer,
          termsTitle);
    }
    // Produces the package:id/entry resource name, for example
    // com.melriro.telematics:id/analyticsBody, so the exception text names the view as the layout
    // does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
