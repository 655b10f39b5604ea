/*
 * Builds the URL for a user's subscriptions, then fetches them and parses the result into
 * SubscriptionData. The Builder inserts the user resource only when a user id is set, then appends
 * /subscriptions.
 */
package com.melriro.telematics.data.trial;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONException;

public class UserSubscriptionRequest extends BaseRequest {
    private static String logTag = UserSubscriptionRequest.class.getSimpleName();

    public static class Builder extends BaseRequest.Builder {
        @Override
        public UserSubscriptionRequest build(Context context) {
            UserSubscriptionRequest request = new UserSubscriptionRequest();

            StringBuilder urlBuilder = getBaseUrl(context);
            // With no user id, the URL is the base URL followed directly by /subscriptions.
            if (params.mUserId != null) {
                urlBuilder.append(getUserResource());
            }
            urlBuilder.append("/subscriptions");
            request.setUrl(urlBuilder.toString());
            request.builder = this;
            return request;
        }
    }

    /**
     * Blocks on the network call. Request failures surface as NetworkException.
     */
    public SubscriptionData getUserSubscriptions(Context context) throws NetworkException {
        String result = NetworkingHelper.requestObject(getUrl(), context);
        if (result != null) {
            try {
                return new SubscriptionData(result);
            } catch (JSONException e) {
                Log.e(logTag, "error parsing subscription data", e);
            }
        }

        // A null response and unparseable JSON both lead here, so callers cannot tell the two
        // apart.
        return null;

    }
}
