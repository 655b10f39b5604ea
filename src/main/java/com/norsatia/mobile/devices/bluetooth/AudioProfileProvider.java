/*
 * Supplies the A2DP audio device handler and reacts to audio connection broadcasts.
 * BluetoothProfileProvider has already filtered and typed these broadcasts, and this class only
 * logs the device address.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceHandler;
import com.norsatia.mobile.log.Log;

import java.util.Collections;
import java.util.List;

public class AudioProfileProvider extends BluetoothProfileProvider
{
    //////////////////////////////////////////////////////////////////////////
    // Member Data

    private static final String TAG = AudioProfileProvider.class.getSimpleName();

    //////////////////////////////////////////////////////////////////////////
    // Implementation of BluetoothProfileProvider Interface

    @Override
    @NonNull
    @SuppressLint("MissingPermission")
    public List<ImsDeviceHandler> getHandlers()
    {
        // Each call builds a fresh handler bound to this provider, so every handler it returns
        // shares this provider's scan state.
        return Collections.singletonList(new AudioProfileHandler(this));
    }

    @Override
    @NonNull
    public String getProviderType()
    {
        return "AudioProfile";
    }

    @Override
    protected void reportConnection(@NonNull Context context, @NonNull ImsDevice device, boolean isConnected)
    {
        // This is reached only for final connected or disconnected states. isConnected is not
        // used, so both states log the same line.
        Log.Debug(TAG, "Bluetooth audio broadcast: " + device.getAddress());
    }
}
