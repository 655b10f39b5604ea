/*
 * Wraps the fragment_term_and_condition layout, which has an accept button, a loading spinner, a
 * logo, a top bar, welcome text views, a scroll hint view and a scrolled web view. inflate builds
 * the tree and delegates to bind. bind checks each required child in a fixed order and then stores
 * them all in one immutable binding. The layout root appears twice: getRoot returns it through the
 * private root field, and the public rootView field exposes the same object for direct use.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.ScrolledWebView;
import com.melriro.telematics.views.ScrollDescriptionView;

public final class FragmentTermAndConditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final ImageView logo;

  /**
   * Holds the same ConstraintLayout instance as root; bind assigns both from the one view it
   * receives.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollDescriptionView scrollDirection;

  /**
   * Declared as plain View, so the lookup accepts whatever widget type the layout uses for this
   * ID.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final TextView welcomeTv2Of3;

  @NonNull
  public final TextView welcomeTvActivate;

  @NonNull
  public final LinearLayout welcomeTvFirst;

  @NonNull
  public final ScrolledWebView welcomeWebview;

  private FragmentTermAndConditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptButton, @NonNull ProgressBar loadingSpinner, @NonNull ImageView logo,
      @NonNull ConstraintLayout rootView2, @NonNull ScrollDescriptionView scrollDirection,
      @NonNull View topBar, @NonNull TextView welcomeTv2Of3, @NonNull TextView welcomeTvActivate,
      @NonNull LinearLayout welcomeTvFirst, @NonNull ScrolledWebView welcomeWebview) {
    this.root = rootView;
    this.acceptButton = acceptButton;
    this.loadingSpinner = loadingSpinner;
    this.logo = logo;
    this.rootView = rootView2;
    this.scrollDirection = scrollDirection;
    this.topBar = topBar;
    this.welcomeTv2Of3 = welcomeTv2Of3;
    this.welcomeTvActivate = welcomeTvActivate;
    this.welcomeTvFirst = welcomeTvFirst;
    this.welcomeWebview = welcomeWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTermAndConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermAndConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the view by hand, so bind gets the layout root rather than the
    // parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.fragment_term_and_condition, parent, false);
    // A non-null parent must be supplied whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermAndConditionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one, so the exception names the
    // first missing view. For example, if both logo and topBar are absent, the loop stops at logo
    // and the message reports logo.
    missingId: {
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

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

      // The cast happens midway through the checks, so a root that is not a ConstraintLayout fails
      // with ClassCastException before scroll_direction and the later IDs are examined.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.scroll_direction;
      ScrollDescriptionView scrollDirection = ViewBindings.findChildViewById(rootView, id);
      if (scrollDirection == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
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

      // Passes the root twice, once as the getRoot value and once as rootView2 for the public
      // rootView field.
      return new FragmentTermAndConditionBinding((ConstraintLayout) rootView, acceptButton,
          loadingSpinner, logo, rootView2, scrollDirection, topBar, welcomeTv2Of3, welcomeTvActivate,
          welcomeTvFirst, welcomeWebview);
    }
    // Converts the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
