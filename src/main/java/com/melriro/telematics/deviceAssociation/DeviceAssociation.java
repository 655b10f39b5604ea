/*
 * Parses one device association record from a server JSON object into package-private fields,
 * which DeviceAssociationRequest reads directly.
 */
package com.melriro.telematics.deviceAssociation;

import com.norsatia.mobile.log.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAssociation {
    private static final String TAG = "DeviceAssociation";

    String associationId;
    String userId;
    String userDeviceIdentifier;
    String vehicleId;
    String vehicleDeviceIdentifier;
    AssociationType type;
    Date firstConnectionDate;
    Date lastConnectionDate;

    enum AssociationType {
        MOBILE_BLUETOOTH_OBD
    }

    public DeviceAssociation (JSONObject jObject) {
        try {
            associationId = jObject.getString("deviceAssociationId");
            userId = jObject.getString("userId");
            userDeviceIdentifier = jObject.getString("userDeviceIdentifier");
            vehicleId = jObject.getString("vehicleId");
            vehicleDeviceIdentifier = jObject.getString("vehicleDeviceIdentifier");
            // valueOf throws IllegalArgumentException for a type name it doesn't know, and the
            // JSONException catch below does not handle that.
            type = AssociationType.valueOf(jObject.getString("type"));
            // Both dates are read as epoch milliseconds.
            firstConnectionDate = new Date(jObject.getLong("firstConnectionDate"));
            lastConnectionDate = new Date(jObject.getLong("lastConnectionDate"));
        } catch (JSONException e) {
            Log.e(TAG, "Could not parse string into JSON");
        }
    }
}
