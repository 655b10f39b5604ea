/*
 * Supplies the users/{userId}/trips/{tripId} address for a trip update and ignores the reply body,
 * returning null as its Void result.
 */
package com.melriro.telematics.trips.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;

public class SetTripDetailsRequest extends AbstractRequest<Void> {

  @Override
  protected Void processResponse(  NetworkResponse response) {
    return null;
  }

  public SetTripDetailsRequest(  Context context) {
    super(context);
  }

  public String getUrl(String userId, String tripId) {

    StringBuilder stringBuilder = getBaseUrl();

    // Unlike the other trip requests, no query string or expand parameters are added.
    return stringBuilder.append("/users/").append(userId).append("/trips/").append(tripId).toString();
  }
}
