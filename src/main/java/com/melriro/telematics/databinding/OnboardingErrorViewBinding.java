/*
 * Holds the root FrameLayout of the onboarding_error_view layout and its single status banner text
 * view. inflate builds the tree and hands it to bind, which finds that text view and wraps both,
 * or throws if it is absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class OnboardingErrorViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView statusBannerText;

  private OnboardingErrorViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView statusBannerText) {
    this.rootView = rootView;
    this.statusBannerText = statusBannerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be resolved; false keeps the view
    // detached until the explicit addView.
    View root = inflater.inflate(R.layout.onboarding_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingErrorViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.status_banner_text;
      TextView statusBannerText = ViewBindings.findChildViewById(rootView, id);
      if (statusBannerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new OnboardingErrorViewBinding((FrameLayout) rootView, statusBannerText);
    }
    // Resolves the numeric id into its resource name, so the message reads as
    // package:id/status_banner_text rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
