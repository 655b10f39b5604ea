/*
 * Binds the app-info layout, whose root is a ConstraintLayout, to typed fields for its buttons,
 * tab strip, background image and ViewPager2. inflate creates the tree from
 * fragment_get_start_app_info and defers to bind. bind resolves eight children by id in a fixed
 * order and fails on the first one that is absent, so a returned instance never holds a missing
 * view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melriro.telematics.R;
import com.melriro.telematics.getStarted.appinfo.CustomTabLayout;

public final class FragmentGetStartAppInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootConstraintLayout;

  /**
   * A LinearLayout rather than a Button, so click handling attaches to the container; nextButton
   * is the same.
   */
  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button completeBtn;

  @NonNull
  public final LinearLayout nextButton;

  @NonNull
  public final CustomTabLayout tabLayout;

  /**
   * Typed as a plain View, so only generic View methods are available without a cast.
   */
  @NonNull
  public final View tabLine;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentGetStartAppInfoBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull LinearLayout backButton, @NonNull ImageView closeButton,
      @NonNull Button completeBtn, @NonNull LinearLayout nextButton,
      @NonNull CustomTabLayout tabLayout, @NonNull View tabLine, @NonNull ImageView topBackground,
      @NonNull ViewPager2 viewPager2) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.completeBtn = completeBtn;
    this.nextButton = nextButton;
    this.tabLayout = tabLayout;
    this.tabLine = tabLine;
    this.topBackground = topBackground;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static FragmentGetStartAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetStartAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; false keeps the returned view the layout root that bind later
    // casts, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_get_start_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetStartAppInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in declaration order, from backButton to viewPager2; the first null breaks out
    // with its id kept for the message below.
    missingId: {
      id = R.id.backButton;
      LinearLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.completeBtn;
      Button completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.nextButton;
      LinearLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLine;
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a wrong root type shows up as a
      // ClassCastException only when every child was present.
      return new FragmentGetStartAppInfoBinding((ConstraintLayout) rootView, backButton, closeButton,
          completeBtn, nextButton, tabLayout, tabLine, topBackground, viewPager2);
    }
    // On the missing-view path the id is resolved to its full resource name and raised as an
    // unchecked NullPointerException, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
