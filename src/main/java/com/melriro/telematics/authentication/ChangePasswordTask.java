/*
 * Changes the password off the main thread and reports an AuthenticationConfig code.
 * doInBackground takes the old and new password as its two params, calls
 * NetworkingHelper.setCredentials and maps the HTTP status. The hooks forward pre-execute,
 * progress and the final code to the callback, which may be null and which setCallbacks can swap.
 */
package com.melriro.telematics.authentication;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.network.NetworkingHelper;

import java.net.HttpURLConnection;

public class ChangePasswordTask extends CoroutineAsync<String, Integer, Integer> {
    ChangePasswordCallback callback;
    Context context;

    public ChangePasswordTask(Context context, ChangePasswordCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute(){
        if(callback != null){
            callback.onPreExecute();
        }
    }

    @Override
    public Integer doInBackground(String... params) {
        // Stays the generic error for any status other than 200 or 401; for example, a 500
        // response yields 101.
        Integer resultError = AuthenticationConfig.RESULT_CODE_ERROR;

        // No context, or anything other than exactly two params, returns 101 without a network
        // call.
        if (context == null || params == null || params.length != 2) {
            return resultError;
        }

        String oldPassword = params[0];
        final String newPassword = params[1];
        int responseCode;
        try {
            responseCode = NetworkingHelper.setCredentials(context, null, oldPassword, newPassword);
        } catch (Exception e) {
            Log.e("ChangePasswordTask", "couldn't change password " + e);
            // A network failure, like any other, is reported with the network error result code.
            return AuthenticationConfig.RESULT_CODE_ERROR_NETWORK;
        }

        if (responseCode == HttpURLConnection.HTTP_OK) {
            resultError = AuthenticationConfig.RESULT_CODE_OK;
        } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            resultError = AuthenticationConfig.RESULT_CODE_ERROR_PASSWORD_REQUIRED;
        }

        return resultError;
    }

    @Override
    public void onProgressUpdate(Integer... progress){
        if (callback != null) {
            // Only the first progress value reaches the callback.
            callback.onProgressUpdate(progress[0]);
        }
    }

    @Override
    public void onPostExecute(final Integer result) {
        if(callback != null){
            callback.onPostExecute(result);
        }
    }

    public void setCallbacks(ChangePasswordCallback callback) {
        this.callback = callback;
    }
}
