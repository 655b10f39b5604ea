/*
 * Supplies the headset device handler and logs headset connection broadcasts.
 * BluetoothProfileProvider has already filtered these to final states and typed them.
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

public class HeadsetProfileProvider extends BluetoothProfileProvider
{
    //////////////////////////////////////////////////////////////////////////
    // Member Data

    private static final String TAG = HeadsetProfileProvider.class.getSimpleName();

    //////////////////////////////////////////////////////////////////////////
    // Implementation of BluetoothProfileProvider Interface

    @Override
    @NonNull
    @SuppressLint("MissingPermission")
    public List<ImsDeviceHandler> getHandlers()
    {
        // Returns a new handler on each call. Each one is bound to this provider and so shares its
        // scan state.
        return Collections.singletonList(new HeadsetProfileHandler(this));
    }

    @Override
    @NonNull
    public String getProviderType()
    {
        return "HeadsetProfile";
    }

    @Override
    protected void reportConnection(@NonNull Context context, @NonNull ImsDevice device, boolean isConnected)
    {
        // Connected and disconnected broadcasts log the same line. isConnected is not used.
        Log.Debug(TAG, "Bluetooth headset broadcast: " + device.getAddress());
    }
}
