/*
 * Fetches the list of vehicle makes with their models and turns the JSON reply into VehicleMake
 * objects. The reply is read as one JSON object whose keys are make names and whose values are
 * arrays of model names. Both makes and models are upper-cased with the root locale, so the result
 * does not depend on the device language.
 */
package com.melriro.telematics.data.carriage.horseless.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.carriage.VehicleMake;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.telematics.utils.NetworkException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
** Get Vehicle Makes and models
 */
public class GetVehicleMakesRequest extends AbstractRequest<List<VehicleMake>> {

	public GetVehicleMakesRequest(Context context) {
		super(context);
	}

	public String getUrl() {
		return getBaseUrl().append("/vehicles").append("?view=models").toString();
	}

	@Override
	protected List<VehicleMake> processResponse(NetworkResponse response) {
		// The empty list is returned only when the body cannot be read as a string; a null from
		// the parser is passed through as it is.
		ArrayList<VehicleMake> vehicleMakes = new ArrayList<>(0);
		try {
			String jsonString = NetworkResponseRequest.parseToString(response);
			vehicleMakes = getVehicleMakesAndModels(jsonString);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		return vehicleMakes;
	}

	public ArrayList<VehicleMake> getVehicleMakesAndModels(String jsonVehicleMakes) throws NetworkException {

		try {
			JSONObject makesObject = new JSONObject(jsonVehicleMakes);
			ArrayList<VehicleMake> vehicleMakesList = new ArrayList<>();
			for (Iterator<String> iterator = makesObject.keys(); iterator.hasNext(); ) {
				String make = iterator.next();
				JSONArray jsonArray;
				try {
					jsonArray = makesObject.getJSONArray(make);
				} catch (JSONException e) {
					// A key whose value is not an array makes the whole parse return null instead
					// of skipping that make, e.g. {"FORD":["F150"],"X":1} yields null.
					return null;
				}
				try {
					List<String> models = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						models.add(jsonArray.getString(i).toUpperCase(Locale.ROOT));
					}
					VehicleMake vehicleMake = new VehicleMake(make.toUpperCase(Locale.ROOT), models);
					vehicleMakesList.add(vehicleMake);

				} catch (JSONException e) {
					return null;
				}
			}
			return vehicleMakesList;
		} catch (JSONException e) {
			return null;
		}
	}
}
