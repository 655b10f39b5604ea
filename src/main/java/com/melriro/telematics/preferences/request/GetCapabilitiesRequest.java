package com.melriro.telematics.preferences.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GetCapabilitiesRequest extends AbstractRequest<Map<String, String>> {
    private static final String TAG = GetCapabilitiesRequest.class.getSimpleName();

    public GetCapabilitiesRequest(Context context) {
        super(context);
    }

    /**
     * Example: base URL plus "/system/capability".
     */
    public String getUrl() {
        return getBaseUrl()
                .append("/system/capability")
                .toString();
    }

    /**
     * The capabilities come as a list of key and value objects; they are returned as one map.
     * Malformed JSON is logged and yields null instead of an exception.
     */
    @Override
    protected Map<String, String> processResponse(NetworkResponse response) {
        try {
            JSONArray capabilities = new JSONArray(NetworkResponseRequest.parseToString(response));
            Map<String, String> result = new HashMap<>();
            for (int i = 0; i < capabilities.length(); i++) {
                JSONObject capability = capabilities.getJSONObject(i);
                result.put(capability.getString("key"), capability.optString("value", null));
            }
            return result;
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse capabilities response " + e);
            return null;
        }
    }
}
