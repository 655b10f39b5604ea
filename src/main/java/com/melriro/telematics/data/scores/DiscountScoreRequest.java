/*
 * Requests a vehicle's discount with scores expanded and reduces the response to a Score that
 * holds only the overall score.
 */
package com.melriro.telematics.data.scores;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;

public class DiscountScoreRequest extends AbstractRequest<Score> {
    private final static String TAG = DiscountScoreRequest.class.getSimpleName();

    private Context context;
    private String vehicleId;

    @Override
    protected Score processResponse(NetworkResponse networkResponse) {
        Score score = new Score();
        try {
            String responseString = NetworkResponseRequest.parseToString(networkResponse);
            score.createFromJSON(responseString);
        } catch (Exception e) {
            Log.e(TAG, "Error getting discount score", e);
        }
        return score;
    }

    DiscountScoreRequest(String vehicleId, Context context) {
        super(context);
        this.context = context;
        this.vehicleId = vehicleId;
    }

    /**
     * For vehicle id v1 this gives the base URL followed by /vehicles/v1/discount?expand=scores.
     */
    public String getUrl() {
        return getBaseUrl().append("/vehicles/" + vehicleId).append("/discount?expand=scores").toString();
    }
}
