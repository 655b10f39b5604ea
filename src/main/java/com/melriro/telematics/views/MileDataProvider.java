/*
 * Fetches an account's mileage plan over HTTP with Volley and hands the parsed MileData, or null
 * on any failure, to a callback. getMile queues a GET request; a response is parsed and checked
 * for its error code, while network errors go to MileDataErrorListener, which may log in and call
 * getMile again.
 */
package com.melriro.telematics.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.data.MileData;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.RequestManager;

public class MileDataProvider {
    /**
     * Receives either parsed data or null, where null covers every failure path.
     */
    public interface MileDataProviderCallBack {
        void onMileDataLoaded(MileData data);
    }

    public static final String TAG = "MileDataProvider";

    private static String buildMileagePlanUrl(@NonNull Context context, String accountId) {
        // Example: account id "42" gives the server base followed by
        // "api/v2/accounts/42/mileagePlan"; nothing is inserted between the base and the path.
        StringBuilder url = new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(context));
        url.append("api/v2/accounts/").append(accountId).append("/mileagePlan");
        return url.toString();
    }

    public static void getMile(@NonNull final Context context, final String accountId, @NonNull final MileDataProviderCallBack callBack) {
        String urlRequest = buildMileagePlanUrl(context, accountId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlRequest,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw response body is parsed by MileData.
                        final MileData mileData = new MileData(response);
                        // An error code of -1 means success. Any other code is logged, and
                        // the callback receives null.
                        if(mileData.getErrorCode() != -1) {
                            Log.e(TAG, "Mile data request error: " + accountId);
                            callBack.onMileDataLoaded(null);
                            return;
                        }
                        Log.d(TAG, "Mile data request successful: " + accountId);
                        callBack.onMileDataLoaded(mileData);
                    }
                },
                new MileDataErrorListener(accountId, context, callBack));
        // 120000 ms timeout, one retry, backoff multiplier 1; Volley adds timeout times multiplier
        // per retry, so the retry waits up to 240000 ms.
        final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(120000, 1, 1);
        stringRequest.setRetryPolicy(retryPolicy);
        // The request goes on the shared RequestManager queue and runs asynchronously, so getMile
        // returns at once.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }
}
