/*
 * Fetches the server's capability list as a string-to-string map with a GET request and delivers
 * it to the caller's listener, keeping each request in the inherited mRequestList.
 */
package com.melriro.telematics.preferences.provider;

import android.content.Context;

import com.android.volley.Request;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.preferences.request.GetCapabilitiesRequest;

import java.util.Map;

public class CapabilitiesProvider extends BaseProvider {
    public CapabilitiesProvider(Context context) {
        super(context);
    }

    /**
     * Each call issues a new request; nothing is cached between calls.
     */
    public void loadCapabilities(AbstractRequest.OnLoadFinishListener<Map<String, String>> listener) {
        GetCapabilitiesRequest request = new GetCapabilitiesRequest(mContext);
        request.load(Request.Method.GET, request.getUrl(), listener);
        mRequestList.add(request);
    }
}
