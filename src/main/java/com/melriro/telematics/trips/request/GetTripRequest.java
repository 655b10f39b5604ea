/*
 * Builds several trip URLs on the same base and parses any reply body directly into a TripScore.
 * The URL methods differ in three ways: which owner segment they use (user or vehicle), whether
 * they ask for the newest trip or a given id, and which expand parameters they add. getLastTripUrl
 * also reads the current vehicle from the Automobiles singleton and the session user id to decide
 * whether to add a user parameter.
 */
package com.melriro.telematics.trips.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.NetworkResponseRequest;

import org.apache.commons.lang3.StringUtils;

public class GetTripRequest extends AbstractRequest<TripScore> {

  @Override
  protected TripScore processResponse(  NetworkResponse response) {
    return new TripScore(NetworkResponseRequest.parseToString(response));
  }

  public GetTripRequest(  Context context) {
    super(context);
  }

  /**
   * Returns true only when a current vehicle exists and the session user is not its owner. With no
   * current vehicle it returns false.
   */
  private boolean isVehicleOwnedByOther() {
    Automobiles.Vehicle vehicle = Automobiles.getInstance().getVehicle();

    boolean owned = vehicle != null && ! vehicle.isOwner(Session.getUserId(mContext));

    return owned;
  }

  public String getLastTripScoreUrl(String userId) {
    if ( userId == null)
      throw new IllegalArgumentException("userId is required");

    StringBuilder stringBuilder = getBaseUrl();

    stringBuilder.append("/users/").append(userId)
        .append("/trips?limit=1&role=DRIVER&expand=scores");

    return stringBuilder.toString();
  }

    public String getLastTripUrl(String userId, String vehicleId, String tripId) {
        if ( userId == null)
            throw new IllegalArgumentException("userId is required");
        StringBuilder stringBuilder = getBaseUrl();
        if ( vehicleId != null)
            stringBuilder.append("/vehicles/").append(vehicleId);
        else
            stringBuilder.append("/users/").append(userId);

        // tripId "0" means the newest trip, so limit=1 takes the place of a trip id.
        // StringUtils.equals is null-safe, so a null tripId takes the else branch.
        if(StringUtils.equals(tripId, "0")) {
          stringBuilder.append("/trips?limit=1");
        } else {
          stringBuilder.append("/trips/")
            .append(tripId)
            .append("?");
        }

        // Each expand is added as its own parameter. A trip id of 12 gives
        // .../trips/12?&expand=points&expand=user&expand=vehicle.
        stringBuilder.append("&expand=points");
        stringBuilder.append("&expand=user");
        stringBuilder.append("&expand=vehicle");

        // When isVehicleOwnedByOther is true, user=userId is added to the query.
        if (isVehicleOwnedByOther()) {
            stringBuilder.append("&user=").append(userId);
        }

        return stringBuilder.toString();
  }

  public String getUrl(String userId, String vehicleId, String tripId) {
    if (userId == null)
      throw new IllegalArgumentException("userId is required");
    StringBuilder stringBuilder = getBaseUrl();
    if ( vehicleId != null)
      stringBuilder.append("/vehicles/").append(vehicleId);
    else
      stringBuilder.append("/users/").append(userId);
    // Makes the same choice between the newest trip and a given id as getLastTripUrl, but this
    // form also expands events, scores and alerts.
    if(StringUtils.equals(tripId, "0")) {
      stringBuilder.append("/trips?limit=1&");
    } else {
      stringBuilder.append("/trips/")
        .append(tripId)
        .append("?");
    }

    return stringBuilder.append("&expand=events")
        .append("&expand=points")
        .append("&expand=scores")
        .append("&expand=user")
        .append("&expand=vehicle")
        .append("&expand=alerts")
        .toString();
  }

  public String getVehicleLastTripScoreUrl(String vehicleId, String userId) {

    if ( vehicleId == null)
      throw new IllegalArgumentException("vehicleId is required");

    StringBuilder stringBuilder = getBaseUrl();

    stringBuilder.append("/vehicles/").append(vehicleId)
        .append("/trips?limit=1&expand=scores");

    // userId is optional here. When present, it is sent as the user query parameter.
    if ( userId != null ) {
      stringBuilder.append("&user=")
          .append(userId);
    }

    return stringBuilder.toString();
  }
}
