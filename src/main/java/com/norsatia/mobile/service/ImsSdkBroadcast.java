package com.norsatia.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.log.Log;

/**
 * Base class to send and receive SDK wedge events.
 */
public abstract class ImsSdkBroadcast {
    /**
     * Sent through LocalBroadcastManager, so the broadcast is only delivered within this process.
     */
    public static final String ACTION_SDK_BROADCAST = "com.norsatia.mobile.sdk.ACTION_BROADCAST";

    private static final String LOG_TAG = "ImsSdkBroadcast";

    /**
     * Wedge data to package into SDK broadcasts.
     */
    public static class SdkEventData {
        /**
         * The "sdk." extra keys written in toBundle() must match those read by the Intent
         * constructor.
         */
        private int confidence;

        @Nullable
        private ImsDevice device;
        private String    type;

        /**
         * Initialize from incoming broadcast.
         * @param intent Incoming broadcast intent.
         */
        public SdkEventData(@Nullable Intent intent) {
            // A null intent leaves the type null, confidence 0 and the device null.
            if (intent != null) {
                type = intent.getStringExtra("sdk.BROADCAST_TYPE");
                confidence = intent.getIntExtra("sdk.CONFIDENCE", 0);
                // The device travels as a JSON string extra; an absent extra passes null to
                // fromJson().
                device = ImsDevice.fromJson(intent.getStringExtra("sdk.DEVICE"));
            }
        }

        /**
         * Initializes with the specified confidence value.
         * @param type The type of broadcast, e.g. a recognized activity.
         * @param confidence Activity confidence.
         * @param device The associated device, or null if none.
         */
        public SdkEventData(String type, int confidence, @Nullable ImsDevice device) {
            this.type = type;
            this.confidence = confidence;
            this.device = device;
        }

        /**
         * Returns the known confidence value.
         * @return Returns the known confidence value.
         */
        public int getConfidence() {
            return confidence;
        }

        /**
         * Returns the acquired device, or null if none has been specified.
         * @return Returns the acquired device, or null if none has been specified.
         */
        @Nullable
        public ImsDevice getDevice() {
            return device;
        }

        /**
         * Returns the broadcast type, e.g. a recognized activity.
         * @return Returns the broadcast type, e.g. a recognized activity.
         */
        public String getType() {
            return type;
        }

        /**
         * Determines if the broadcast type matches the supplied parameter value.
         * @param type The broadcast type to compare.
         * @return Returns true if the type matches, false otherwise.
         */
        public boolean isType(@Nullable String type) {
            // A null own type never matches, even when the argument is also null.
            return this.type != null && this.type.equals(type);
        }

        /**
         * Converts the data to a Bundle object that can be inserted into a broadcast Intent.
         * @return Returns the Bundle object containing the broadcast payload data.
         */
        @NonNull
        public Bundle toBundle() {
            Bundle bundle = new Bundle();

            bundle.putString("sdk.BROADCAST_TYPE", type);
            bundle.putInt("sdk.CONFIDENCE", confidence);
            // Without a device the "sdk.DEVICE" key is still written, with a null value.
            bundle.putString("sdk.DEVICE", device != null ? device.toJson() : null);

            return bundle;
        }
    }

    /**
     * Sends core SDK payload data over a local broadcast.
     * @param context Current context.
     * @param data Data to inject into the broadcast payload.
     */
    public static void sendSdkBroadcast(@NonNull Context context, @NonNull SdkEventData data) {
        sendSdkBroadcast(context, data, null);
    }

    /**
     * Sends an SDK payload data over a local broadcast.
     * @param context Current context.
     * @param type Broadcast type, e.g. action recognition event such as in vehicle.
     * @param extras Additional values to insert into the broadcast payload.
     */
    public static void sendSdkBroadcast(@NonNull Context context, @Nullable String type, @Nullable Bundle extras) {
        // Uses confidence 0 and no device.
        sendSdkBroadcast(context, new SdkEventData(type, 0, null), extras);
    }

    /**
     * Sends an SDK payload data over a local broadcast.
     * @param context Current context.
     * @param data Data to inject into the broadcast payload.
     * @param extras Additional values to insert into the broadcast payload.
     */
    public static void sendSdkBroadcast(@NonNull Context context, @NonNull SdkEventData data, @Nullable Bundle extras) {
        // Exceptions are logged and swallowed, so callers get no failure signal.
        try {
            Intent intent = new Intent(ACTION_SDK_BROADCAST);

            intent.putExtras(data.toBundle());

            if (extras != null) {
                // Applied after the data bundle, so extras with the same keys override it.
                // Example: extras holding "sdk.CONFIDENCE" 80 replace the 0 from data.
                intent.putExtras(extras);
            }

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e) {
            Log.Error(e, LOG_TAG, "Send SDK broadcast");
        }
    }

    /**
     * Registers a receiver to handle incoming SDK broadcast messages.
     * @param context The current context to use.
     * @param receiver The receiver to register as an SDK event receiver.
     * @return The registered wrapper receiver, to unregister with LocalBroadcastManager.
     */
    @NonNull
    public static BroadcastReceiver registerSdkReceiver(@NonNull Context context, @NonNull ImsSdkBroadcastReceiver receiver) {
        // Each call registers another wrapper, and each one receives every broadcast until it is
        // unregistered.
        BroadcastReceiver wrapper = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The original intent is passed along too, so extras beyond the three "sdk." keys
                // remain readable.
                receiver.onReceiveSdkBroadcast(context, new SdkEventData(intent), intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(wrapper, new IntentFilter(ImsSdkBroadcast.ACTION_SDK_BROADCAST));
        return wrapper;
    }

    /**
     * Sends an SDK start broadcast intent.
     * @param context Current context.
     * @param data Event data; not included in the start broadcast.
     */
    public static void sendSdkStartBroadcast(@NonNull Context context, @NonNull SdkEventData data) {
        // The data argument is ignored. The different action means receivers registered for
        // ACTION_SDK_BROADCAST do not receive this broadcast.
        try {
            Intent intent = new Intent("com.norsatia.mobile.sdk.ACTION_START_BROADCAST");

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e) {
            Log.Error(e, LOG_TAG, "Send SDK start broadcast");
        }
    }
}
