/*
 * Works with the devices endpoint. A nested Builder assembles the URL from the user and an
 * optional device id. getAllDevices reads and parses the device list, and runPrimaryDeviceRequest
 * posts an action and reports the HTTP status. The builder stores itself on the request it builds,
 * and both network methods read the URL back through getPaginatedUrl.
 */
package com.melriro.telematics.data.devices;

import android.content.Context;
import android.util.Pair;

import com.norsatia.mobile.log.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeviceRequest extends BaseRequest {
	private static final String TAG = "DeviceRequest";

	/**
	 * Returns null both on a parse error and on an empty array, so callers cannot tell no devices
	 * from a bad reply. A single device object is first wrapped into a one-element array.
	 */
	private Device[] parseDevices(String deviceJson) {
		ArrayList<Device> deviceList = new ArrayList<>();
		Device[] devices = null;
		try {
			JSONTokener tokener = new JSONTokener(deviceJson);
			Object value = tokener.nextValue();
			// Handle when the GetDevices request returns one device
			JSONArray deviceJsonArray;
			if (value instanceof JSONObject) {
				deviceJsonArray = new JSONArray();
				deviceJsonArray.put(value);
			} else if (value instanceof JSONArray) {
				deviceJsonArray = (JSONArray) value;
			} else {
				Log.e(TAG, "Devices JSON is invalid");
				throw new JSONException("Devices JSON is invalid");
			}
			int arrayLength = deviceJsonArray.length();
			for (int i = 0; i < arrayLength; i++) {
				JSONObject jsonObject = deviceJsonArray.getJSONObject(i);
				Device device = Device.parseDevice(jsonObject);
				deviceList.add(device);
			}
			if (deviceList.size() > 0) {
				devices = deviceList.toArray(new Device[deviceList.size()]);
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e);
		}
		return devices;
	}

	private HttpURLConnection postDeviceAction(Context context, Action action) throws IOException {
		if (getPaginatedUrl() == null) {
			return null;
		}
		String url = String.format(getPaginatedUrl());
		// Any action other than ACTIVATE_FOR_DATA_COLLECTION, null included, sends
		// checkForAssociation.
		String deviceAction = action == Action.ACTIVATE_FOR_DATA_COLLECTION ? "activateForDataCollection" : "checkForAssociation";
		Pair[] params = {new Pair<>("action", deviceAction)};
		URL primaryDeviceApi = new URL(url);
		// The connection is wrapped with Firebase Performance instrumentation before the POST
		// carrying the action parameter is written.
		HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(primaryDeviceApi.openConnection());
		return NetworkingHelper.postRequest(connection, params, context);
	}

	public Device[] getAllDevices(Context context) throws NetworkException, JSONException {
		String devicesJson = NetworkingHelper.requestObject(getPaginatedUrl(), context);
		if (devicesJson == null) {
			Log.e(TAG, "requestObject is null");
			// A null body becomes an exception here, so a null return means the body parsed to no
			// devices or failed to parse.
			throw new NetworkException(NetworkException.ErrorCode.OTHER);
		}
		return parseDevices(devicesJson);
	}

	public int runPrimaryDeviceRequest(Context context, Action actionType) throws NetworkException {
		HttpURLConnection connection = null;
		// 500 is returned when posting or reading the status fails. The NetworkException thrown
		// below is caught in this method, so the caller gets a status code, not an exception.
		int result = HttpURLConnection.HTTP_INTERNAL_ERROR;
		try {
			connection = postDeviceAction(context, actionType);
			if (connection == null) {
				throw new NetworkException(NetworkException.ErrorCode.OTHER, context);
			}
			int responseCode = connection.getResponseCode();
			Log.d(TAG, "runPrimaryDeviceRequest Response code " + responseCode + " for request " + connection.getURL());
			return responseCode;
		} catch (Exception e) {
			Log.e(TAG, "runPrimaryDeviceRequest error " + e);
		} finally {
			if (connection != null) {
				// Disconnect also runs on success, after the response code has been read.
				connection.disconnect();
			}
		}
		return result;
	}

	public static class Builder extends BaseRequest.Builder {
		private String deviceId;

		public Builder() {
		}

		@Override
		public DeviceRequest build(Context context) {
			DeviceRequest request = new DeviceRequest();
			StringBuilder urlBuilder = getBaseUrl(context);
			// With user "u1" and device "d9", the URL is the base, then the user resource, then
			// /devices/d9; without a device id it ends in /devices.
			if (params.mUserId != null) {
				urlBuilder.append(getUserResource());
			}
			if (deviceId != null) {
				urlBuilder.append(getDeviceResource());
			} else {
				urlBuilder.append("/devices");
			}
			request.setUrl(urlBuilder.toString());
			request.builder = this;
			return request;
		}

		protected String getDeviceResource() {
			if (deviceId != null) {
				return "/devices/" + deviceId;
			} else {
				return "/devices";
			}
		}

		public Builder setDeviceId(String deviceId) {
			this.deviceId = deviceId;
			return this;
		}
	}

	public enum Action {
		ACTIVATE_FOR_DATA_COLLECTION,
		CHECK_FOR_ASSOCIATION
	}
}
