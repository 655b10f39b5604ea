/*
 * Binds the overall_score_popup layout: five score cards for acceleration, braking, cornering,
 * daytime and speed, each holding an included row wrapped in a ScorePopupItemBinding, plus a
 * detailed banner, text views and section containers. inflate hands the new tree to bind, which
 * looks up every required child in a fixed order and binds each included layout as soon as it is
 * found. It then either builds a holder with final fields or throws naming the first missing id.
 * Callers reach views inside the rows through the content fields, for example speedContent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class OverallScorePopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView accelerationCard;

  /**
   * A nested binding, not a view: its root is the view found under the accelerationContent id, and
   * the same holds for the other content fields.
   */
  @NonNull
  public final ScorePopupItemBinding accelerationContent;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final CardView brakingCard;

  @NonNull
  public final ScorePopupItemBinding brakingContent;

  @NonNull
  public final CardView corneringCard;

  @NonNull
  public final ScorePopupItemBinding corneringContent;

  @NonNull
  public final CardView daytimeCard;

  @NonNull
  public final ScorePopupItemBinding daytimeContent;

  @NonNull
  public final AppCompatTextView description;

  /**
   * Unlike the five content rows, the banner is wrapped in ScorePopupDetailedItemBinding.
   */
  @NonNull
  public final ScorePopupDetailedItemBinding detailedContentBanner;

  /**
   * Typed as plain View, so any widget class under the line id is accepted without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout scoreDetails;

  @NonNull
  public final TextView scoreLongDescription;

  @NonNull
  public final LinearLayout scoresList;

  @NonNull
  public final LinearLayout scoresSection;

  @NonNull
  public final CardView speedCard;

  @NonNull
  public final ScorePopupItemBinding speedContent;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Parameters follow alphabetical field order after the root; bind passes them in exactly this
   * order.
   */
  private OverallScorePopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView accelerationCard, @NonNull ScorePopupItemBinding accelerationContent,
      @NonNull ImageView bottomSheetHandle, @NonNull CardView brakingCard,
      @NonNull ScorePopupItemBinding brakingContent, @NonNull CardView corneringCard,
      @NonNull ScorePopupItemBinding corneringContent, @NonNull CardView daytimeCard,
      @NonNull ScorePopupItemBinding daytimeContent, @NonNull AppCompatTextView description,
      @NonNull ScorePopupDetailedItemBinding detailedContentBanner, @NonNull View line,
      @NonNull LinearLayout scoreDetails, @NonNull TextView scoreLongDescription,
      @NonNull LinearLayout scoresList, @NonNull LinearLayout scoresSection,
      @NonNull CardView speedCard, @NonNull ScorePopupItemBinding speedContent,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.accelerationCard = accelerationCard;
    this.accelerationContent = accelerationContent;
    this.bottomSheetHandle = bottomSheetHandle;
    this.brakingCard = brakingCard;
    this.brakingContent = brakingContent;
    this.corneringCard = corneringCard;
    this.corneringContent = corneringContent;
    this.daytimeCard = daytimeCard;
    this.daytimeContent = daytimeContent;
    this.description = description;
    this.detailedContentBanner = detailedContentBanner;
    this.line = line;
    this.scoreDetails = scoreDetails;
    this.scoreLongDescription = scoreLongDescription;
    this.scoresList = scoresList;
    this.scoresSection = scoresSection;
    this.speedCard = speedCard;
    this.speedContent = speedContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received.
    return rootView;
  }

  @NonNull
  public static OverallScorePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not applied; pass a parent to the
    // other overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverallScorePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done by addView, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.overall_score_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverallScorePopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.accelerationCard;
      // findChildViewById returns a generic type, so a view of another class under this id fails
      // with ClassCastException at this assignment rather than returning null.
      CardView accelerationCard = ViewBindings.findChildViewById(rootView, id);
      if (accelerationCard == null) {
        break missingId;
      }

      id = R.id.accelerationContent;
      // Fetched as a plain View; typed access comes from the nested binding built from it.
      View accelerationContent = ViewBindings.findChildViewById(rootView, id);
      if (accelerationContent == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup, so a fault inside this included row is
      // raised before a missing view further down this layout, and nothing here catches it.
      ScorePopupItemBinding binding_accelerationContent = ScorePopupItemBinding.bind(accelerationContent);

      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.brakingCard;
      CardView brakingCard = ViewBindings.findChildViewById(rootView, id);
      if (brakingCard == null) {
        break missingId;
      }

      id = R.id.brakingContent;
      View brakingContent = ViewBindings.findChildViewById(rootView, id);
      if (brakingContent == null) {
        break missingId;
      }
      ScorePopupItemBinding binding_brakingContent = ScorePopupItemBinding.bind(brakingContent);

      id = R.id.corneringCard;
      CardView corneringCard = ViewBindings.findChildViewById(rootView, id);
      if (corneringCard == null) {
        break missingId;
      }

      id = R.id.corneringContent;
      View corneringContent = ViewBindings.findChildViewById(rootView, id);
      if (corneringContent == null) {
        break missingId;
      }
      ScorePopupItemBinding binding_corneringContent = ScorePopupItemBinding.bind(corneringContent);

      id = R.id.daytimeCard;
      CardView daytimeCard = ViewBindings.findChildViewById(rootView, id);
      if (daytimeCard == null) {
        break missingId;
      }

      id = R.id.daytimeContent;
      View daytimeContent = ViewBindings.findChildViewById(rootView, id);
      if (daytimeContent == null) {
        break missingId;
      }
      ScorePopupItemBinding binding_daytimeContent = ScorePopupItemBinding.bind(daytimeContent);

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detailedContentBanner;
      View detailedContentBanner = ViewBindings.findChildViewById(rootView, id);
      if (detailedContentBanner == null) {
        break missingId;
      }
      // The banner is bound right after it is found too, so its failures also come before those of
      // line and the views after it.
      ScorePopupDetailedItemBinding binding_detailedContentBanner = ScorePopupDetailedItemBinding.bind(detailedContentBanner);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.scoreDetails;
      LinearLayout scoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (scoreDetails == null) {
        break missingId;
      }

      id = R.id.scoreLongDescription;
      TextView scoreLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (scoreLongDescription == null) {
        break missingId;
      }

      id = R.id.scoresList;
      LinearLayout scoresList = ViewBindings.findChildViewById(rootView, id);
      if (scoresList == null) {
        break missingId;
      }

      id = R.id.scoresSection;
      LinearLayout scoresSection = ViewBindings.findChildViewById(rootView, id);
      if (scoresSection == null) {
        break missingId;
      }

      id = R.id.speedCard;
      CardView speedCard = ViewBindings.findChildViewById(rootView, id);
      if (speedCard == null) {
        break missingId;
      }

      id = R.id.speedContent;
      View speedContent = ViewBindings.findChildViewById(rootView, id);
      if (speedContent == null) {
        break missingId;
      }
      ScorePopupItemBinding binding_speedContent = ScorePopupItemBinding.bind(speedContent);

      // This is the last of nineteen lookups; getting past it means every required child was found
      // and all six nested bindings were built.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Five CardViews, five ScorePopupItemBindings, three LinearLayouts and two
      // AppCompatTextViews share types, so swapping two arguments of the same type would still
      // compile but bind the wrong views; the order must match the constructor exactly.
      return new OverallScorePopupBinding((ConstraintLayout) rootView, accelerationCard,
          binding_accelerationContent, bottomSheetHandle, brakingCard, binding_brakingContent,
          corneringCard, binding_corneringContent, daytimeCard, binding_daytimeContent, description,
          binding_detailedContentBanner, line, scoreDetails, scoreLongDescription, scoresList,
          scoresSection, speedCard, binding_speedContent, title);
    }
    // Only failed lookups in this layout reach here; an exception from a nested bind has already
    // left the method without this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
