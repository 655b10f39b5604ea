/*
 * Holds one invitation parsed from server JSON and classifies it. readInvites turns a JSON array
 * string into a list by re-serializing each element and passing it to the string constructor,
 * which parses the fields. getInviteType combines the invite's own data with the session user and
 * app configuration to decide its kind.
 */
package com.melriro.telematics.data.guests;

import android.content.Context;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invite {

    public UserProfile fromUser;
    public UserProfile toUser;
    public Automobiles.Vehicle vehicle;
    public String invitationId;
    public String status;
    public long creationTimestamp;
    public long lastUpdatedTimestamp;
    /**
     * loadFromJson does not read leaderboardName or leaderboardId, so they stay null and 0 unless
     * assigned directly.
     */
    public String leaderboardName;
    public int leaderboardId;

    public Invite() {
    }

    public Invite(String source) throws JSONException {
        loadFromJson(source);
    }

    /**
     * Every key here is required: getString, getJSONObject and getLong throw JSONException when
     * one is missing, and readInvites then fails for the whole array.
     */
    private void loadFromJson(String JSONStr) throws JSONException {
        JSONObject json = new JSONObject(JSONStr);
        invitationId = json.getString("invitationId");
        fromUser = new UserProfile(json.getString("fromUser"));
        toUser = new UserProfile(json.getString("toUser"));
        vehicle = new Automobiles.Vehicle(json.getJSONObject("vehicle"));
        status = json.getString("status");
        creationTimestamp = json.getLong("creationTimestamp");
        lastUpdatedTimestamp = json.getLong("lastUpdatedTimestamp");
    }

    public static List<Invite> readInvites(String JSONArrayStr) throws JSONException {
        JSONArray array = new JSONArray(JSONArrayStr);
        List<Invite> invites = new ArrayList<>(array.length());
        for (int i=0; i < array.length(); i++) {
            invites.add(i, new Invite(array.get(i).toString()));
        }
        return invites;
    }

    /**
     * Checks run in order: a positive leaderboardId wins, then any vehicle means GUEST. With no
     * vehicle, UNKNOWN is returned only when showGuestInviteVehicles is on and the user is null or
     * not MOBILE_FLEXIBLE; otherwise the result is GUEST. For example, no vehicle, the setting on
     * and a null user give UNKNOWN.
     */
    public InviteType getInviteType(Context context){
        UserProfile user = Session.getInstance().getUserProfile(context);
        if (leaderboardId > 0) {
            return InviteType.LEADERBOARD;
        } else if (vehicle != null) {
            return InviteType.GUEST;
        } else if (AppConfig.getInstance(context).showGuestInviteVehicles() && (user == null || user.getEnrollmentType() != UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE)) {
            return InviteType.UNKNOWN;
        } else {
            return InviteType.GUEST;
        }
    }

    @Override
    public String toString() {
        return "Invite{" +
                "fromUser=" + fromUser +
                ", toUser=" + toUser +
                ", vehicle=" + vehicle +
                ", invitationId='" + invitationId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public enum InviteType {
        GUEST,
        LEADERBOARD,
        UNKNOWN
    }

}
