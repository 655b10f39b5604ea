/*
 * Serves as the common broadcast entry point. It ignores intents without an action, wraps the
 * EXTRA_DEVICE Bluetooth device, if there is one, in an ImsBluetoothDevice, and passes the action,
 * intent and device to the subclass.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice;

public abstract class BluetoothProviderBroadcastReceiver extends BroadcastReceiver
{
    protected abstract void onBroadcastReceived(@NonNull Context context, @NonNull String action,
                                                @NonNull Intent intent, @Nullable ImsDevice device);

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getAction() == null)
            return;

        // Broadcasts without a device extra, such as boot completed, still reach the subclass,
        // with a null device.
        BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        ImsDevice device = btDevice != null ? new ImsBluetoothDevice(btDevice) : null;
        onBroadcastReceived(context, intent.getAction(), intent, device);
    }
}
