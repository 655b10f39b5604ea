/*
 * Gives typed access to the fragment_welcome_eula layout: a RelativeLayout root holding two
 * progress bars, a logo, agree and cancel buttons, three text views, a nested RelativeLayout, a
 * LinearLayout, a ScrollDescriptionView and a ScrolledWebView. inflate inflates the root detached
 * and optionally adds it to a parent before calling bind. bind looks up twelve children in turn
 * and throws naming the first one absent, so every returned field is non-null. The root is exposed
 * twice: privately through getRoot and publicly as the rootView field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.ScrolledWebView;
import com.melriro.telematics.views.ScrollDescriptionView;

public final class FragmentWelcomeEulaBinding implements ViewBinding {
  /**
   * This holds the root that getRoot returns. The public rootView field below refers to the same
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootLayout. In bind it is held in the local rootView1, because the parameter
   * name rootView is already taken there.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ScrollDescriptionView scrollDirection;

  @NonNull
  public final Button welcomeBtnAgree;

  @NonNull
  public final Button welcomeBtnCancel;

  @NonNull
  public final RelativeLayout welcomeLayoutAgreement1;

  @NonNull
  public final ProgressBar welcomePb;

  @NonNull
  public final TextView welcomeTv2Of3;

  @NonNull
  public final TextView welcomeTvActivate;

  @NonNull
  public final TextView welcomeTvEulaHeader;

  /**
   * The field is typed LinearLayout, and the assignment in bind casts the view found under
   * welcome_tv_first. A different view class at that ID throws ClassCastException, so the field
   * type and the layout must change together.
   */
  @NonNull
  public final LinearLayout welcomeTvFirst;

  @NonNull
  public final ScrolledWebView welcomeWebview;

  private FragmentWelcomeEulaBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ProgressBar loadingSpinner, @NonNull ImageView logo,
      @NonNull RelativeLayout rootView, @NonNull ScrollDescriptionView scrollDirection,
      @NonNull Button welcomeBtnAgree, @NonNull Button welcomeBtnCancel,
      @NonNull RelativeLayout welcomeLayoutAgreement1, @NonNull ProgressBar welcomePb,
      @NonNull TextView welcomeTv2Of3, @NonNull TextView welcomeTvActivate,
      @NonNull TextView welcomeTvEulaHeader, @NonNull LinearLayout welcomeTvFirst,
      @NonNull ScrolledWebView welcomeWebview) {
    this.rootLayout = rootLayout;
    this.loadingSpinner = loadingSpinner;
    this.logo = logo;
    this.rootView = rootView;
    this.scrollDirection = scrollDirection;
    this.welcomeBtnAgree = welcomeBtnAgree;
    this.welcomeBtnCancel = welcomeBtnCancel;
    this.welcomeLayoutAgreement1 = welcomeLayoutAgreement1;
    this.welcomePb = welcomePb;
    this.welcomeTv2Of3 = welcomeTv2Of3;
    this.welcomeTvActivate = welcomeTvActivate;
    this.welcomeTvEulaHeader = welcomeTvEulaHeader;
    this.welcomeTvFirst = welcomeTvFirst;
    this.welcomeWebview = welcomeWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentWelcomeEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root, which bind needs, while a non-null
    // parent still lends its layout params. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_welcome_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeEulaBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup. If both logo and welcome_webview were missing, logo is
    // checked first, so only logo is reported.
    int id;
    missingId: {
      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is cast with no null or type check. A root that is not a RelativeLayout throws
      // ClassCastException here, and only after loadingSpinner and logo have been found.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.scroll_direction;
      ScrollDescriptionView scrollDirection = ViewBindings.findChildViewById(rootView, id);
      if (scrollDirection == null) {
        break missingId;
      }

      id = R.id.welcome_btn_agree;
      Button welcomeBtnAgree = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnAgree == null) {
        break missingId;
      }

      id = R.id.welcome_btn_cancel;
      Button welcomeBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnCancel == null) {
        break missingId;
      }

      id = R.id.welcome_layout_agreement1;
      RelativeLayout welcomeLayoutAgreement1 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLayoutAgreement1 == null) {
        break missingId;
      }

      id = R.id.welcome_pb;
      ProgressBar welcomePb = ViewBindings.findChildViewById(rootView, id);
      if (welcomePb == null) {
        break missingId;
      }

      id = R.id.welcome_tv_2_of_3;
      TextView welcomeTv2Of3 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv2Of3 == null) {
        break missingId;
      }

      id = R.id.welcome_tv_activate;
      TextView welcomeTvActivate = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTvActivate == null) {
        break missingId;
      }

      id = R.id.welcome_tv_eula_header;
      TextView welcomeTvEulaHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTvEulaHeader == null) {
        break missingId;
      }

      id = R.id.welcome_tv_first;
      LinearLayout welcomeTvFirst = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTvFirst == null) {
        break missingId;
      }

      id = R.id.welcome_webview;
      ScrolledWebView welcomeWebview = ViewBindings.findChildViewById(rootView, id);
      if (welcomeWebview == null) {
        break missingId;
      }

      // The root is passed twice, once cast for rootLayout and once as rootView1, so both fields
      // hold one object.
      return new FragmentWelcomeEulaBinding((RelativeLayout) rootView, loadingSpinner, logo,
          rootView1, scrollDirection, welcomeBtnAgree, welcomeBtnCancel, welcomeLayoutAgreement1,
          welcomePb, welcomeTv2Of3, welcomeTvActivate, welcomeTvEulaHeader, welcomeTvFirst,
          welcomeWebview);
    }
    // For example, a missing web view gives "com.melriro.telematics:id/welcome_webview" in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
