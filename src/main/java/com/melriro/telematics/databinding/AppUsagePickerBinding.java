/*
 * Holds typed references to the views of the app_usage_picker layout so callers need no id lookups
 * of their own. Callers get an instance from either inflate overload or from bind on a tree that
 * is already inflated, and both inflate paths end in bind. bind looks up each child by id under
 * the root, reuses the root itself as mainContainer, and passes everything to the private
 * constructor. All fields are final and set once. If any required child is absent, bind throws
 * instead of returning a partial binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melriro.telematics.R;

public final class AppUsagePickerBinding implements ViewBinding {
  /**
   * Same object as mainContainer, because bind passes the root view for both; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView chooseSection;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView description;

  /**
   * Not looked up by id: bind uses the root view itself here, so this is always the same instance
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ConstraintLayout optionNo;

  @NonNull
  public final RadioButton optionNoSwitch;

  @NonNull
  public final TextView optionNoTitle;

  @NonNull
  public final ConstraintLayout optionYes;

  @NonNull
  public final RadioButton optionYesSwitch;

  @NonNull
  public final TextView optionYesTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument except the
   * root for null.
   */
  private AppUsagePickerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView chooseSection,
      @NonNull LinearLayout contentContainer, @NonNull TextView description,
      @NonNull ConstraintLayout mainContainer, @NonNull ConstraintLayout optionNo,
      @NonNull RadioButton optionNoSwitch, @NonNull TextView optionNoTitle,
      @NonNull ConstraintLayout optionYes, @NonNull RadioButton optionYesSwitch,
      @NonNull TextView optionYesTitle, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollContainer, @NonNull Toolbar toolbar, @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.chooseSection = chooseSection;
    this.contentContainer = contentContainer;
    this.description = description;
    this.mainContainer = mainContainer;
    this.optionNo = optionNo;
    this.optionNoSwitch = optionNoSwitch;
    this.optionNoTitle = optionNoTitle;
    this.optionYes = optionYes;
    this.optionYesSwitch = optionYesSwitch;
    this.optionYesTitle = optionYesTitle;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
    this.topBar = topBar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to derive layout params from, and the root is
   * not attached anywhere.
   */
  @NonNull
  public static AppUsagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching and then adds the root itself when attachToParent
   * is true, so parent must be non-null in that case or addView is called on null.
   */
  @NonNull
  public static AppUsagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent, even without attaching, lets the inflater create layout params that match
    // the parent's type.
    View root = inflater.inflate(R.layout.app_usage_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the root has already been added to
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout. The root must be a ConstraintLayout, or the
   * mainContainer cast throws ClassCastException partway through the lookups.
   */
  @NonNull
  public static AppUsagePickerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error naming its id.
    int id;
    // id is reassigned before each lookup so that, after a break, it still holds the id that
    // failed; because the order is fixed, only the first missing view is reported.
    missingId: {
      id = R.id.chooseSection;
      // The generic result is cast to CardView on assignment, so a view of another class with this
      // id throws ClassCastException rather than taking the missing-view path.
      CardView chooseSection = ViewBindings.findChildViewById(rootView, id);
      if (chooseSection == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // No lookup can fail here and id is not updated. A root that is not a ConstraintLayout
      // throws at this cast, before optionNo is looked up.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.optionNo;
      ConstraintLayout optionNo = ViewBindings.findChildViewById(rootView, id);
      if (optionNo == null) {
        break missingId;
      }

      id = R.id.optionNoSwitch;
      RadioButton optionNoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionNoSwitch == null) {
        break missingId;
      }

      id = R.id.optionNoTitle;
      TextView optionNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionNoTitle == null) {
        break missingId;
      }

      id = R.id.optionYes;
      ConstraintLayout optionYes = ViewBindings.findChildViewById(rootView, id);
      if (optionYes == null) {
        break missingId;
      }

      id = R.id.optionYesSwitch;
      RadioButton optionYesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionYesSwitch == null) {
        break missingId;
      }

      id = R.id.optionYesTitle;
      TextView optionYesTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionYesTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root appears twice, once as rootView and
      // once inside mainContainer.
      return new AppUsagePickerBinding((ConstraintLayout) rootView, chooseSection, contentContainer,
          description, mainContainer, optionNo, optionNoSwitch, optionNoTitle, optionYes,
          optionYesSwitch, optionYesTitle, progressBar, scrollContainer, toolbar, topBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially built binding escapes, so callers see the failure at bind time rather than a
    // null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
