/*
 * Binds the item_trip_statistics layout, a CardView root, to typed fields, including the app's
 * AvatarImageView and ScoreWheel views. inflate creates the layout and passes its root to bind.
 * bind casts the root into the app field, then looks up ten child ids in order. The binding is
 * built only when all ten are present; otherwise the first missing id is reported by name in a
 * NullPointerException.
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
import com.melriro.telematics.views.AvatarImageView;
import com.melriro.telematics.views.ScoreWheel;

public final class ItemTripStatisticsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same view as rootView. bind casts the root into this field instead of looking up a
   * child.
   */
  @NonNull
  public final CardView app;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final ImageView distIcon;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ScoreWheel score;

  /**
   * Typed as plain View, so a view of any class under the separator id binds.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final AvatarImageView vehicleAvatar;

  private ItemTripStatisticsBinding(@NonNull CardView rootView, @NonNull CardView app,
      @NonNull AvatarImageView avatar, @NonNull ImageView distIcon, @NonNull TextView distance,
      @NonNull TextView endTime, @NonNull ScoreWheel score, @NonNull View separator,
      @NonNull TextView startTime, @NonNull TextView time, @NonNull TextView tripDate,
      @NonNull AvatarImageView vehicleAvatar) {
    this.rootView = rootView;
    this.app = app;
    this.avatar = avatar;
    this.distIcon = distIcon;
    this.distance = distance;
    this.endTime = endTime;
    this.score = score;
    this.separator = separator;
    this.startTime = startTime;
    this.time = time;
    this.tripDate = tripDate;
    this.vehicleAvatar = vehicleAvatar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the return value as the layout root. A true flag is honoured by
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_trip_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripStatisticsBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a CardView therefore throws
      // ClassCastException even when every child exists.
      CardView app = (CardView) rootView;
      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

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

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.score;
      // The assignment casts to ScoreWheel. A view of another class under id score throws
      // ClassCastException rather than breaking out of the block.
      ScoreWheel score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.separator;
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

      id = R.id.tripDate;
      TextView tripDate = ViewBindings.findChildViewById(rootView, id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.vehicle_avatar;
      AvatarImageView vehicleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAvatar == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. A second cast of the same root fills rootView.
      return new ItemTripStatisticsBinding((CardView) rootView, app, avatar, distIcon, distance,
          endTime, score, separator, startTime, time, tripDate, vehicleAvatar);
    }
    // Example: if end_time is missing but avatar, dist_icon and distance exist, id holds
    // R.id.end_time and the message names it. The views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
