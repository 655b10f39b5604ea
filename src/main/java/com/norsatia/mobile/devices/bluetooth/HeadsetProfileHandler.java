/*
 * Scans for and verifies devices on the HEADSET profile through the shared BluetoothProfileHandler
 * logic of a HeadsetProfileProvider. Devices it finds are tagged with the HeadsetProfile name.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.devices.ImsDeviceListener;
import com.norsatia.mobile.devices.ImsDevices;

class HeadsetProfileHandler extends BluetoothProfileProvider.BluetoothProfileHandler
{
    //////////////////////////////////////////////////////////////////////////
    // Creation

    HeadsetProfileHandler(HeadsetProfileProvider provider)
    {
        // Binding to the given provider makes that provider's scanning flag and scanTimer the ones
        // this handler uses.
        provider.super();
    }

    //////////////////////////////////////////////////////////////////////////
    // Implementation of ImsDeviceHandler Interface

    @NonNull
    @Override
    public String getHandlerType()
    {
        return HeadsetProfileProvider.class.getSimpleName();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startDeviceScan(@NonNull Context context, long scanTime, @NonNull ImsDeviceListener onDeviceUpdated,
                                @NonNull ScanListener onScanFinished)
    {
        // The proxy is queried only while the headset profile's connection state is
        // STATE_CONNECTED. Otherwise the proxy reports nothing, and only the scanTime timeout, if
        // any, finishes the scan.
        super.startDeviceScan(context, "HeadsetProfile", BluetoothProfile.HEADSET,
                BluetoothProfile.STATE_CONNECTED, scanTime, onDeviceUpdated, onScanFinished);
    }

    @Override
    public void verifyDevice(@NonNull Context context, @NonNull ImsDevices connectedDevices, long scanTime,
                             @NonNull ImsDeviceListener onDeviceUpdated)
    {
        // With no connected headset, the listener receives null once scanTime elapses.
        super.verifyDevice(context, BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED,
                connectedDevices, scanTime, onDeviceUpdated);
    }
}
