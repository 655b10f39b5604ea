/*
 * Builds vehicle and vehicle-make requests, adds each to the inherited request list, and loads it
 * with an HTTP GET. The parsed result goes to the caller's listener. Each call creates a new
 * request object, and that request supplies its own URL, so the URL format is defined in the
 * request classes.
 */
package com.melriro.telematics.data.carriage.horseless.provider;

import android.content.Context;

import com.android.volley.Request;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.carriage.VehicleMake;
import com.melriro.telematics.data.carriage.horseless.request.GetVehicleMakesRequest;
import com.melriro.telematics.data.carriage.horseless.request.GetVehiclesRequest;

import java.util.List;

public class VehicleProvider extends BaseProvider {

	public VehicleProvider(Context context) {
		super(context);
	}

	public void getVehicles(String userId, AbstractRequest.OnLoadFinishListener<Automobiles> listener) {
		// Passing a null vehicle id makes the URL cover all of the user's vehicles instead of one
		// vehicle.
		getVehicles(userId, null, listener);
	}

	public void getVehicles(String userId, String vehicleId, AbstractRequest.OnLoadFinishListener<Automobiles> listener) {
		GetVehiclesRequest request = new GetVehiclesRequest(mContext);
		mRequestList.add(request);
		String url = request.getUrl(userId, vehicleId);
		request.load(Request.Method.GET, url, listener);
	}

	public void getVehicleMakes(AbstractRequest.OnLoadFinishListener<List<VehicleMake>> listener) {
		GetVehicleMakesRequest request = new GetVehicleMakesRequest(mContext);
		mRequestList.add(request);
		String url = request.getUrl();
		request.load(Request.Method.GET, url, listener);

	}
}
