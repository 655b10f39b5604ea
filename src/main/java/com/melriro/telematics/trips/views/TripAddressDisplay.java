package com.melriro.telematics.trips.views;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.location.ImsGeoData;
import com.melriro.location.ImsLocationManager;
import com.melriro.telematics.R;
import com.melriro.telematics.data.TripScore;

/**
 *
 * Support address display in the Trip Details screen.
 * When shown, a progress bar should be made visible, and will be made invisible
 * after the address is resolved.
 *
 */
public class TripAddressDisplay {

  private final TextView addressView;
  @Nullable private final ProgressBar progressBar;
  private final TripScore.PoiTripType tripType;

  /**
   *
   * @param tripType start or end
   * @param addressView view where the address will be displayed after resolution
   * @param progressBar a progress bar to be displayed while the address is not resolved. Or null
   */
  public TripAddressDisplay(@NonNull TripScore.PoiTripType tripType, @Nullable TextView addressView, @Nullable ProgressBar progressBar) {
    this.tripType = tripType;
    this.addressView = addressView;
    this.progressBar = progressBar;
  }

  /**
   * Runs as the geocoder callback. When data is null, the address already on the point is used,
   * and if there is none the unavailable text is shown.
   */
  private void applyGeoAddress(TripScore.Point point, Context context, ImsGeoData data) {
    if (data != null) {
      String formattedAddress = data.formatAddress(context, ImsGeoData.Format.TRIP);
      // Stored on the point so later displayAddress calls find it and skip the lookup.
      point.setAddress(formattedAddress);
    }

    String formattedAddress =  (point.hasAddress()) ?
        point.getAddress() : null;

    postAddress(formattedAddress);
  }

  /**
   * Reached only through postAddress, which already checked that addressView is not null.
   */
  private void showAddress(String address) {
    if (address != null) {
      addressView.setText(address);
    } else {
      addressView.setText(R.string.address_unavailable);
    }
    if ( progressBar != null) {
       progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Posting to the view runs showAddress on the UI thread even when the geocoder callback arrives
   * on another thread. It does nothing without an addressView.
   */
  private void postAddress(@Nullable String address) {
    if (addressView != null) {
      addressView.post(() -> showAddress(address));
    }
  }

  /**
   *
   * @param tripScore resolve the address for start or end point from this
   */
  public void displayAddress(@NonNull Context context, @Nullable TripScore tripScore) {
    if (addressView != null && tripScore != null) {
      addressView.setVisibility(View.VISIBLE);
      // tripType picks the start or end point. A missing point leaves the view visible with its
      // current text.
      TripScore.Point point = (tripType == TripScore.PoiTripType.TRIP_START) ? tripScore.getTripStartPoint() : tripScore.getTripEndPoint();
      if (point != null) {
        // Shows the known address, or the unavailable text, until a lookup finishes.
        postAddress(point.getAddress());
        if (!point.hasAddress()) {
          if ( progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
          }
          ImsLocationManager.findLocation(context, point.getLatLng(),
              (ImsGeoData data) -> applyGeoAddress(point, context, data));
        }
      }
    } else if (addressView != null) {
      // No tripScore hides the view.
      addressView.setVisibility(View.GONE);
    }
  }

  public void hideAddress() {
    if (addressView != null) {
      addressView.setVisibility(View.GONE);
    }
  }
}
