/*
 * Wraps the learn_more_pop_up layout, a ConstraintLayout root with sixteen required children, in
 * one object whose fields give typed access to each of them. The children are an image at top and
 * bottom, several text views, a divider, two RecyclerViews and two buttons. A caller gets an
 * instance from either inflate overload, which inflates the layout and hands its root to bind, or
 * by calling bind on a view it already has. bind resolves every child by id in a fixed order and
 * either returns a binding in which all sixteen fields are non-null or throws as soon as one id is
 * absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * Each public field is final and set once in the constructor, so a binding keeps pointing at the
 * same views for its whole life.
 */
public final class LearnMorePopUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomSheetHandle;

  /**
   * A ConstraintLayout child found by the id container; it is a different view from rootView,
   * which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView criteriaPercentText;

  @NonNull
  public final AppCompatTextView criteriaText;

  /**
   * Held only as View, so any view class may carry divider_view without making the lookup's cast
   * fail.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView infoDescription;

  @NonNull
  public final AppCompatTextView learnMoreAdditionalDescription;

  @NonNull
  public final AppCompatTextView learnMoreAdditionalDescription2;

  @NonNull
  public final AppCompatTextView learnMoreAdditionalDescription3;

  /**
   * One of two RecyclerViews in the layout; the other is learnMoreRecycler, and each is looked up
   * by its own id.
   */
  @NonNull
  public final RecyclerView learnMoreDailyRecycler;

  /**
   * One of two buttons; learnMoreRightButton is the other, and both are AppCompatButton.
   */
  @NonNull
  public final AppCompatButton learnMoreLeftButton;

  @NonNull
  public final AppCompatTextView learnMoreListDescription;

  @NonNull
  public final RecyclerView learnMoreRecycler;

  @NonNull
  public final AppCompatButton learnMoreRightButton;

  @NonNull
  public final AppCompatTextView mainDescription;

  @NonNull
  public final ImageView topImage;

  /**
   * Private: bind is the only caller, and it passes values only after each lookup has returned
   * non-null.
   */
  private LearnMorePopUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomSheetHandle, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView criteriaPercentText, @NonNull AppCompatTextView criteriaText,
      @NonNull View dividerView, @NonNull AppCompatTextView infoDescription,
      @NonNull AppCompatTextView learnMoreAdditionalDescription,
      @NonNull AppCompatTextView learnMoreAdditionalDescription2,
      @NonNull AppCompatTextView learnMoreAdditionalDescription3,
      @NonNull RecyclerView learnMoreDailyRecycler, @NonNull AppCompatButton learnMoreLeftButton,
      @NonNull AppCompatTextView learnMoreListDescription, @NonNull RecyclerView learnMoreRecycler,
      @NonNull AppCompatButton learnMoreRightButton, @NonNull AppCompatTextView mainDescription,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.container = container;
    this.criteriaPercentText = criteriaPercentText;
    this.criteriaText = criteriaText;
    this.dividerView = dividerView;
    this.infoDescription = infoDescription;
    this.learnMoreAdditionalDescription = learnMoreAdditionalDescription;
    this.learnMoreAdditionalDescription2 = learnMoreAdditionalDescription2;
    this.learnMoreAdditionalDescription3 = learnMoreAdditionalDescription3;
    this.learnMoreDailyRecycler = learnMoreDailyRecycler;
    this.learnMoreLeftButton = learnMoreLeftButton;
    this.learnMoreListDescription = learnMoreListDescription;
    this.learnMoreRecycler = learnMoreRecycler;
    this.learnMoreRightButton = learnMoreRightButton;
    this.mainDescription = mainDescription;
    this.topImage = topImage;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers get the root
   * with its layout type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnMorePopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so parent supplies layout parameters only;
   * when attachToParent is true the root is added to parent here, which requires parent to be
   * non-null.
   */
  @NonNull
  public static LearnMorePopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learn_more_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnMorePopUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The sixteen lookups follow the order of the fields, and each null breaks out at once; for
    // example, if criteria_text and top_image are both absent, the fourth lookup fails first and
    // the message names criteria_text.
    missingId: {
      id = R.id.bottom_sheet_handle;
      // findChildViewById returns a value of the variable's type, so a view of the wrong class
      // under that id raises ClassCastException here instead of a null.
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.criteria_percent_text;
      AppCompatTextView criteriaPercentText = ViewBindings.findChildViewById(rootView, id);
      if (criteriaPercentText == null) {
        break missingId;
      }

      id = R.id.criteria_text;
      AppCompatTextView criteriaText = ViewBindings.findChildViewById(rootView, id);
      if (criteriaText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.info_description;
      AppCompatTextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_additional_description;
      AppCompatTextView learnMoreAdditionalDescription = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAdditionalDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_additional_description2;
      AppCompatTextView learnMoreAdditionalDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAdditionalDescription2 == null) {
        break missingId;
      }

      id = R.id.learn_more_additional_description3;
      AppCompatTextView learnMoreAdditionalDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAdditionalDescription3 == null) {
        break missingId;
      }

      id = R.id.learn_more_daily_recycler;
      RecyclerView learnMoreDailyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreDailyRecycler == null) {
        break missingId;
      }

      id = R.id.learn_more_left_button;
      AppCompatButton learnMoreLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLeftButton == null) {
        break missingId;
      }

      id = R.id.learn_more_list_description;
      AppCompatTextView learnMoreListDescription = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreListDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_recycler;
      RecyclerView learnMoreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreRecycler == null) {
        break missingId;
      }

      id = R.id.learn_more_right_button;
      AppCompatButton learnMoreRightButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreRightButton == null) {
        break missingId;
      }

      id = R.id.main_description;
      AppCompatTextView mainDescription = ViewBindings.findChildViewById(rootView, id);
      if (mainDescription == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; casting rootView fails if the layout's top
      // element is not a ConstraintLayout.
      return new LearnMorePopUpBinding((ConstraintLayout) rootView, bottomSheetHandle, container,
          criteriaPercentText, criteriaText, dividerView, infoDescription,
          learnMoreAdditionalDescription, learnMoreAdditionalDescription2,
          learnMoreAdditionalDescription3, learnMoreDailyRecycler, learnMoreLeftButton,
          learnMoreListDescription, learnMoreRecycler, learnMoreRightButton, mainDescription,
          topImage);
    }
    // At this point id still holds the lookup that returned null, and its resource name goes into
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
