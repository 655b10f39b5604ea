/*
 * Request whose URL targets the feature-usage resource of the current session's user and whose
 * response body is returned as text.
 */
package com.melriro.telematics.data;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.users.Session;

public class LogFeatureUsageRequest extends AbstractRequest<String> {

    @Override
    protected String processResponse(NetworkResponse response) {
        // Decodes the raw bytes with the platform default charset.
        return new String(response.data);
    }

    LogFeatureUsageRequest(Context context) {
        super(context);
    }

    /**
     * Builds base URL + "/users/{userId}/featureUsage" and adds "?type=" plus params as given,
     * unencoded, only when params is non-empty; params "trips" gives the tail
     * "/featureUsage?type=trips".
     */
    public String getUrl(String params) {
        final StringBuilder sb = getBaseUrl();
        String userId = Session.getUserId(mContext);
        sb.append("/users/");
        sb.append(userId);
        sb.append("/featureUsage");

        if (params == null || params.isEmpty())
            return sb.toString();

        sb.append("?type=");
        sb.append(params);

        return sb.toString();
    }
}
