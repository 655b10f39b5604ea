package com.norsatia.mobile.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Interface for an Android BroadcastReceiver that operates with the wedge.
 */
public interface ImsSdkBroadcastReceiver {
    /**
     * Handles Android-level SDK wedge broadcast message handling. Derived from the base
     * BroadcastReceiver.onReceive() method.
     * @param context The current applications context.
     * @param data Wedge data object.
     * @param intent Original Intent that delivered the broadcast message.
     */
    void onReceiveSdkBroadcast(@NonNull Context context, @NonNull ImsSdkBroadcast.SdkEventData data, @NonNull Intent intent);
}
