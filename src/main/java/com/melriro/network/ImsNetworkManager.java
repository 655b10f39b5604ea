package com.melriro.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ImsNetworkManager {
    /**
     * Checks to see that some type of connectivity is available, but does
     * not guarantee that the endpoint will actually be reachable.
     * @return true if there is a (potentially) usable connection
     */
    public static boolean hasConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is still connecting already counts as available.
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
            else {
                return hasWiFi(context);//fall back to checking for a WiFi connection
            }
        }
        // Without a ConnectivityManager, connectivity is reported as absent.
        return false;
    }

    /**
     * Check whether the device is connected to a WiFi network
     * @return true if connected to WiFi
     */
    public static boolean hasWiFi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Unlike hasConnectivity, a Wi-Fi network that is only connecting does not count.
            if (wifi != null && wifi.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
