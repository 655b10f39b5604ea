/*
 * Wraps the crashlytics picker screen in typed fields. It holds an app bar with a toolbar and a
 * progress bar, and a scrolling card with a description and two options, yes and no. Each option
 * has a container, a radio button and a title. inflate builds the tree and passes its root to
 * bind, which looks up all fourteen listed views in a fixed order. It returns the binding only
 * when every lookup succeeds; otherwise it throws, naming the first id not found. The option
 * fields are plain views, and nothing here links the two radio buttons, so any choice between them
 * is handled by callers.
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

public final class CrashlyticsPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView chooseSection;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView description;

  /**
   * The same object as rootView, taken from the root by cast rather than by id.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * Container for the no option; optionNoSwitch and optionNoTitle are found by searching the whole
   * root, not only inside this container.
   */
  @NonNull
  public final ConstraintLayout optionNo;

  @NonNull
  public final RadioButton optionNoSwitch;

  @NonNull
  public final TextView optionNoTitle;

  /**
   * Container for the yes option, matched with optionYesSwitch and optionYesTitle.
   */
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
   * Private; bind is the only path here that builds an instance, and it passes only views it has
   * already found.
   */
  private CrashlyticsPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView chooseSection, @NonNull LinearLayout contentContainer,
      @NonNull TextView description, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout optionNo, @NonNull RadioButton optionNoSwitch,
      @NonNull TextView optionNoTitle, @NonNull ConstraintLayout optionYes,
      @NonNull RadioButton optionYesSwitch, @NonNull TextView optionYesTitle,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollContainer,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout topBar) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrashlyticsPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrashlyticsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, so the casts in bind apply to the
    // picker's own ConstraintLayout and not to parent.
    View root = inflater.inflate(R.layout.crashlytics_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrashlyticsPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The lookups run in the order of the fields, and id is reassigned before each one, so the
      // thrown message reports the earliest missing view in this sequence.
      id = R.id.chooseSection;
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

      // Set between lookups with no check; a root that is not a ConstraintLayout throws
      // ClassCastException here, before optionNo is checked.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.optionNo;
      ConstraintLayout optionNo = ViewBindings.findChildViewById(rootView, id);
      if (optionNo == null) {
        break missingId;
      }

      id = R.id.optionNoSwitch;
      // The value is cast to RadioButton on assignment, so a view with this id of another class
      // throws ClassCastException instead of breaking out.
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

      // This is the appcompat Toolbar, so a layout that declares a different toolbar class under
      // this id fails the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Checked last, so if both toolbar and topBar are missing, only toolbar appears in the
      // error.
      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new CrashlyticsPickerBinding((ConstraintLayout) rootView, chooseSection,
          contentContainer, description, mainContainer, optionNo, optionNoSwitch, optionNoTitle,
          optionYes, optionYesSwitch, optionYesTitle, progressBar, scrollContainer, toolbar,
          topBar);
    }
    // For example, with no progressBar in the layout, the message reads "Missing required view
    // with ID: com.melriro.telematics:id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
