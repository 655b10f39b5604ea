/*
 * Fetches the latest Android release entry and turns the response body into a ReleaseNotesItem;
 * ReleaseNotesProvider creates this request and starts it with getUrl.
 */
package com.melriro.telematics.data.releaseNotes;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.systemMessage.SystemMessageBackgroundRequest;
import com.melriro.telematics.network.NetworkResponseRequest;

public class ReleaseNotesBackgroundRequest extends AbstractRequest<ReleaseNotesItem> {

    private final static String TAG = SystemMessageBackgroundRequest.class.getSimpleName();

    @Override
    protected ReleaseNotesItem processResponse(NetworkResponse networkResponse) {
        ReleaseNotesItem item = new ReleaseNotesItem();
        try {
            String responseString = NetworkResponseRequest.parseToString(networkResponse);
            item.createFromJSON(responseString);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error creating release notes: " + e.getMessage(), e);
        }
        return item;
    }

    /**
     * Constructor
     *
     * @param context App Context.
     */
    ReleaseNotesBackgroundRequest(Context context) {
        super(context);
    }

    public String getUrl() {
        return getBaseUrl().append("/system/androidLatestRelease").toString();
    }
}
