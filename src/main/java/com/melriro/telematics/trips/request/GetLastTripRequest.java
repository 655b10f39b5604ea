/*
 * Fetches the most recent trip, with its scores, for a user or a vehicle, and wraps the returned
 * JSON in a TripScore. getUrl asks for limit=1. processResponse accepts either a bare object or an
 * array, and from an array it takes the first element.
 */
package com.melriro.telematics.trips.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.network.NetworkResponseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This is not using the gson trip data mapping yet, just raw.
public class GetLastTripRequest extends AbstractRequest<TripScore> {
  @Override
  protected TripScore processResponse(  NetworkResponse response) {

    String jsonText = NetworkResponseRequest.parseToString(response);

    JSONObject json;
    try {
      // A body starting with "[" is treated as a list and only element 0 is kept. An empty array
      // makes getJSONObject throw, which is caught below and gives null.
      if ( jsonText.startsWith("[") ) {
        JSONArray array = new JSONArray(jsonText);
        json = array.getJSONObject(0);
      }
      else
        json = new JSONObject(jsonText);
    } catch (JSONException e) {
      Log.e("GetLastTripRequest", "couldn't parse trip data", e);
      return null;
    }

    // The chosen object is serialized again, so TripScore always gets a single object's text
    // rather than the array.
    return new TripScore(json.toString());
  }

  public GetLastTripRequest(  Context context) {
    super(context);
  }

  public String getUrl(String userId, String vehicleId) {
    if ( userId == null)
      throw new IllegalArgumentException("userId is required");
    StringBuilder stringBuilder = getBaseUrl();
    // userId is still required when vehicleId is given, even though only one of the two ends up in
    // the path.
    if ( vehicleId != null)
      stringBuilder.append("/vehicles/").append(vehicleId);
    else
      stringBuilder.append("/users/").append(userId);
    stringBuilder.append("/trips?expand=scores&limit=1");

    return stringBuilder.toString();
  }
}
