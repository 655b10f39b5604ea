/*
 * Holds a set of devices keyed by address, built empty, from a list, or from JSON through Gson,
 * and turned back into JSON for storage. Insertion order is kept, and adding a device whose
 * address is already present replaces the old entry while keeping its position. Lookups, removals
 * and the vehicle and type filters all work on the address-keyed map.
 */
package com.norsatia.mobile.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.utility.ImsText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImsDevices implements Iterable<ImsDevice> {
    private static final String LOG_TAG = ImsDevices.class.getSimpleName();
    protected final Map<String, ImsDevice> devices = new LinkedHashMap<>();

    @SuppressWarnings("unused")
    public ImsDevices() {
    }

    @SuppressWarnings("unused")
    public ImsDevices(@Nullable List<ImsDevice> deviceList) {
        if (deviceList != null) {
            for (ImsDevice device : deviceList) {
                // A duplicate address keeps the last device in the list.
                devices.put(device.getAddress(), device);
            }
        }
    }

    @SuppressWarnings("unused")
    public ImsDevices(@Nullable String json) {
        if (json != null) {
            try {
                // The anonymous TypeToken subclass captures the generic collection type Gson needs
                // to build ImsDevice elements.
                Type type = new TypeToken<Collection<ImsDevice>>() {
                }.getType();
                // Malformed JSON throws before anything is added; the error is logged and the set
                // stays empty.
                Collection<ImsDevice> array = new Gson().fromJson(json, type);

                for (ImsDevice device : array) {
                    add(device);
                }
            } catch (Exception e) {
                Log.Error(e, LOG_TAG, "Parse json " + json);
            }
        }
    }

    @SuppressWarnings("unused")
    public ImsDevices add(@NonNull ImsDevice device) {
        devices.put(device.getAddress(), device);
        return this;
    }

    @SuppressWarnings("unused")
    public boolean contains(@Nullable ImsDevice device) {
        return device != null && devices.containsKey(device.getAddress());
    }

    @SuppressWarnings("unused")
    public boolean contains(@NonNull String address) {
        return devices.containsKey(address);
    }

    @SuppressWarnings("unused")
    public void clear() {
        devices.clear();
    }

    @SuppressWarnings("unused")
    @Nullable
    public ImsDevice find(@NonNull String address) {
        return devices.get(address);
    }

    @SuppressWarnings("unused")
    @Nullable
    public ImsDevice find(@Nullable ImsDevice srcDevice) {
        return srcDevice != null ? devices.get(srcDevice.getAddress()) : null;
    }

    @SuppressWarnings("unused")
    @NonNull
    public List<ImsDevice> findVehicle(@Nullable String vehicleId) {
        List<ImsDevice> deviceList = new java.util.ArrayList<>();
        if (vehicleId != null) {
            for (ImsDevice dev : devices.values()) {
                // Each device is tested against vehicleId with ImsText.matchNoCase; a null
                // vehicleId skips the loop and returns an empty list.
                if (ImsText.matchNoCase(dev.getVehicleId(), vehicleId)) {
                    deviceList.add(dev);
                }
            }
        }
        return deviceList;
    }

    @SuppressWarnings("unused")
    @NonNull
    public List<ImsDevice> getAll() {
        // The list is new, but it holds the same device objects as the set.
        return new ArrayList<>(devices.values());
    }

    @SuppressWarnings("unused")
    @NonNull
    public List<ImsDevice> getAll(@NonNull String deviceType) {
        List<ImsDevice> result = new ArrayList<>();
        for (ImsDevice device : devices.values()) {
            if (device.isType(deviceType)) {
                result.add(device);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Iterator<ImsDevice> iterator() {
        // Iterates the live map values, so removing through this iterator removes the device from
        // the set.
        return devices.values().iterator();
    }

    @SuppressWarnings("unused")
    public void remove(@Nullable String address) {
        if (address != null) {
            devices.remove(address);
        }
    }

    @SuppressWarnings("unused")
    public void remove(@Nullable ImsDevice device) {
        if (device != null) {
            remove(device.getAddress());
        }
    }

    @SuppressWarnings("unused")
    public int size() {
        return devices.size();
    }

    @SuppressWarnings("unused")
    @Nullable
    public String toJson() {
        // An empty set gives null rather than an empty array; only the devices are written, since
        // the JSON constructor rebuilds each key from the device's address.
        return devices.size() > 0 ? new Gson().toJson(devices.values()) : null;
    }
}
