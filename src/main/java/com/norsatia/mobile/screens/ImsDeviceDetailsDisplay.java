package com.norsatia.mobile.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.norsatia.mobile.devices.ImsDevice;

/**
 * Interface for an object that handles device related functions, such as display, connection,
 * and other management functions.
 */
public interface ImsDeviceDetailsDisplay {
    /**
     * Handles connection state changes.
     *
     * @param context The current context.
     * @param device The device affected.
     * @param isConnected true if the device was just connected, false if disconnected.
     */
    void onConnect(@NonNull Context context, @NonNull ImsDevice device, boolean isConnected);

    /**
     * Creates a view for the supplied device.
     * @param parent The container the device view gets inserted into.
     * @param device The device to display.
     * @param rssiObfuscate If true, the RSSI value is omitted from the display.
     * @return Returns the device row view, or null if none.
     */
    @Nullable
    View onFormatDeviceRow(@NonNull ViewGroup parent, @NonNull ImsDevice device, boolean rssiObfuscate);

    /**
     * Runs the specified runnable whenever events occur that would update the device list.
     * @param lifecycleOwner Lifecycle owner to limit observer lifetime.
     * @param updateRunnable Runnable to run when the device list needs to update.
     */
    void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Runnable updateRunnable);

    /**
     * Checks whether devices should be connected.
     * @return Returns true if devices should be connected, false otherwise.
     */
    boolean shouldConnect();
}
