/*
 * Starts release notes loads: each call creates a new request with the inherited context, begins a
 * GET to the request's URL and records it in mRequestList. The result reaches the caller through
 * the listener.
 */
package com.melriro.telematics.data.releaseNotes;

import android.content.Context;

import com.android.volley.Request;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;

public class ReleaseNotesProvider extends BaseProvider {

    public ReleaseNotesProvider(Context context) {
        super(context);
    }

    public void getReleaseNotes(AbstractRequest.OnLoadFinishListener<ReleaseNotesItem> listener) {
        ReleaseNotesBackgroundRequest request = new ReleaseNotesBackgroundRequest(mContext);
        request.load(Request.Method.GET, request.getUrl(), listener);
        mRequestList.add(request);
    }
}
