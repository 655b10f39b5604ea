/*
 * Holds one device record from the devices API and builds it from a JSON object, with plain
 * getters and setters and a toString for reading.
 */
package com.melriro.telematics.data.devices;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

	/**
	 * Boxed Booleans, so an instance made with the empty constructor leaves both flags null until
	 * they are set.
	 */
	private Boolean activeForDataCollection;
	private Boolean enablePushNotifications;
	private String  enrollmentDeviceId;
	private String  identifier;
	private String  pushNotificationToken;

	public Device() {
	}

	/**
	 * Returns null for null input. Otherwise all five keys must be present, because getString and
	 * getBoolean throw JSONException on a missing key, so one absent field fails the whole device
	 * instead of leaving that field null. getBoolean also accepts the strings "true" and "false".
	 */
	public static Device parseDevice(JSONObject jsonObject) throws JSONException {

		Device device = null;

		if (jsonObject != null) {
			device = new Device();
			device.identifier = jsonObject.getString("identifier");
			device.pushNotificationToken = jsonObject.getString("pushNotificationToken");
			device.enrollmentDeviceId = jsonObject.getString("enrollmentDeviceId");
			device.enablePushNotifications = jsonObject.getBoolean("enablePushNotifications");
			device.activeForDataCollection = jsonObject.getBoolean("activeForDataCollection");
		}

		return device;
	}

	public Boolean getActiveForDataCollection() {
		return activeForDataCollection;
	}

	public Boolean getEnablePushNotifications() {
		return enablePushNotifications;
	}

	public String getEnrollmentDeviceId() {
		return enrollmentDeviceId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getPushNotificationToken() {
		return pushNotificationToken;
	}

	public void setActiveForDataCollection(Boolean activeForDataCollection) {
		this.activeForDataCollection = activeForDataCollection;
	}

	public void setEnablePushNotifications(Boolean enablePushNotifications) {
		this.enablePushNotifications = enablePushNotifications;
	}

	public void setEnrollmentDeviceId(String enrollmentDeviceId) {
		this.enrollmentDeviceId = enrollmentDeviceId;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setPushNotificationToken(String pushNotificationToken) {
		this.pushNotificationToken = pushNotificationToken;
	}

	@Override
	public String toString() {
		// Prints every field, including the push token.
		return "Device{" +
				"identifier='" + identifier + '\'' +
				", pushNotificationToken='" + pushNotificationToken + '\'' +
				", enablePushNotifications=" + enablePushNotifications +
				", enrollmentDeviceId='" + enrollmentDeviceId + '\'' +
				", activeForDataCollection=" + activeForDataCollection +
				'}';
	}
}
