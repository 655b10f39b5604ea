/*
 * Turns the system-message endpoint's network response into a SystemMessageItem. processResponse
 * decodes the body to a string and lets the item parse itself. A parse failure is logged, not
 * thrown, so callers still get an item whose fields may be null. getUrl appends the endpoint path
 * to the inherited base URL.
 */
package com.melriro.telematics.data.systemMessage;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;

public class SystemMessageBackgroundRequest extends AbstractRequest<SystemMessageItem> {

    private static final String logTag = SystemMessageBackgroundRequest.class.getSimpleName();

    SystemMessageBackgroundRequest(Context context) {
        super(context);
    }

    @Override
    protected SystemMessageItem processResponse(NetworkResponse response) {
        SystemMessageItem systemMessageItem = new SystemMessageItem();
        try {
            systemMessageItem.createFromJSON(NetworkResponseRequest.parseToString(response));
        } catch (Exception error) {
            Log.e(logTag, "Error creating system message", error);
        }
        // The item is returned even when parsing failed, so listeners must be ready for null
        // message and id values.
        return systemMessageItem;
    }

    public String getUrl() {
        StringBuilder url = getBaseUrl();
        url.append("/system/message");
        return url.toString();
    }
}
