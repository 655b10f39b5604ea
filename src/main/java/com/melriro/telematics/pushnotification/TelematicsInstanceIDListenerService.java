/*
 * Registers each refreshed FCM token with the server along with the device ID. A NetworkException
 * is only logged here, with no retry in this method.
 */
package com.melriro.telematics.pushnotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.utility.log.Log;

/**
 * Sends refreshed Firebase push tokens to the server.
 */
public class TelematicsInstanceIDListenerService extends FirebaseMessagingService
{

    private PushNotificationManager pushManager = new PushNotificationManager();

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        Log.d("MyInstanceIDLS", "NEW Refreshed token: " + token);

        try
        {
            // The base context serves both the device ID lookup and the upload.
            pushManager.sendRegistrationToServer(getBaseContext(),
                    token, ImsSmartphoneManager.getDeviceId(getBaseContext()));
        }
        catch (NetworkException e)
        {
            Log.d("MyInstanceIDLS", "Unable to register new Push token error: " + e);
        }
    }
}
