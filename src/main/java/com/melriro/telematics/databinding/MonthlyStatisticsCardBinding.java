/*
 * Binds the views of the monthly_statistics_card layout, whose root is a CardView, to typed final
 * fields so callers can reach its text, image and container views without their own lookups.
 * Either inflate overload inflates the layout and hands the new root to bind. bind looks up each
 * required child by id in a fixed order and builds an instance only when every lookup succeeds.
 * The first absent id stops the lookups and is reported in a NullPointerException, so a binding
 * never exists with a missing view. An instance holds view references only and keeps no other
 * state.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class MonthlyStatisticsCardBinding implements ViewBinding {
  /**
   * Outermost view of the layout; contentCard holds this same CardView instance, because bind
   * takes both from its root argument.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A ConstraintLayout helper with no content to set, yet bind still requires it, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout bodyContainer;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final CardView contentCard;

  @NonNull
  public final ImageView distIcon;

  /**
   * Declared as a plain View, so any view type carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView medalIcon;

  @NonNull
  public final ConstraintLayout numberOfTripsContainer;

  @NonNull
  public final TextView numberOfTripsTitle;

  @NonNull
  public final TextView numberOfTripsValue;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout totalDistanceContainer;

  @NonNull
  public final TextView totalDistanceTitle;

  @NonNull
  public final TextView totalDistanceValue;

  @NonNull
  public final ImageView totalIcon;

  @NonNull
  public final ConstraintLayout totalTimeContainer;

  @NonNull
  public final TextView totalTimeTitle;

  @NonNull
  public final TextView totalTimeValue;

  @NonNull
  public final ImageView tripsIcon;

  @NonNull
  public final TextView vehicleName;

  /**
   * Private, so bind is the only way to build an instance and every field is non-null once it
   * exists.
   */
  private MonthlyStatisticsCardBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout bodyContainer, @NonNull TextView bodyText,
      @NonNull CardView contentCard, @NonNull ImageView distIcon, @NonNull View line,
      @NonNull ImageView medalIcon, @NonNull ConstraintLayout numberOfTripsContainer,
      @NonNull TextView numberOfTripsTitle, @NonNull TextView numberOfTripsValue,
      @NonNull TextView titleText, @NonNull ConstraintLayout totalDistanceContainer,
      @NonNull TextView totalDistanceTitle, @NonNull TextView totalDistanceValue,
      @NonNull ImageView totalIcon, @NonNull ConstraintLayout totalTimeContainer,
      @NonNull TextView totalTimeTitle, @NonNull TextView totalTimeValue,
      @NonNull ImageView tripsIcon, @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bodyContainer = bodyContainer;
    this.bodyText = bodyText;
    this.contentCard = contentCard;
    this.distIcon = distIcon;
    this.line = line;
    this.medalIcon = medalIcon;
    this.numberOfTripsContainer = numberOfTripsContainer;
    this.numberOfTripsTitle = numberOfTripsTitle;
    this.numberOfTripsValue = numberOfTripsValue;
    this.titleText = titleText;
    this.totalDistanceContainer = totalDistanceContainer;
    this.totalDistanceTitle = totalDistanceTitle;
    this.totalDistanceValue = totalDistanceValue;
    this.totalIcon = totalIcon;
    this.totalTimeContainer = totalTimeContainer;
    this.totalTimeTitle = totalTimeTitle;
    this.totalTimeValue = totalTimeValue;
    this.tripsIcon = tripsIcon;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the outermost CardView, the view a caller adds to its hierarchy or returns as its
    // content.
    return rootView;
  }

  @NonNull
  public static MonthlyStatisticsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not taken from any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthlyStatisticsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its LayoutParams type shapes the root's params, but attaching is
    // always false here and is done by hand below.
    View root = inflater.inflate(R.layout.monthly_statistics_card, parent, false);
    if (attachToParent) {
      // Passing true needs a non-null parent; the root is attached before bind runs, so a bind
      // failure leaves it already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyStatisticsCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Any break out of this labelled block skips the constructor and falls through to the error
    // path below.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no match exists.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bodyContainer;
      ConstraintLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // The root is not looked up but cast; a root that is not a CardView throws
      // ClassCastException here, after the first three lookups have passed.
      CardView contentCard = (CardView) rootView;

      id = R.id.distIcon;
      ImageView distIcon = ViewBindings.findChildViewById(rootView, id);
      if (distIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.medalIcon;
      ImageView medalIcon = ViewBindings.findChildViewById(rootView, id);
      if (medalIcon == null) {
        break missingId;
      }

      id = R.id.numberOfTripsContainer;
      ConstraintLayout numberOfTripsContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTripsContainer == null) {
        break missingId;
      }

      id = R.id.numberOfTripsTitle;
      TextView numberOfTripsTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTripsTitle == null) {
        break missingId;
      }

      id = R.id.numberOfTripsValue;
      TextView numberOfTripsValue = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTripsValue == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.totalDistanceContainer;
      ConstraintLayout totalDistanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceContainer == null) {
        break missingId;
      }

      id = R.id.totalDistanceTitle;
      TextView totalDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceTitle == null) {
        break missingId;
      }

      id = R.id.totalDistanceValue;
      TextView totalDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceValue == null) {
        break missingId;
      }

      id = R.id.totalIcon;
      ImageView totalIcon = ViewBindings.findChildViewById(rootView, id);
      if (totalIcon == null) {
        break missingId;
      }

      id = R.id.totalTimeContainer;
      ConstraintLayout totalTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeContainer == null) {
        break missingId;
      }

      id = R.id.totalTimeTitle;
      TextView totalTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTitle == null) {
        break missingId;
      }

      id = R.id.totalTimeValue;
      TextView totalTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeValue == null) {
        break missingId;
      }

      id = R.id.tripsIcon;
      ImageView tripsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tripsIcon == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views; the root is cast again for
      // the private rootView field.
      return new MonthlyStatisticsCardBinding((CardView) rootView, barrier, bodyContainer, bodyText,
          contentCard, distIcon, line, medalIcon, numberOfTripsContainer, numberOfTripsTitle,
          numberOfTripsValue, titleText, totalDistanceContainer, totalDistanceTitle,
          totalDistanceValue, totalIcon, totalTimeContainer, totalTimeTitle, totalTimeValue,
          tripsIcon, vehicleName);
    }
    // getResourceName gives the full "package:type/entry" name; for example, if bodyText were
    // absent, id would still hold its value and the message would end in "id/bodyText".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers of inflate and bind
    // never need a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
