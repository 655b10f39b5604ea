/*
 * Requests the speed samples of one trip and returns them as a mutable list of SpeedDetails,
 * parsed with a default Gson.
 */
package com.melriro.telematics.trips.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.SpeedDetails;
import com.melriro.telematics.network.NetworkResponseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetSpeedDataRequest extends AbstractRequest<List<SpeedDetails>> {

  @Override
  protected List<SpeedDetails> processResponse(  NetworkResponse response) {

    Gson gson = new Gson();
    SpeedDetails[] speedDetailsArray = gson.fromJson(NetworkResponseRequest.parseToString(response), SpeedDetails[].class);
    // Both an empty array and a null parse result (as for an empty body) return null, so callers
    // get null rather than an empty list.
    if ( speedDetailsArray != null && speedDetailsArray.length != 0){
      return new ArrayList<>(Arrays.asList(speedDetailsArray));
    }
    return null;
  }


  public GetSpeedDataRequest(  Context context) {
    super(context);
  }

  public String getUrl(String tripId) {
    if ( tripId == null)
      throw new IllegalArgumentException("tripId is required");

    StringBuilder stringBuilder = getBaseUrl();
    // For tripId "7" the path is base + /trips/7/speedData.
    stringBuilder.append("/trips/").append(tripId).append("/speedData");

    return stringBuilder.toString();
  }
}
