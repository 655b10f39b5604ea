/*
 * Posts the device action off the main thread, then fetches all of the user's devices. On the main
 * thread it decides from that list whether this handset is the one active for data collection.
 * doInBackground fills the devices field, which onPostExecute and isDevicePrimary read afterwards.
 */
package com.melriro.telematics.data.devices;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.pushnotification.PushNotificationRegistrationJob;
import com.melriro.telematics.utils.NetworkException;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class PrimaryDeviceTask extends CoroutineAsync<Void, Void, Integer> {
	DeviceRequest.Action action;
	protected Context    mAppContext;
	Device[]             devices;
	String               deviceId;

	public PrimaryDeviceTask(Context context, DeviceRequest.Action action) {
		mAppContext = context.getApplicationContext();
		this.action = action;
		// The device id is read once here and compared later with each device's identifier.
		deviceId = ImsSmartphoneManager.getDeviceId(mAppContext);
	}

	@Override
	public Integer doInBackground(Void... params) {
		Integer responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;

		try {
			String userId = Session.getUserId(mAppContext);
			// The action is posted to this device's own URL; the list below is fetched from the
			// user-level devices URL with no device id.
			Integer requestResult = ((DeviceRequest.Builder) new DeviceRequest.Builder()
					.setUserId(userId))
					.setDeviceId(deviceId)
					.build(mAppContext).runPrimaryDeviceRequest(mAppContext, this.action);

			DeviceRequest deviceRequest = (DeviceRequest) new DeviceRequest.Builder().setUserId(userId).build(mAppContext);

			devices = deviceRequest.getAllDevices(mAppContext);

			// If listing the devices throws, the catch blocks replace a successful action status
			// with 500.
			return requestResult;
		} catch (NetworkException e) {
			Log.e("PrimaryDeviceTask", "Unable to get all devices " + e);
		} catch (JSONException je) {
			Log.e("PrimaryDeviceTask", "Unable to get all devices " + je);
		}
		return responseCode;
	}

	@Override
	public void onPostExecute(final Integer statusCode) {
		super.onPostExecute(statusCode);
		boolean isPrimaryDevice = false;
		Log.d("PrimaryDeviceTask", "onPostExecute: StatusCode: " + statusCode);

		// Only 200, 201 and 202 update the primary flag and may schedule push registration; any
		// other code leaves isPrimaryDevice false.
		if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED || statusCode == HttpURLConnection.HTTP_ACCEPTED) {

			isPrimaryDevice = isDevicePrimary();

			Session.setIsPrimaryDevice(mAppContext, isPrimaryDevice);
			if (AppConfig.getInstance(mAppContext).isPushNotificationEnabled()) {

				Log.d("PrimaryDeviceTask", "onPostExecute: Scheduling Push Notification");
				PushNotificationRegistrationJob.schedule(mAppContext);
			}
		}

		if (action == DeviceRequest.Action.ACTIVATE_FOR_DATA_COLLECTION) {
			// For activation, trip recording follows the primary flag, so a failed request passes
			// false.
			Session.updateTripRecording(mAppContext, isPrimaryDevice);
		}
	}
	public boolean isDeviceOnly() {

		// Also stores the result in the session, so calling this has a side effect.
		if (devices != null && devices.length == 1) {
			Session.setIsOnlyDevice(mAppContext, true);
			return true;
		}
		Session.setIsOnlyDevice(mAppContext, false);
		return false;
	}

	protected boolean isDevicePrimary() {
		if (devices == null) {
			return false;
		}
		for (Device device : devices) {
			// A device counts only if it is active and its identifier equals the id read in the
			// constructor.
			if (device.getActiveForDataCollection() && device.getIdentifier().equals(deviceId)) {
				return true;
			}
		}
		return false;
	}
}
