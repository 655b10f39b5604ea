/*
 * Points invitation calls at the telematics server's "api/v3" path instead of the inherited base,
 * and hands back the raw network response for the caller to inspect.
 */
package com.melriro.telematics.guests;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkingHelper;

public class GuestDriverInvitationRequest extends AbstractRequest<NetworkResponse> {

    public GuestDriverInvitationRequest(Context context) {
        super(context);
    }

    @Override
    public StringBuilder getBaseUrl() {
        return new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext)).append("api/v3");
    }

    @Override
    public StringBuilder getBaseUrlApi() {
        return new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext)).append("api");
    }

    @Override
    protected NetworkResponse processResponse(NetworkResponse networkResponse) {
        return networkResponse;
    }

    public String getURL() {
       // Yields the server address followed by "api/v3/invitations", with no user segment.
       return getBaseUrl().append("/invitations").toString();
    }
}
