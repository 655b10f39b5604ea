/*
 * Holds the profile details a user has chosen to share, built from a server JSON object or filled
 * through setters. The JSON constructor copies each string field only when its key is present and
 * non-null, gives numeric fields zero when absent, and turns the optional vehiclesByRole object
 * into separate owner and operator vehicle lists. City, subdivision, self description and Facebook
 * info are stored as received and passed through TextUtils.decodeString on every read, while
 * gender and the numbers are returned as stored. The joined date is formatted from the stored UTC
 * millis in one of two ways, chosen by an AppConfig flag.
 */
package com.melriro.telematics.profile;

import android.content.Context;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.utils.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the information that the user has accepted to share.
 */
public class SharedInformation implements Serializable {
    /**
     * Raw values as received; the getters for this field and for city, subdivision and self
     * description decode on each call rather than at storage time.
     */
    private String facebookInfo;
    private String city;
    private String subdivision;
    private String gender;
    private String selfDescription;

    /**
     * Zero doubles as "not provided", since the constructor supplies 0 for a missing key.
     */
    private int age;

    /**
     * Null after the no-argument constructor until setVehiclesByRole is called; the JSON
     * constructor always assigns it.
     */
    private VehiclesByRole vehiclesByRole;

    private double totalDistanceDriven;
    private double overallScore;
    private double averageDrivingSpeedPerHour;

    private UserProfile.DRIVER_TYPE_ENUM driverType;
    /**
     * Milliseconds since the epoch in UTC; zero when the server sent none.
     */
    private long utcActivationDateInMillis;

    public SharedInformation() {
    }

    /**
     * Absent or null keys leave the matching string fields null. A JSONException can escape from
     * vehicle parsing when a vehicle array holds something other than an object.
     */
    public SharedInformation(final JSONObject object) throws JSONException {
        if (!object.isNull("facebookInfo")) {
            setFacebookInfo(object.getString("facebookInfo"));
        }
        if (!object.isNull("driverType")) {
            // An unknown name leaves the driver type unset, as a missing one does.
            setDriverType(UserProfile.enumOrDefault(UserProfile.DRIVER_TYPE_ENUM.class, object.getString("driverType"), null));
        }
        if (!object.isNull("selfDescription")) {
            setSelfDescription(object.getString("selfDescription"));
        }
        if (!object.isNull("city")) {
            setCity(object.getString("city"));
        }
        if (!object.isNull("subdivision")) {
            setSubdivision(object.getString("subdivision"));
        }

        if (!object.isNull("gender")) {
            setGender(object.getString("gender"));
        }

        // optInt with a default means a missing age and an explicit 0 cannot be told apart
        // afterwards.
        setAge(object.optInt("age", 0));

        setTotalDistanceDriven(object.optDouble("totalDistanceDriven", 0.0));

        // NOTE that the user activation date is provided in UTC.
        setUtcActivationDateInMillis(object.optLong("utcActivationDateInMillis", 0));

        setOverallScore(object.optDouble("overallScore", 0.0));
        setAverageDrivingSpeedPerHour(object.optDouble("averageDrivingSpeedPerHour", 0.0));

        // optJSONObject yields null both for a missing key and for a value that is not an object,
        // and parseVehiclesByRole handles that null.
        parseVehiclesByRole(object.optJSONObject("vehiclesByRole"));
    }

    /**
     * Always replaces vehiclesByRole with a new instance whose two lists are non-null, so callers
     * can iterate without null checks.
     */
    private void parseVehiclesByRole(final JSONObject object) throws JSONException {
        vehiclesByRole = new VehiclesByRole();

        if (object == null) {
            // Both roles share one immutable empty list, so adding to either list here throws
            // UnsupportedOperationException.
            vehiclesByRole.owners = vehiclesByRole.operators = Collections.emptyList();
            return;
        }

        // Roles are read from the keys OPERATOR and OWNER; a missing or non-array value for one
        // role gives an empty list for that role only.
        vehiclesByRole.operators = parseVehicles(object.optJSONArray("OPERATOR"));
        vehiclesByRole.owners = parseVehicles(object.optJSONArray("OWNER"));
    }

    /**
     * Keeps array order: an array of two vehicle objects gives an ArrayList of size two, index 0
     * first. Null or an empty array returns the immutable empty list instead of a new ArrayList.
     */
    private List<Automobiles.Vehicle> parseVehicles(final JSONArray array) throws JSONException {
        if (array == null || array.length() < 1) {
            return Collections.emptyList();
        } else {
            final List<Automobiles.Vehicle> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(new Automobiles.Vehicle(array.getJSONObject(i)));
            }
            return list;
        }
    }

    public int getAge() {
        return age;
    }

    public double getAverageDrivingSpeedPerHour() {
        return averageDrivingSpeedPerHour;
    }

    public String getCity() {
        return TextUtils.decodeString(city);
    }

    public UserProfile.DRIVER_TYPE_ENUM getDriverType() {
        return driverType;
    }

    public String getFacebookInfo() {
        return TextUtils.decodeString(facebookInfo);
    }

    public String getGender() {
        return gender;
    }

    /**
     * With the flag on, the pattern comes from the medium_date_format string resource in the
     * default locale; otherwise the platform LONG date style is used. Both formatters use the
     * device's default time zone, so the shown day can differ from the UTC day. A stored zero
     * formats as the epoch instant.
     */
    public String getJoinedDate(final Context context) {
        if (AppConfig.getInstance(context).isRefactorTimeFormatEnable()) {
            final SimpleDateFormat formatter =
                    new SimpleDateFormat(context.getResources().getString(R.string.medium_date_format), Locale.getDefault());
            return formatter.format(getUtcActivationDate());
        }
        return DateFormat.getDateInstance(DateFormat.LONG).format(getUtcActivationDate());
    }

    public String getLocalizedGender(final Context context) {
        // Maps the raw server gender value to a UserProfile.Gender and returns its localized
        // label, unlike getGender, which returns the raw value.
        return UserProfile.Gender.fromServerValue(gender).getLocalizedName(context);
    }

    public double getOverallScore() {
        return overallScore;
    }

    public String getSelfDescription() {
        return TextUtils.decodeString(selfDescription);
    }

    public String getSubdivision() {
        return TextUtils.decodeString(subdivision);
    }

    public double getTotalDistanceDriven() {
        return totalDistanceDriven;
    }

    /**
     * Builds a new Date on each call, so changing the returned object does not touch the stored
     * millis.
     */
    public Date getUtcActivationDate() {
        return new Date(getUtcActivationDateInMillis());
    }

    public long getUtcActivationDateInMillis() {
        return utcActivationDateInMillis;
    }

    /**
     * Returns the held instance, not a copy, so changes to its lists are shared with this object.
     */
    public VehiclesByRole getVehiclesByRole() {
        return vehiclesByRole;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAverageDrivingSpeedPerHour(double averageDrivingSpeedPerHour) {
        this.averageDrivingSpeedPerHour = averageDrivingSpeedPerHour;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDriverType(UserProfile.DRIVER_TYPE_ENUM driverType) {
        this.driverType = driverType;
    }

    public void setFacebookInfo(String facebookInfo) {
        this.facebookInfo = facebookInfo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOverallScore(double overallScore) {
        this.overallScore = overallScore;
    }

    public void setSelfDescription(String selfDescription) {
        this.selfDescription = selfDescription;
    }

    public void setSubdivision(String subdivision) {
        this.subdivision = subdivision;
    }

    public void setTotalDistanceDriven(double totalDistanceDriven) {
        this.totalDistanceDriven = totalDistanceDriven;
    }

    public void setUtcActivationDateInMillis(long utcActivationDateInMillis) {
        this.utcActivationDateInMillis = utcActivationDateInMillis;
    }

    public void setVehiclesByRole(VehiclesByRole vehiclesByRole) {
        this.vehiclesByRole = vehiclesByRole;
    }

    /**
     * POJO which groups the vehicles the user owns and the vehicles the user operates.
     */
    public static class VehiclesByRole implements Serializable{
        /**
         * Package-private with no accessors, so only code in this package can read these lists
         * directly.
         */
        List<Automobiles.Vehicle> owners;
        List<Automobiles.Vehicle> operators;
    }
}
