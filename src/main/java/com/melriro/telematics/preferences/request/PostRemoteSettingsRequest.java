/*
 * Builds the POST URL that sets one remote setting through query parameters and ignores the
 * response body.
 */
package com.melriro.telematics.preferences.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.users.Session;

public class PostRemoteSettingsRequest extends AbstractRequest<Void> {
    public PostRemoteSettingsRequest(Context context) {
        super(context);
    }

    /**
     * For user 42, key enableUserAnalytics and value true, this yields the base URL plus
     * /users/42/settings?enableUserAnalytics=true.
     */
    public String getUrl(String settingKey, String value) {
        return getBaseUrl()
                .append("/users/")
                .append(Session.getUserId(mContext))
                .append("/settings?")
                .append(settingKey)
                .append("=")
                .append(value)
                .toString();
    }

    @Override
    protected Void processResponse(NetworkResponse response) {
        return null;
    }
}
