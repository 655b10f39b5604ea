/*
 * Builds a vehicle record from a service JSON object, reading identification, time zone and status
 * fields with defaults. Owners and operators under "usersByRole" become UserData lists, and
 * "dtcCodes" becomes a string list. A failure in either is logged and keeps whatever was added
 * before it. The nested ObdDevice comes from the first entry in "devices" flagged as active for
 * data collection. Vehicles compare equal by vehicleId, ignoring case.
 */
package com.melriro.drivesync.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle attributes.
 */

class Vehicle {

    private static final String logTag = "Vehicle";

    /**
     * OBD hardware data collection device.
     */
    public static class ObdDevice {

        public enum Type {
            BLUETOOTH, SIM
        }

        private String serialNumber;
        private String identifier;
        private Type type;

        public ObdDevice(JSONObject reader) throws JSONException {

            identifier = reader.optString("identifier");
            serialNumber = reader.optString("serialNumber");

            // Any deviceType other than exactly "BLUETOOTH_OBD" yields SIM, including a missing
            // one, which optString reads as empty.
            String valueType = reader.optString("deviceType");
            if (valueType.equals("SIM_OBD")) {
                type = Type.SIM;
            } else if (valueType.equals("BLUETOOTH_OBD")) {
                type = Type.BLUETOOTH;
            } else {
                // Default to SIM_OBD device type.
                type = Type.SIM;
            }

        }

        @Override
        public boolean equals(Object obj) {

            if (obj instanceof ObdDevice) {
                // Equal only when the type matches and both identifier and serial number match
                // ignoring case.
                return (type == ((ObdDevice) obj).type) &&
                        ImsText.matchNoCase(identifier, ((ObdDevice) obj).identifier) &&
                        ImsText.matchNoCase(serialNumber, ((ObdDevice) obj).serialNumber);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return serialNumber.hashCode();
        }
    }

    /**
     * Both user lists stay empty when "usersByRole" is absent.
     */
    public final List<UserData> owners = new ArrayList<>();
    public final List<UserData> operators = new ArrayList<>();
    public final List<String> dtcCodes = new ArrayList<>();

    public final String accountId;
    public final String accountNumber;
    public final String vin;
    public final String plate;
    public final String timeZoneName;
    public final String timeZoneOffset;
    public final String make;
    public final String model;
    /**
     * Zero when "year" is absent.
     */
    public final int    year;
    public final String nickName;
    public final long enrollmentDate;
    public final String avatar;
    public final boolean milStatus;
    public final boolean isBackgroundImage;
    public final boolean requireOdometerSnapshot;

    @Nullable
    public final String vehicleId;

    @Nullable
    public final ObdDevice obdDevice;

    public Vehicle(JSONObject jsonReader) throws JSONException {

        accountId = jsonReader.optString("accountId");
        accountNumber = jsonReader.optString("accountNumber");

        vin = jsonReader.optString("vin");
        plate = jsonReader.optString("plate");

        timeZoneName = jsonReader.optString("timeZoneName");
        timeZoneOffset = jsonReader.optString("timeZoneOffset");

        make = jsonReader.optString("make");
        model = jsonReader.optString("model");
        year = jsonReader.optInt("year");

        nickName = jsonReader.optString("nickName");
        // Null when absent, unlike the other string fields, which default to empty.
        vehicleId = jsonReader.optString("vehicleId", null);

        enrollmentDate = jsonReader.optLong("enrollmentDate");
        avatar = jsonReader.optString("avatar");
        milStatus = jsonReader.optBoolean("milStatus", false);

        isBackgroundImage = jsonReader.optBoolean("isBackgroundImage");
        requireOdometerSnapshot = jsonReader.optBoolean("requireOdometerSnapshot");

        JSONObject usersByRole = jsonReader.optJSONObject("usersByRole");
        if (usersByRole != null) {
            parseUsers(owners, usersByRole.optJSONArray("OWNER"));
            parseUsers(operators, usersByRole.optJSONArray("OPERATOR"));
        }

        JSONArray dtcReader = jsonReader.optJSONArray("dtcCodes");
        if (dtcReader != null) {
            // The try wraps the whole loop, so one failing element stops reading; codes already
            // added stay in the list.
            try {
                for (int i = 0; i < dtcReader.length(); ++i) {
                    dtcCodes.add(dtcReader.getString(i));
                }
            } catch (JSONException e) {
                Log.Error(e, logTag, "Parse DTCs");
            }
        }

        // Null when no device entry is active.
        obdDevice = parseObdDevice(jsonReader.optJSONArray("devices"));
    }

    @Nullable
    private static ObdDevice parseObdDevice(@Nullable JSONArray jsonArray) throws JSONException {

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); ++i) {

                // Get the OBD hardware data collection device.
                JSONObject jsonReader = jsonArray.optJSONObject(i);
                // Entries that are not objects, or that lack a true "activeForDataCollection", are
                // skipped. The first match is returned, and any later active devices are ignored.
                if (jsonReader != null && jsonReader.optBoolean("activeForDataCollection")) {
                    return new ObdDevice(jsonReader);
                }
            }
        }
        return null;
    }

    /**
     * Parse vehicle user owners or operators.
     * @param userList Attribute list to add parsed values.
     * @param jsonArray Service JSON data to parse loosely as an array.
     */
    private static void parseUsers(@NonNull List<UserData> userList, @Nullable JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // Each element is turned back into text and reparsed by the UserData(String)
                    // constructor. A non-object element or a parse failure is logged and ends the
                    // loop, and users already added are kept.
                    userList.add(new UserData(jsonArray.getJSONObject(i).toString()));
                }
            } catch (JSONException e) {
                Log.Error(e, logTag, "Parse user");
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vehicle) {
            // Identity is vehicleId alone, compared through ImsText.matchNoCase.
            return ImsText.matchNoCase(vehicleId, ((Vehicle) obj).vehicleId);
        }
        return false;
    }

}
