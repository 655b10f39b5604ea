/*
 * Binds the views of the fragment_analytics_acceptance layout to typed fields: the allow and
 * not-allow buttons, the link and message texts, the logo, the progress bar and the spacer.
 * Callers then need no lookups of their own. Both inflate overloads build the view tree and hand
 * it to bind. bind resolves all seven children in a fixed order and builds the binding only when
 * every one is found. Otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * All public fields are final and non-null once bind returns, so callers can wire listeners
 * straight onto the buttons.
 */
public final class FragmentAnalyticsAcceptanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton analyticsAllowButton;

  @NonNull
  public final AppCompatButton analyticsNotAllowButton;

  @NonNull
  public final AppCompatTextView findOutMoreLink;

  @NonNull
  public final AppCompatTextView infoMessageText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space separatorSpace;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentAnalyticsAcceptanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton analyticsAllowButton,
      @NonNull AppCompatButton analyticsNotAllowButton,
      @NonNull AppCompatTextView findOutMoreLink, @NonNull AppCompatTextView infoMessageText,
      @NonNull ImageView logoImage, @NonNull ProgressBar progressBar,
      @NonNull Space separatorSpace) {
    this.rootView = rootView;
    this.analyticsAllowButton = analyticsAllowButton;
    this.analyticsNotAllowButton = analyticsNotAllowButton;
    this.findOutMoreLink = findOutMoreLink;
    this.infoMessageText = infoMessageText;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.separatorSpace = separatorSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalyticsAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no layout params from a container and stays
    // detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalyticsAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the add is done below instead; passing parent still lets the
    // inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_analytics_acceptance, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException, so a
    // parent is required whenever attach is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalyticsAcceptanceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any missing child breaks out of this labelled block to the throw below, skipping
    // construction. Lookups run in field order, so if several views are absent only the first is
    // reported.
    missingId: {
      id = R.id.analyticsAllowButton;
      AppCompatButton analyticsAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (analyticsAllowButton == null) {
        break missingId;
      }

      id = R.id.analyticsNotAllowButton;
      AppCompatButton analyticsNotAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (analyticsNotAllowButton == null) {
        break missingId;
      }

      id = R.id.findOutMoreLink;
      AppCompatTextView findOutMoreLink = ViewBindings.findChildViewById(rootView, id);
      if (findOutMoreLink == null) {
        break missingId;
      }

      id = R.id.infoMessageText;
      AppCompatTextView infoMessageText = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageText == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.separatorSpace;
      Space separatorSpace = ViewBindings.findChildViewById(rootView, id);
      if (separatorSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentAnalyticsAcceptanceBinding((ConstraintLayout) rootView,
          analyticsAllowButton, analyticsNotAllowButton, findOutMoreLink, infoMessageText,
          logoImage, progressBar, separatorSpace);
    }
    // getResourceName returns a package:type/entry name. For example, if progress_bar is absent,
    // id still holds R.id.progress_bar and the message ends in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
