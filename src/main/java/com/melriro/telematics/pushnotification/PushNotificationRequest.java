/*
 * Registers or updates this device's push token with the backend over HTTP. Both public entry
 * points build a URL through NetworkingHelper and hand it to setPushNotificationToken. That method
 * posts the token, the identifier and an app id as name/value pairs on a connection instrumented
 * by Firebase Performance Monitoring, and returns the HTTP status. An IOException is logged and
 * reported as -1, while NetworkException is declared for callers to handle.
 */
package com.melriro.telematics.pushnotification;

import android.content.Context;
import android.util.Pair;

import com.norsatia.mobile.log.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushNotificationRequest extends BaseRequest
{

    private static final String TAG = "PushNotificationRequest";

    public int createPushNotificationToken(Context context, String deviceToken, String imei) throws NetworkException{
        Log.d(TAG, "createPushNotificationToken token:" + deviceToken + " imei:" + imei);
        // Uses the create URL and passes create as true.
        int responseCode = setPushNotificationToken(context,
                NetworkingHelper.getCreatePushNotificationUrlPath(context, imei),
                deviceToken,
                imei,
                true);
        return responseCode;
    }

    public int setPushNotificationToken(Context context, String urlString,
                                        String deviceToken, String imei, boolean create)
            throws NetworkException {
        Log.d(TAG, "setPushNotificationToken " + urlString + " token:" + deviceToken + " imei:" + imei);
        Pair[] param = new Pair[]{
                new Pair<String, String>("deviceToken", deviceToken),
                new Pair<String, String>("identifier", imei),
                new Pair<String, String>("appId", "2")
        };

        URL apiUrl = null;


        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in -1.
            apiUrl = new URL(urlString);
            // start connection
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(apiUrl.openConnection());
            NetworkingHelper.postRequest(urlConnection, param, context);

            // handle response
            NetworkingHelper.doRequestWithStandardErrorHandling(context, urlConnection);
            // The status is read after the standard error handling has run on the same connection.
            return urlConnection.getResponseCode();


        } catch (IOException e) {
            Log.e(TAG, "Unable to setPushNotificationToken " + e);
        }

        // -1 is not a valid HTTP status, so callers can tell a local I/O failure apart from a
        // server reply.
        return -1;
    }



    public int updatePushNotificationToken(Context context, String deviceToken, String imei, boolean create) throws NetworkException{
        Log.d(TAG, "updatePushNotificationToken token:" + deviceToken + " imei:" + imei);
        // Same flow as createPushNotificationToken, but with the update URL and the caller's
        // create flag passed through.
        int responseCode =  setPushNotificationToken(context,
                NetworkingHelper.getUpdatePushNotificationUrlPath(context, imei),
                deviceToken,
                imei,
                create);
        return responseCode;
    }
}
