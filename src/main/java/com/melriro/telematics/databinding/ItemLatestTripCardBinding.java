/*
 * Binds the latest-trip card layout. inflate builds item_latest_trip_card and passes its root to
 * bind, which looks up ten child views by ID in a fixed order and keeps them with the root in
 * final fields. The first lookup that returns null stops the sequence, and its ID name goes into
 * the NullPointerException message, so each call reports at most one missing view. The card root
 * itself fills both rootView and cardView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.EcoScoreSection;
import com.melriro.telematics.views.AvatarImageView;
import com.melriro.telematics.views.ScoreWheel;

public final class ItemLatestTripCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView distIcon;

  @NonNull
  public final TextView distance;

  @NonNull
  public final EcoScoreSection ecoScoreSection;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ScoreWheel score;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView time;

  @NonNull
  public final AvatarImageView vehicleAvatar;

  private ItemLatestTripCardBinding(@NonNull CardView rootView, @NonNull AvatarImageView avatar,
      @NonNull CardView cardView, @NonNull ImageView distIcon, @NonNull TextView distance,
      @NonNull EcoScoreSection ecoScoreSection, @NonNull TextView endTime,
      @NonNull ScoreWheel score, @NonNull View separator, @NonNull TextView startTime,
      @NonNull TextView time, @NonNull AvatarImageView vehicleAvatar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cardView = cardView;
    this.distIcon = distIcon;
    this.distance = distance;
    this.ecoScoreSection = ecoScoreSection;
    this.endTime = endTime;
    this.score = score;
    this.separator = separator;
    this.startTime = startTime;
    this.time = time;
    this.vehicleAvatar = vehicleAvatar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLatestTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLatestTripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout params from that parent. A
    // true attachToParent then adds it with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_latest_trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLatestTripCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource ID.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById returns its result typed to the receiving variable. A view of another
      // class under this ID therefore fails with ClassCastException at the assignment instead of
      // giving null.
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // No lookup is needed for cardView because the root is the card. The cast throws
      // ClassCastException if the layout root is another type.
      CardView cardView = (CardView) rootView;

      id = R.id.dist_icon;
      ImageView distIcon = ViewBindings.findChildViewById(rootView, id);
      if (distIcon == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.eco_score_section;
      EcoScoreSection ecoScoreSection = ViewBindings.findChildViewById(rootView, id);
      if (ecoScoreSection == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.score;
      ScoreWheel score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.separator;
      // separator is held as a plain View, so a view of any class is accepted for this ID.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.vehicle_avatar;
      AvatarImageView vehicleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAvatar == null) {
        break missingId;
      }

      // The first and third arguments are the same root cast to CardView, so the holder has two
      // names for one view.
      return new ItemLatestTripCardBinding((CardView) rootView, avatar, cardView, distIcon,
          distance, ecoScoreSection, endTime, score, separator, startTime, time, vehicleAvatar);
    }
    // Reached only through a break, with id still holding the ID that failed. For example, if
    // avatar is present but dist_icon is missing, the message names the dist_icon resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
