/*
 * Serves as the base for profile-based providers. Its inner BluetoothProfileHandler asks a profile
 * proxy for connected devices, either to find a new device (startDeviceScan) or to confirm that
 * one of the caller's known devices is connected (verifyDevice). Every handler is bound to one
 * provider instance and shares two of its fields. The volatile scanning flag stops the proxy loop
 * after the first useful device, and scanTimer bounds a scan in time. Headset and A2DP
 * connection-state broadcasts are typed here and passed on to the subclass's reportConnection.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceHandler;
import com.norsatia.mobile.devices.ImsDeviceListener;
import com.norsatia.mobile.devices.ImsDeviceProvider;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BluetoothProfileProvider extends BluetoothProviderBroadcastReceiver implements ImsDeviceProvider
{
    //////////////////////////////////////////////////////////////////////////
    // Nested Types

    /**
     * A helper base class for implementing profile-based {@link ImsDeviceHandler} objects.
     * It provides standard functionality for starting device scans and verifying device connections.
     */
    protected abstract class BluetoothProfileHandler implements ImsDeviceHandler
    {
        //////////////////////////////////////////////////////////////////////////
        // Implementation

        private void onProfileDeviceFound(@NonNull ImsDeviceListener onDeviceFound, @NonNull String profileName,
                                          @NonNull ImsDeviceHandler.ScanListener onScanFinished,
                                          @Nullable BluetoothDevice profileDevice)
        {
            // After this device, endScanning clears the flag that the proxy loop checks, so a scan
            // reports at most one device. A null device means the proxy request failed, so the
            // scan finishes at once.
            if (profileDevice != null)
            {
                onDeviceFound.onUpdate(new ImsBluetoothDevice(profileDevice, profileName));
                endScanning();
            }
            else
                onScanFinished.onScanFinished();
        }

        private void onConnectedDeviceFound(@NonNull ImsDevices connectedDevices,
                                            @NonNull ImsDeviceListener onDeviceFound,
                                            @Nullable BluetoothDevice btDevice)
        {
            if (btDevice != null)
            {
                // Devices the caller does not know are skipped without a report, which lets the
                // loop move on to the next connected device.
                if (connectedDevices.contains(btDevice.getAddress()))
                {
                    onDeviceFound.onUpdate(connectedDevices.find(btDevice.getAddress()));
                    endScanning();
                }
            }
            else
            {
                // Null comes only from a failed proxy request and is passed on as "not found".
                onDeviceFound.onUpdate(null);
            }
        }

        private void endScanning()
        {
            setScanning(BluetoothProfileProvider.this, false);
        }

        //////////////////////////////////////////////////////////////////////////
        // Protected

        protected void scanProfileDevices(@NonNull Context context, int profileType, int desiredProfileState,
                                          @NonNull DeviceCallback deviceCallback)
        {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // When the adapter is off or the profile's state differs from desiredProfileState, the
            // callback is not called at all, not even with null. Callers must rely on their own
            // timer in that case.
            if (adapter.isEnabled() && adapter.getProfileConnectionState(profileType) == desiredProfileState)
            {
                // The flag is set before the proxy is requested, so the loop in onServiceConnected
                // runs until a callback clears it.
                setScanning(BluetoothProfileProvider.this, true);
                if (!adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener()
                {
                    @Override
                    public void onServiceDisconnected(int proxyProfileType)
                    {
                    }

                    @Override
                    public void onServiceConnected(int proxyProfileType, BluetoothProfile profile)
                    {
                        for (BluetoothDevice device : profile.getConnectedDevices())
                        {
                            deviceCallback.onDevice(device);
                            // The flag is checked after each device, so the callback that called
                            // endScanning is the last one made.
                            if (!isScanning(BluetoothProfileProvider.this))
                                break;
                        }
                        adapter.closeProfileProxy(proxyProfileType, profile);
                    }
                }, profileType))
                {
                    // getProfileProxy returned false. Null is reported synchronously, and callers
                    // read it as a failure.
                    deviceCallback.onDevice(null);
                }
            }
        }

        protected void startDeviceScan(@NonNull Context context, @NonNull String profileName, int profileType,
                                       int desiredProfileState, long scanTime, @NonNull ImsDeviceListener onDeviceFound,
                                       @NonNull ScanListener onScanFinished)
        {
            // A one-element array lets the lambda record a proxy failure. The failure can only be
            // set during the synchronous scanProfileDevices call, so the check below sees it.
            final boolean[] proxyFailed = {false};
            scanProfileDevices(context, profileType, desiredProfileState,
                    btDevice -> {
                        if (btDevice == null)
                            proxyFailed[0] = true;
                        onProfileDeviceFound(onDeviceFound, profileName, onScanFinished, btDevice);
                    }
            );
            // Cancelling the previous timer keeps at most one scan timeout pending per provider,
            // across all of its handlers.
            if (scanTimer != null)
                scanTimer.cancel();
            // A scanTime of 0 means no timeout. Otherwise onScanFinished fires once after scanTime
            // milliseconds, on the Timer's own thread, unless the scan has already been reported finished.
            if (scanTime != 0 && !proxyFailed[0])
            {
                // Example: with scanTime 10000, onScanFinished fires after 10 s on the Timer
                // thread. Only stopDeviceScan or the next startDeviceScan cancels it. Finding a
                // device does not.
                Timer timer = new Timer();
                scanTimer = timer;
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        onScanFinished.onScanFinished();
                        // Cancelling the Timer from inside its only task lets the Timer's thread
                        // end.
                        timer.cancel();
                    }
                }, scanTime);
            }
        }

        protected void verifyDevice(@NonNull Context context, int profileType, int desiredProfileState,
                                    @NonNull ImsDevices connectedDevices, long scanTime,
                                    @NonNull ImsDeviceListener onDeviceUpdated)
        {
            // Reported once: the first known connected device, or null ("not found") when none
            // matched within scanTime, the proxy failed or the adapter is off.
            AtomicBoolean reported = new AtomicBoolean(false);
            // compareAndSet lets exactly one of the proxy callback and the timer task deliver a
            // result, because they can run on different threads.
            ImsDeviceListener reportOnce = device -> {
                if (reported.compareAndSet(false, true))
                    onDeviceUpdated.onUpdate(device);
            };
            scanProfileDevices(context, profileType, desiredProfileState,
                    btDevice -> onConnectedDeviceFound(connectedDevices, reportOnce, btDevice)
            );
            // This timer is always scheduled and is not kept in scanTimer, so stopDeviceScan
            // cannot cancel it. Example: a match at 300 ms with scanTime 5000 is reported, and the
            // null sent at 5000 ms is dropped. With scanTime 0, the null goes out almost at once.
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    reportOnce.onUpdate(null);
                    timer.cancel();
                }
            }, scanTime);
        }

        //////////////////////////////////////////////////////////////////////////
        // ImsDeviceHandler Implementation

        /** @{ ImsDeviceHandler **/

        @Override
        public void enableBackgroundMonitor(@NonNull Context context, @Nullable ImsDevices monitoredDevices)
        {
        }

        @Override
        @Nullable
        public List<ImsPermission> getRequiredPermissions()
        {
            return Collections.singletonList(ImsPermission.BLUETOOTH);
        }

        @NonNull
        @Override
        public Set<String> getSupportedDeviceTypes()
        {
            return Collections.singleton(BluetoothProfileProvider.this.getProviderType());
        }

        @Override
        public void initialize(@NonNull Application app)
        {
            // Each call passes a new BluetoothPermissionProvider to the manager without the check
            // that registerBluetoothPermission makes.
            ImsPermissionManager.getInstance().addProvider(new BluetoothPermissionProvider());
        }

        @Override
        public void stopDeviceScan(@NonNull Context context)
        {
            // Cancels only the pending scan timeout. The scanning flag and any proxy request are
            // left as they are.
            if (scanTimer != null)
                scanTimer.cancel();
        }

        /** @} **/
    }

    private interface DeviceCallback
    {
        void onDevice(@Nullable BluetoothDevice profileDevice);
    }

    //////////////////////////////////////////////////////////////////////////
    // Member Data

    private volatile boolean scanning;
    /**
     * Package-private and shared by every handler of this provider. It is replaced on each timed
     * scan.
     */
    Timer scanTimer;

    private static boolean isScanning(BluetoothProfileProvider provider)
    {
        return provider.scanning;
    }

    private static void setScanning(BluetoothProfileProvider provider, boolean isScanning)
    {
        provider.scanning = isScanning;
    }

    protected abstract void reportConnection(@NonNull Context context, @NonNull ImsDevice device, boolean isConnected);

    //////////////////////////////////////////////////////////////////////////
    // BluetoothProviderBroadcastReceiver Overrides

    /** @{ BluetoothProviderBroadcastReceiver **/

    @Override
    protected void onBroadcastReceived(@NonNull Context context, @NonNull String action, @NonNull Intent intent,
                                       @Nullable ImsDevice device)
    {
        // Only headset or A2DP connection-state actions that carry a device are handled.
        // action.matches treats the action string as a regular expression.
        if (device == null || !(
                action.matches(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                        || action.matches(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        ))
            return;

        // Using STATE_DISCONNECTING as the default makes a missing extra count as a transition, so
        // it is never reported.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTING);
        device.setConnected(state == BluetoothProfile.STATE_CONNECTED);
        // Transitional states mark the device as not connected but are not reported. Only
        // STATE_CONNECTED and STATE_DISCONNECTED reach reportConnection.
        if (device.isConnected() || state == BluetoothProfile.STATE_DISCONNECTED)
        {
            // The type is taken from the action rather than from getProviderType. A headset
            // broadcast is typed HeadsetProfile whichever subclass receives it.
            device.setType(action.matches(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                    ? "HeadsetProfile"
                    : "AudioProfile"
            );
            reportConnection(context, device, device.isConnected());
        }
    }

    /** @} **/
}
