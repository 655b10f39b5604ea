/*
 * Provides static helpers around the default Bluetooth adapter, gated by a stored consent flag
 * that BluetoothPermissionProvider sets. enableBluetooth changes the adapter state only with that
 * consent and signals completion through a one-shot state-change receiver. The other helpers
 * report availability and list bonded devices.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.devices.ImsDeviceListener;
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice;
import com.norsatia.mobile.utility.ImsPreferences;

import java.util.Set;

public class ImsBluetoothManager
{
    public static boolean canEnabledBluetooth(@NonNull Context context)
    {
        // Returns the stored consent flag, not an Android permission state.
        return ImsPreferences.getBoolean(context, "bluetooth.control.permission");
    }

    public static void enableBluetooth(@NonNull Context context, boolean enabled, @Nullable Runnable onFinished)
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter nothing happens, and onFinished never runs.
        if (adapter != null)
        {
            if (adapter.isEnabled() != enabled)
            {
                // Without consent nothing happens either, and onFinished does not run.
                if (canEnabledBluetooth(context))
                {
                    BroadcastReceiver receiver = new BroadcastReceiver()
                    {
                        @Override
                        public void onReceive(Context context, Intent intent)
                        {
                            // onFinished runs 3000 ms after the first state-change broadcast,
                            // which may be an intermediate turning-on or turning-off state.
                            if (onFinished != null)
                                new Handler().postDelayed(onFinished, 3000);
                            // Unregistering on the first broadcast makes this receiver one-shot.
                            context.unregisterReceiver(this);
                        }
                    };
                    // The receiver is registered before enable or disable so that the resulting
                    // broadcast cannot be missed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
                    }else{
                        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                    }
                    if (enabled)
                    {
                        adapter.enable();
                    }
                    else
                    {
                        adapter.disable();
                    }
                }
            }
            else if (onFinished != null)
            {
                // The adapter is already in the requested state, so onFinished runs synchronously
                // on the caller's thread.
                onFinished.run();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static void getPairedDevices(@NonNull Context context, @NonNull ImsDeviceListener onDeviceFound)
    {
        // Available also covers an adapter that is off but may be switched on with consent. In
        // that case getBondedDevices returns an empty set, so no device is reported.
        if (isBluetoothAvailable(context))
        {
            Set<BluetoothDevice> btDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            for (BluetoothDevice device : btDevices)
            {
                onDeviceFound.onUpdate(new ImsBluetoothDevice(device));
            }
        }
    }

    public static boolean isBluetoothAvailable(@NonNull Context context)
    {
        // True when an adapter exists and is either on or allowed to be switched on.
        return BluetoothAdapter.getDefaultAdapter() != null &&
                (BluetoothAdapter.getDefaultAdapter().isEnabled() || canEnabledBluetooth(context));
    }

    public static boolean isBluetoothEnabled()
    {
        return BluetoothAdapter.getDefaultAdapter() != null &&
                BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public static void setEnableBluetooth(@NonNull Context context, boolean enabled)
    {
        ImsPreferences.putBoolean(context, "bluetooth.control.permission", enabled);
    }
}
