package com.norsatia.mobile.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImsNetworkManager {
    /**
     * Returns null only when there is no telephony service. Otherwise it returns whatever
     * TelephonyManager reports, which can be empty.
     */
    @Nullable
    public static String getMobileCountryCode(@NonNull Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager != null
                ? telephonyManager.getNetworkCountryIso()
                : null;
    }

    /**
     * Checks and returns if internet connectivity is available at this time.
     *
     * @param context App context.
     * @return Whether internet connectivity is available at this time.
     */
    public static boolean hasConnectivity(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the Wi-Fi check is not tried either.
        if (cm == null)
            return false;

        final NetworkInfo network = cm.getActiveNetworkInfo();
        // "Connecting" already counts as connectivity. Internet reachability is not probed.
        if (network != null && network.isConnectedOrConnecting())
            return true;

        // Falls back to the Wi-Fi network when no active network is reported.
        return hasWiFi(context);
    }

    /**
     * Checks and returns if WiFi internet connectivity is available at this time.
     *
     * @param context App context.
     * @return Whether WiFi internet connectivity is available at this time.
     */
    public static boolean hasWiFi(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo network = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi must be fully connected, which is stricter than the connecting state accepted
            // above.
            if (network != null && network.isConnected())
                return true;
        }
        return false;
    }

}
