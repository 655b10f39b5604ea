/*
 * Scans for and verifies devices on the A2DP profile by passing its parameters to the shared
 * BluetoothProfileHandler logic of an AudioProfileProvider. Devices it finds are tagged with the
 * AudioProfile name.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.devices.ImsDeviceListener;
import com.norsatia.mobile.devices.ImsDevices;

class AudioProfileHandler extends BluetoothProfileProvider.BluetoothProfileHandler
{
    //////////////////////////////////////////////////////////////////////////
    // Creation

    AudioProfileHandler(AudioProfileProvider provider)
    {
        // The qualified super call binds this handler to the given provider. Its scanning flag and
        // scanTimer are therefore that provider's, shared with any other handler made from it.
        provider.super();
    }

    //////////////////////////////////////////////////////////////////////////
    // Implementation of ImsDeviceHandler Interface

    @NonNull
    @Override
    public String getHandlerType()
    {
        return AudioProfileProvider.class.getSimpleName();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startDeviceScan(@NonNull Context context, long scanTime, @NonNull ImsDeviceListener onDeviceUpdated,
                                @NonNull ScanListener onScanFinished)
    {
        // The value 12 is the state that getProfileConnectionState(A2DP) must equal before the
        // proxy is queried. Otherwise no device and no finish signal come from the proxy side.
        super.startDeviceScan(context, "AudioProfile", BluetoothProfile.A2DP,
                12, scanTime, onDeviceUpdated, onScanFinished);
    }

    @Override
    public void verifyDevice(@NonNull Context context, @NonNull ImsDevices connectedDevices, long scanTime,
                             @NonNull ImsDeviceListener onDeviceUpdated)
    {
        // When the state check fails, the listener receives null once scanTime elapses.
        super.verifyDevice(context, BluetoothProfile.A2DP, 12,
                connectedDevices, scanTime, onDeviceUpdated);
    }
}
