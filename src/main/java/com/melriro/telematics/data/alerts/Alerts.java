/*
 * Turns a JSON array of alert objects into typed alerts: each element's "alertType" string picks a
 * nested class, and Gson rebuilds the element as that class. Speed and curfew alerts are single
 * slots, where a later entry replaces an earlier one. Geofence, braking, acceleration and
 * distractedDriving entries are appended to lists in array order. Elements with any other type are
 * dropped, and an element that cannot be read or lacks "alertType" is printed and skipped without
 * stopping the loop.
 */
package com.melriro.telematics.data.alerts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melriro.location.ImsLatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alerts {
    /**
     * The lists are created with the object and never reassigned, so they stay non-null even when
     * the input is null or empty.
     */
    @NonNull
    public final List<LeveledAlert> brakingAlerts = new ArrayList<>();
    public final List<LeveledAlert> accelerationAlerts = new ArrayList<>();
    /**
     * Null until a "speed" entry is seen; when there are several, the last one in the array wins.
     */
    @Nullable
    public SpeedAlert speedAlert;
    @Nullable
    public CurfewAlert curfewAlert;
    @NonNull
    public final List<GeofenceAlert> geofenceAlerts = new ArrayList<>();
    public final List<LeveledAlert> ddrAlerts = new ArrayList<>();

    public Alerts(JSONArray data) {
        Gson g = new Gson();
        // A null array leaves every list empty and both single alerts null.
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject jo = data.getJSONObject(i);
                    // Throws JSONException when the key is missing, and the catch below then skips
                    // this element.
                    String type = jo.getString("alertType");
                    switch (type) {
                        case "speed":
                            // The element is written back to text so Gson can map its keys onto
                            // the @SerializedName fields.
                            speedAlert = g.fromJson(jo.toString(), SpeedAlert.class);
                            break;
                        case "curfew":
                            curfewAlert = g.fromJson(jo.toString(), CurfewAlert.class);
                            break;
                        case "geofence":
                            geofenceAlerts.add(g.fromJson(jo.toString(), GeofenceAlert.class));
                            break;
                        case "braking":
                            brakingAlerts.add(g.fromJson(jo.toString(), LeveledAlert.class));
                            break;
                        case "acceleration":
                            accelerationAlerts.add(g.fromJson(jo.toString(), LeveledAlert.class));
                            break;
                        case "distractedDriving":
                            ddrAlerts.add(g.fromJson(jo.toString(), LeveledAlert.class));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the acceleration alerts.
     *
     * @return A list with the acceleration alerts.
     */
    public List<LeveledAlert> getAccelerationAlerts() {
        // Returns the field itself, so changes the caller makes to the list show up in this
        // object.
        return accelerationAlerts;
    }

    /***
     * Returns the braking alerts.
     *
     * @return A list with the braking alerts.
     */
    @NonNull
    public List<LeveledAlert> getBrakingAlerts() {
        return brakingAlerts;
    }

    /***
     * Returns the curfew alert.
     *
     * @return The curfew alert.
     */
    @Nullable
    public CurfewAlert getCurfewAlert() {
        return curfewAlert;
    }

    /**
     * Returns the geofence alerts.
     *
     * @return A list with geofence alerts.
     */
    @Nullable
    public List<GeofenceAlert> getGeofenceAlerts() {
        // The list is created with the object, so this never returns null.
        return geofenceAlerts;
    }

    /**
     * Returns the speed alert, if any.
     *
     * @return The speed alert.
     */
    @Nullable
    public SpeedAlert getSpeedAlert() {
        return speedAlert;
    }

    public static class LeveledAlert extends Alert {
        @SerializedName("level")
        int level;

        @SerializedName("threshold")
        int threshold;
    }

    public static class Alert {

        @SerializedName("alertType")
        String alertType;

        @SerializedName("timestampUtc")
        long timestampUtc;

        /**
         * Reads timestampUtc as milliseconds since the epoch; for example, 60000 gives one minute
         * after the epoch.
         */
        public Date getDate() {
            return new Date(timestampUtc);
        }

        ImsLatLng latLng;

        public ImsLatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(ImsLatLng latLng) {
            this.latLng = latLng;
        }
    }

    /**
     * Does not extend Alert, so geofence entries carry no timestamp or position of their own.
     * Coordinates are nested three arrays deep, matching nested JSON arrays.
     */
    public static class GeofenceAlert {
        @SerializedName("colour")
        String colour;
        @SerializedName("name")
        String name;
        @SerializedName("shape")
        String shape;
        @SerializedName("coordinates")
        public double[][][] coordinates;
        @SerializedName("zoomLevel")
        double zoomLevel;
    }

    public static class CurfewAlert {
        @SerializedName("start")
        long start;
        @SerializedName("end")
        long end;
    }

    /**
     * Its threshold is a double, separate from the int threshold of LeveledAlert.
     */
    public static class SpeedAlert extends Alert {
        @SerializedName("threshold")
        public double threshold;

        @SerializedName("speed")
        public double speed;
    }
}
