/*
 * Builds the vehicles URL for a user or for a single vehicle, and turns the reply body into an
 * Automobiles instance.
 */
package com.melriro.telematics.data.carriage.horseless.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.network.NetworkResponseRequest;

public class GetVehiclesRequest extends AbstractRequest<Automobiles> {

	public GetVehiclesRequest(Context context) {
		super(context);
	}

	public String getUrl(String userId, String vehicleId) {
		StringBuilder builder = getBaseUrl();
		if (userId != null) {
			builder.append("/users/");
			builder.append(userId);
		}
		builder.append("/vehicles");
		if (vehicleId != null) {
			builder.append("/");
			builder.append(vehicleId);
		}
		// Example: userId "u1" and vehicleId "v2" give base +
		// /users/u1/vehicles/v2?expand=usersByRole&expand=health&expand=devices; with both null,
		// only /vehicles and the expansions are appended.
		return builder.append("?expand=usersByRole").append("&expand=health").append("&expand=devices").toString();
	}

	@Override
	protected Automobiles processResponse(NetworkResponse response) {

		String jsonString = NetworkResponseRequest.parseToString(response);
		return Automobiles.getInstance(jsonString, mContext);
	}
}
