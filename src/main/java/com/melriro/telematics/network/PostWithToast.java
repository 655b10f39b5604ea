/*
 * Sends a POST of the name-value pairs in data to url in the background and reports the outcome on
 * the foreground side. doInBackground fills a result map with a "success", "DialogMessage" or
 * "failure" entry. onPostExecute picks one path from that map: a toast with the success callback,
 * a dialog with the server's message, or the failure callback. It then always runs finish. The
 * context is held only weakly, so onPostExecute checks it before showing UI.
 */
package com.melriro.telematics.network;

import android.content.Context;
import android.util.Pair;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.R;
import com.melriro.telematics.screens.TelematicsDialog;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.utility.log.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostWithToast extends CoroutineAsync<Context, Void, HashMap> {
    public String default_success_message;
    public String default_failure_message;
    public static final String TAG = "PostWithToast";
    /**
     * The failure callback; onPostExecute fills in message before running it, so run can read the
     * text to show.
     */
    public static abstract class Failure implements Runnable {
        public String message;
    }

    public String url;
    public Pair<String, String>[] data;
    public  Runnable success;
    public Failure failure;
    public Runnable finish;
    private WeakReference<Context> contextRef;

    {
        // These defaults make every callback a no-op, so callers set only the ones they need.
        default_failure_message = "Something went wrong.";
        default_success_message = "Success!";
        success = new NoOpRunnable();
        failure = new Failure() {
            @Override
            public void run() {}
        };
        finish = new NoOpRunnable();
    }

    @Override
    public HashMap<String, String> doInBackground(Context... args) {
        // Only the first argument is used; it is held weakly so the pending task does not keep the
        // context alive.
        contextRef = new WeakReference<>(args[0]);

        HashMap<String, String> result = new HashMap<>();
        HttpURLConnection connection = null;
        try {
            URL url_parsed = new URL(url);
            connection = NetworkingHelper.postRequest((HttpURLConnection) FirebasePerfUrlConnection.instrument(url_parsed.openConnection()), data, contextRef.get());
            // Reading the input stream sends the request; HttpURLConnection throws IOException
            // here for an error status, which moves control to the catch block.
            connection.getInputStream();
            Log.d(TAG,"Response code " + connection.getResponseCode() + " for request " + connection.getURL());
            result.put("success", default_success_message);
        } catch (IOException e) {
            Log.e(TAG,"An error may have occurred",e);
            Log.Debug(TAG, "Error while sending reset code : " + e);
            String error_message = default_failure_message;
            // A non-null error stream means the server answered; without one, the failure is
            // reported as no internet connection.
            if(connection != null && connection.getErrorStream() != null){
                String responseString = NetworkingHelper.convertStreamToString(connection.getErrorStream());
                try {
                    JSONObject parsed = new JSONObject(responseString);
                    String errorMessage = parsed.getString("errorMessage");
                    Log.Debug(TAG, "Error message received from server : " + errorMessage);
                    // A JSON body with an errorMessage field becomes DialogMessage, which
                    // onPostExecute prefers over the failure entry.
                    result.put("DialogMessage", errorMessage);
                } catch (JSONException jsonError) {
                    Log.e(TAG,"received unparsable json from server.",jsonError);
                }

                // Every server error response maps to the login failure string, and the default
                // message stays when no resource id is found.
                int resId = NetworkException.getErrorResourceId(NetworkException.ErrorCode.LOGIN_AUTH_FAIL);

                if(resId > 0){
                    error_message = contextRef.get().getString(resId);
                }

            } else {
                Log.e(TAG,"No network");
                Log.Debug(TAG, "No Network.");
                error_message = contextRef.get().getString(R.string.no_internet_connection);
            }
            result.put("failure", error_message);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(HashMap result) {
        // Entries are checked in order: success first, then DialogMessage only while the context
        // is still alive; otherwise the failure entry is used.
        if(result.get("success") != null){
            success.run();
            if(contextRef != null && contextRef.get() != null){
                Toast.makeText(contextRef.get(), (CharSequence) result.get("success"), Toast.LENGTH_LONG).show();
            }
        } else if(result.get("DialogMessage") != null && contextRef != null && contextRef.get() != null){
            // In this branch only the message is set; failure.run is not called, and the dialog
            // shows the server text.
            failure.message = (String) result.get("DialogMessage") ;
            showDialog(contextRef.get(), failure.message);
        } else {
            failure.message = (String) result.get("failure");
            failure.run();
        }
        // finish runs after every branch.
        finish.run();
    }

    private void showDialog(Context context, String message){
        TelematicsDialog alertDialog = new TelematicsDialog(context);
        alertDialog.setMessage(message)
                .setOk()
                .setListener(new TelematicsDialog.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                    }
                }).show();
    }
    private class NoOpRunnable implements Runnable {
        @Override
        public void run() {}
    }
}
