/*
 * Reads the device's connectivity once, when the object is built, into fields that record whether
 * a network is connected, whether it is Wi-Fi, whether it is mobile and which mobile radio type it
 * uses; toString reports these. The other public methods query the system again on each call.
 * canUploadFile combines the Wi-Fi-only preference with a live Wi-Fi transport check, and
 * isMobileDataEnabled asks ConnectivityManager through reflection. The stored fields are never
 * refreshed, because updateNetworkState is private and only the constructor calls it.
 */
package com.melriro.telematics.uploadservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;

import java.lang.reflect.Method;

/**
 * Provides connectivity state information
 */
public class NetworkServiceManager {
    private static final String logTag = NetworkServiceManager.class.getSimpleName();

    /**
     * These snapshot fields are filled by updateNetworkState. When no network is connected, they
     * keep their defaults of false and null.
     */
    private boolean connected;
    private String networkType;
    private boolean wifiConnected;
    private boolean imsNetwork;
    private boolean mobileNetwork;
    private Context context;

    public NetworkServiceManager(Context context) {
        this.context = context;
        // The context must be able to reach system services, since the snapshot is taken right
        // away.
        updateNetworkState();
    }

    /**
     * refresh member values to reflect current connectivity state
     */
    private void updateNetworkState() {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, and then every field
        // stays at its default.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if ( activeNetwork != null && activeNetwork.isConnected() ) {
            connected = true;

            int netType = activeNetwork.getType();
            int netSubType = activeNetwork.getSubtype();
            // getExtraInfo may hold the SSID of a Wi-Fi network. When it is null or empty, the
            // Wi-Fi manager is asked instead.
            String ssid = activeNetwork.getExtraInfo();
            if ( ssid == null || ssid.isEmpty()) {
                ssid = readWifiSsid();
            }

            // Wi-Fi status comes from isWifiDataEnabled, which is a separate capabilities query.
            // mobileNetwork uses the legacy type from NetworkInfo.
            wifiConnected = isWifiDataEnabled();
            mobileNetwork = netType == ConnectivityManager.TYPE_MOBILE;

            // The match ignores case and accepts the name with or without surrounding double
            // quotes, so ims, IMS and "IMS" all set imsNetwork.
            if ( wifiConnected && ssid != null )
                if (
                        ssid.compareToIgnoreCase("ims") == 0 ||
                        ssid.compareToIgnoreCase("\"ims\"") == 0
                ){
                    imsNetwork = true;
                }
            // Wi-Fi takes precedence over mobile. A network that is neither leaves networkType
            // null.
            if (wifiConnected) {
                networkType = "WIFI";
            } else if (mobileNetwork) {
                // Only six legacy subtypes get their own names. Any other subtype, including LTE,
                // is reported as MOBILE.
                switch (netSubType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        networkType = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        networkType = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = "UMTS";
                        break;
                    default:
                        networkType = "MOBILE";
                }
            }
        }
    }

    /**
     * Any exception, such as a missing Wi-Fi service, is logged and turned into an empty string. A
     * null from getSSID is returned as it is.
     */
    private String readWifiSsid() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            String ssid = wi.getSSID();

            return ssid;
        }
        catch (Exception ex) {
            Log.e(logTag,"error",ex);
        }
        return "";
    }

    /**
     * Indicates if upload is allowed based on data usage preference and current connectivity state
     * @return true if upload can proceed
     */
    public boolean canUploadFile() {
        // With the preference off, upload is allowed on any network, even with no connection. With
        // it on, upload is allowed only when the active network has Wi-Fi transport.
        boolean result = true;

        if (getUseWifiOnly() ) {
            result = isWifiDataEnabled();
        }

        return result;
    }

    /**
     * Indicates if preferences include setting for Wi-Fi only network use
     * @return true if preference is set
     */
    public boolean getUseWifiOnly() {
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the setting was never stored.
        return prefs.getBoolean(context.getString(R.string.key_settings_wifi_upload), false);
    }

    /**
     * Indicates if platform mobile data is enabled
     * @return true if mobile data is enabled at the platform level
     */
    public boolean isMobileDataEnabled(){
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getMobileDataEnabled is looked up by name at run time. If it is absent or the call
            // fails, the result stays false.
            Method mDataMethod = cm.getClass().getMethod("getMobileDataEnabled");
            result = (Boolean)mDataMethod.invoke(cm);
        }
        catch (Exception ex) {
            Log.d(logTag,"can't determine if mobile data enabled, assuming false");
        }

        return result;
    }

    /**
     * Indicates if the active network uses Wi-Fi
     * @return true if the active network has a Wi-Fi transport
     */
    public boolean isWifiDataEnabled() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network net = cm.getActiveNetwork();
        // When there are no capabilities, as with no active network, the result is false.
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(net);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @NonNull
    @Override
    public String toString() {
        // Example output: connected[true] type[WIFI] isMobile[false]. imsNetwork and wifiConnected
        // are not included.
        return String.format("connected[%1$b] type[%2$s] isMobile[%3$b]",connected,networkType,mobileNetwork);
    }

}
