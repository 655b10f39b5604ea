/*
 * Starts discount score loads for a vehicle: each call builds a DiscountScoreRequest with the
 * stored context, issues a GET to its URL and adds it to the inherited mRequestList. The listener
 * receives the parsed Score.
 */
package com.melriro.telematics.data.scores;

import android.content.Context;

import com.android.volley.Request;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;

public class DiscountScoreProvider extends BaseProvider {

    private Context context;

    public DiscountScoreProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void getDiscountScore(String vehicleId, AbstractRequest.OnLoadFinishListener<Score> listener) {
        DiscountScoreRequest request = new DiscountScoreRequest(vehicleId, context);
        request.load(Request.Method.GET, request.getUrl(), listener);
        mRequestList.add(request);
    }
}
