/*
 * Tracks raw ACL link connections. Manifest-registered broadcasts add or remove a device address
 * in a persisted string set, and verifyDevice checks that set against the caller's known devices.
 * This one class is both the provider and its single handler. A scan finds nothing and ends at
 * once. The persisted set is the only state shared between the broadcast path and verification,
 * and a boot broadcast empties it.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceHandler;
import com.norsatia.mobile.devices.ImsDeviceListener;
import com.norsatia.mobile.devices.ImsDeviceProvider;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.norsatia.mobile.utility.ImsAppUtils;
import com.norsatia.mobile.utility.ImsPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothAclProvider extends BluetoothProviderBroadcastReceiver implements ImsDeviceProvider, ImsDeviceHandler
{
    //////////////////////////////////////////////////////////////////////////
    // Member Data

    private static final String TAG = BluetoothAclProvider.class.getSimpleName();

    //////////////////////////////////////////////////////////////////////////
    // Implementation

    @NonNull
    private HashSet<String> loadConnectedAddresses(@NonNull Context context)
    {
        Set<String> addresses = ImsPreferences.getStringSet(context, "cidd.edbr.connected");
        // Works on a copy, so adding or removing does not change the set object that
        // ImsPreferences returned. A missing key gives an empty set.
        return addresses != null ? new HashSet<>(addresses) : new HashSet<>();
    }

    private void setConnectionState(@NonNull Context context, @NonNull ImsDevice device, boolean isConnected)
    {
        HashSet<String> addresses = loadConnectedAddresses(context);
        if (isConnected)
            addresses.add(device.getAddress());
        else
            addresses.remove(device.getAddress());
        // The whole set is written back. A repeated connect for the same address leaves one entry,
        // and a disconnect for an unknown address changes nothing.
        ImsPreferences.putStringSet(context, "cidd.edbr.connected", addresses);
        device.setType(getProviderType());
        device.setConnected(isConnected);
    }

    //////////////////////////////////////////////////////////////////////////
    // Implementation of ImsDeviceProvider Interface

    @Override
    public void enableBackgroundMonitor(@NonNull Context context, @Nullable ImsDevices devices)
    {
        // The manifest receiver is enabled only while at least one device is monitored. Null or an
        // empty collection turns it off, and the stored set then stops being updated.
        boolean isEnabled = devices != null && devices.size() > 0;
        ImsAppUtils.enableManifestReceiver(context, BluetoothAclProvider.class, isEnabled);
    }

    @NonNull
    @Override
    public String getHandlerType()
    {
        return BluetoothAclProvider.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<ImsDeviceHandler> getHandlers()
    {
        // Returns a new instance rather than this. Because the state lives in preferences, all
        // instances see the same connected set.
        return Collections.singletonList(new BluetoothAclProvider());
    }

    @NonNull
    @Override
    public String getProviderType()
    {
        return "AclDevice";
    }

    @Override
    @Nullable
    public List<ImsPermission> getRequiredPermissions()
    {
        return Arrays.asList(ImsPermission.BLUETOOTH, ImsPermission.LOCATION);
    }

    @NonNull
    @Override
    public Set<String> getSupportedDeviceTypes()
    {
        return Collections.singleton("AclDevice");
    }

    @Override
    public void initialize(@NonNull Application app)
    {
        ImsPermissionManager.getInstance().addProvider(new BluetoothPermissionProvider());
    }

    @Override
    protected void onBroadcastReceived(@NonNull Context context, @NonNull String action, @NonNull Intent intent,
                                       @Nullable ImsDevice device)
    {
        Log.Debug(TAG, "Broadcast received for " + (device != null ? device.getAddress() : null) + ": " + intent.getAction());
        switch (action)
        {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                if (device != null)
                    setConnectionState(context, device, true);
                break;

            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                if (device != null)
                    setConnectionState(context, device, false);
                break;

            case Intent.ACTION_BOOT_COMPLETED:
                // Stores null under the key. loadConnectedAddresses turns a null set into an empty
                // one, so after boot no address counts as connected.
                ImsPreferences.putStringSet(context, "cidd.edbr.connected", null);
                break;
        }
    }

    @Override
    public void startDeviceScan(@NonNull Context context, long scanTime, @NonNull ImsDeviceListener onDeviceUpdated,
                                @NonNull ScanListener onScanFinished)
    {
        // ACL devices are not discovered by scanning. The scan reports finished straight away and
        // sends no device update.
        onScanFinished.onScanFinished();
    }

    @Override
    public void stopDeviceScan(@NonNull Context context)
    {
    }

    @Override
    public void verifyDevice(@NonNull Context context, @NonNull ImsDevices connectedDevices, long scanTime,
                             @NonNull ImsDeviceListener onDeviceUpdated)
    {
        HashSet<String> addresses = loadConnectedAddresses(context);
        // HashSet order is unspecified. If several stored addresses appear in connectedDevices,
        // which one is reported is arbitrary, and at most one update is sent.
        for (String address : addresses)
        {
            ImsDevice device = connectedDevices.find(address);
            if (device != null)
            {
                onDeviceUpdated.onUpdate(device);
                return;
            }
        }
        // Null tells the listener that no stored address matched. This includes the case where the
        // set is empty.
        onDeviceUpdated.onUpdate(null);
    }
}
