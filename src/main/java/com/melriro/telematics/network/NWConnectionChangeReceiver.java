package com.melriro.telematics.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsatia.mobile.log.Log;

/**
 * The {@code NWConnectionChangeReceiver} class is a {@link BroadcastReceiver} implementation,
 * which supposed to be used for broadcast-callback passing from the Android system to the
 * application on network connection changes. In particular, the class receives WiFi network
 * state changes and connection state changes.
 *
 */
public class NWConnectionChangeReceiver extends BroadcastReceiver {

    /*
     Static fields/initializers
     ----------------------------------------------------------------------------------------
     */

    /**
     * An action string, which is used in an intent to be returned by a {@link LocalBroadcastManager}
     * instance. The results of this action are a network connection or its lack.
     */
    public static final String ACTION_NW_CONNECTION_CHANGED = "com.melriro.telematics.action.ACTION_NW_CONNECTION_CHANGED";

    /**
     * A flag value, that indicates that a network connection is established or broken.
     */
    public static final String PARAM_NETWORK_IS_CONNECTED =
            "com.melriro.telematics.PARAM_NETWORK_IS_CONNECTED";

    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
     * During this time you can use the other methods on BroadcastReceiver to view/modify
     * the current result values. This method is always called within the main thread of
     * its process, unless you explicitly asked for it to be scheduled on a different thread
     * using registerReceiver(BroadcastReceiver, IntentFilter, String, Handler). When it runs
     * on the main thread you should never perform long-running operations in it (there is a
     * timeout of 10 seconds that the system allows before considering the receiver to
     * be blocked and a candidate to be killed). You cannot launch a popup dialog in your
     * implementation of onReceive().
     * <p>
     * If this BroadcastReceiver was launched through a <receiver> tag, then the object
     * is no longer alive after returning from this function. This means you should not
     * perform any operations that return a result to you asynchronously. If you need to
     * perform any follow up background work, schedule a JobService with JobScheduler.
     * <p>
     * If you wish to interact with a service that is already running, you can use
     * peekService(Context, Intent).
     * <p>
     * The Intent filters used in intent values are based on the following java classes:
     * <p>
     * "android.net.wifi.supplicant.CONNECTION_CHANGE" - {@link WifiManager#SUPPLICANT_CONNECTION_CHANGE_ACTION}
     * <p>
     * "android.net.wifi.STATE_CHANGE" - {@link WifiManager#NETWORK_STATE_CHANGED_ACTION}
     * <p>
     * "android.net.conn.CONNECTIVITY_CHANGE" - {@link ConnectivityManager#CONNECTIVITY_ACTION}
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        boolean isConnected = false;

        // If explicitly assigned to NetworkInfo.State.CONNECTING,
        // no connectivity change is broadcast
        NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
        boolean shouldBroadcast = true;

        Log.d("NWConnectionChangeReceiver", intent.toString());

        // Check what the OS caught, WiFi supplicant or global network state
        // Define the connectivity state based on that
        if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
            isConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
        }
        else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            state = networkInfo.getState();
            isConnected = networkInfo.isConnected();
        }
        else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = manager.getActiveNetworkInfo();
            // Without an active network, the lack of connection is broadcast
            shouldBroadcast = info == null;

            if (info != null && info.isConnectedOrConnecting()) {
                // An active Wi-Fi network is not broadcast from this action
                shouldBroadcast = info.getType() != ConnectivityManager.TYPE_WIFI;
                isConnected  = info.getState() == NetworkInfo.State.CONNECTED;
            }
        }

        if (!state.equals(NetworkInfo.State.CONNECTING) && shouldBroadcast) {

            Intent broadcastIntent = new Intent(ACTION_NW_CONNECTION_CHANGED);
            broadcastIntent.putExtra(PARAM_NETWORK_IS_CONNECTED, isConnected);

            LocalBroadcastManager
                    .getInstance(context)
                    .sendBroadcast(broadcastIntent);
        }
    }
}
