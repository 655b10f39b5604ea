/*
 * Builds the GET URL for a user's settings and turns the response body into a Settings object by
 * extracting its settings member and handing that JSON to Gson.
 */
package com.melriro.telematics.preferences.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.google.gson.Gson;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.telematics.preferences.model.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteSettingsRequest extends AbstractRequest<Settings> {
    private static final String TAG = GetRemoteSettingsRequest.class.getSimpleName();

    public GetRemoteSettingsRequest(Context context) {
        super(context);
    }

    /**
     * For example, user id 42 gives the base URL followed by /users/42/settings.
     */
    public String getUrl(String userId) {
        return getBaseUrl()
                .append("/users/")
                .append(userId)
                .append("/settings")
                .toString();
    }

    /**
     * Expects a top-level object whose settings member is an object; if the body is not JSON or
     * lacks that member, the JSONException is logged and null is returned.
     */
    @Override
    protected Settings processResponse(NetworkResponse response) {
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(NetworkResponseRequest.parseToString(response));
            JSONObject settingsObject = jsonObject.getJSONObject("settings");
            return gson.fromJson(settingsObject.toString(), Settings.class);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse settings response " + e);
            return null;
        }
    }
}
