/*
 * Handles a failed mileage-plan request from MileDataProvider. An authentication failure starts a
 * ticket login whose listener, MileDataLoginListener, reads this object's fields to repeat the
 * request; any other error reports null to the caller's callback.
 */
package com.melriro.telematics.views;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.network.TelematicsRequestsManager;

class MileDataErrorListener implements Response.ErrorListener {
    /**
     * Package-private so MileDataLoginListener can reuse the request's account, context and
     * callback.
     */
    final String accountId;
    final Context context;
    final MileDataProvider.MileDataProviderCallBack callBack;

    MileDataErrorListener(String accountId, Context context, MileDataProvider.MileDataProviderCallBack callBack) {
        this.accountId = accountId;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(MileDataProvider.TAG, "Mile request error: " + accountId+ "error: " + error);
        if (error instanceof AuthFailureError) {
            LoginWithTicketTask loginWithTicketTask = new LoginWithTicketTask(context, new MileDataLoginListener(this));
            // The login runs only when TelematicsRequestsManager reports that no auth call has
            // been made; otherwise this listener does nothing more.
            if(!TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
                loginWithTicketTask.execute();
            }
        } else {
            // null tells the callback that no data could be loaded.
            callBack.onMileDataLoaded(null);
        }
    }
}
