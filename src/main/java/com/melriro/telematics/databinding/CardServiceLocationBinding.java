/*
 * Binds the card_service_location layout, whose root is itself a CardView, to fields for that card
 * and five child views: a tag image, three text views and a rating bar. inflate passes the
 * inflated root to bind. bind casts the root first, then looks up each child in order and throws
 * NullPointerException naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class CardServiceLocationBinding implements ViewBinding {
  /**
   * Same object as cardView, because bind takes both from the one rootView argument.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView certifiedTag;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView name;

  @NonNull
  public final RatingBar rating;

  private CardServiceLocationBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView certifiedTag, @NonNull TextView distance, @NonNull TextView hours,
      @NonNull TextView name, @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.certifiedTag = certifiedTag;
    this.distance = distance;
    this.hours = hours;
    this.name = name;
    this.rating = rating;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardServiceLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardServiceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_service_location, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardServiceLocationBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Casting before any lookup means a root of another type fails with ClassCastException even
      // when every child id is present.
      CardView cardView = (CardView) rootView;
      id = R.id.certified_tag;
      ImageView certifiedTag = ViewBindings.findChildViewById(rootView, id);
      if (certifiedTag == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rating is the last check, so reaching the constructor means all five lookups returned
      // non-null.
      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      return new CardServiceLocationBinding((CardView) rootView, cardView, certifiedTag, distance,
          hours, name, rating);
    }
    // Reached only through a break, so id is the last value assigned before it, which is the
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
