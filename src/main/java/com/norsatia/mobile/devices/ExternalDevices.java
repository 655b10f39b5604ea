package com.norsatia.mobile.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Devices list (linked list map). The instance can be exported to a JSON representation.
 * A instance can also be created from a JSON string.
 */
public class ExternalDevices implements Iterable<ExternalDevice>
    {
    static private final String  LOG_TAG = "ExternalDevices";

    /**
     * Keyed by the exact address string. Addresses differing only in case are separate entries,
     * even though ExternalDevice.matches() treats them as equal. Insertion order is kept for
     * iteration and toJson().
     */
    protected final Map<String, ExternalDevice> devices = new LinkedHashMap<>();

    /**
     * Blank constructor.
     */
    public ExternalDevices() {}


    /**
     * Get known device by the address field or null if not contained in the list.
     *
     * @param address Address of device to find.
     * @return Found device object or null.
     */
    @Nullable
    public ExternalDevice find(@NonNull String address)
        {
        return devices.get(address);
        }

    /**
     * Check is the devices list contains the device with identical address or not.
     *
     * @param address The address field must be identical.
     * @return True if another device with equal address as the provided device exist
     */
    public boolean contains(@NonNull String address)
        {
        return devices.containsKey(address);
        }

    /**
     * Check is the devices list contains the device with identical address or not.
     *
     * @param device The address field must be identical.
     * @return True if another device with equal address as the provided device exist
     */
    public boolean contains(@NonNull ExternalDevice device)
        {
        return this.devices.containsKey(device.getAddress());
        }

    /**
     * Get known device by the address field or null if not contained in the list.
     *
     * @param device Device whose address to find.
     * @return Found device object or null.
     */
    @Nullable
    public ExternalDevice find(@Nullable ExternalDevice device)
        {
        return device != null ? devices.get(device.getAddress()) : null;
        }

    /**
     * Create instance of devices and load from the JSON representation as returned by toJson().
     *
     * @param aJsonString JSON representation as created by toJson().
     */
    @SuppressWarnings("unchecked")
    public ExternalDevices(@Nullable String aJsonString)
        {
        if (aJsonString != null)
            {
            try
                {
                Type collType = new TypeToken<Collection<ExternalDevice>>(){}.getType();
                // The text is parsed twice. Gson builds the devices and JSONArray keeps the raw
                // objects, so index must stay in step with the Gson iteration to see which keys
                // each entry had.
                JSONArray jsonDevices = new JSONArray(aJsonString);
                Collection<ExternalDevice> parsedDevices = new Gson().fromJson(aJsonString, collType);
                int index=0;
                for (ExternalDevice device: parsedDevices){
                    JSONObject object = new JSONObject(jsonDevices.get(index).toString());
                    // Gson creates ExternalDevice without its constructor or field initializers,
                    // so an absent batteryLevel would read 0. Setting -1 restores the unknown
                    // marker.
                    if(!(object.has("batteryLevel"))){
                        device.setBatteryLevel(-1);
                    }
                    // With duplicate addresses the first entry wins, unlike add(), which replaces.
                    if(this.find(device) == null){
                        this.add(device);
                    }
                    index++;
                }
                }
            catch (Exception e)
                {
                // A parse error ends the loop, and devices already added stay. Null text gives an
                // empty list; empty or malformed text gives an empty or partial one.
                Log.Error(e, LOG_TAG, "Parse json " + aJsonString);
                }
            }
        }

    /**
     * Add a device to the list.
     *
     * @param device External device.
     */
    public void add(@NonNull ExternalDevice device)
        {
        // Re-adding an address replaces the device but keeps its original position in the order.
        this.devices.put(device.getAddress(), device);
        }

    /**
     * Remove all devices from this list.
     */
    public void clear()
        {
        devices.clear();
        }

    /**
     * Find devices by the vehicle id field.
     *
     * @param vehicleId Vehicle id to find. Null returns an empty list.
     * @return List of devices, size zero of none found.
     */
    @NonNull
    public List<ExternalDevice> findVehicle(@Nullable String vehicleId)
        {
        List<ExternalDevice> list = new ArrayList<>();
        if (vehicleId != null)
            {
            for (ExternalDevice device : devices.values())
                {
                // Vehicle ids compare ignoring case, unlike the exact-match address lookups.
                if (ImsText.matchNoCase(device.getVehicleId(), vehicleId))
                    {
                    list.add(device);
                    }
                }
            }
        return list;
        }

    public ArrayList<ExternalDevice> getDevicesList(){
        // Snapshot copy; changes to the returned list do not affect this one.
        return new ArrayList(devices.values());
    }

    /**
     * Get iterator of device objects
     *
     * @return Iterator.
     */
    @NonNull
    @Override
    public Iterator<ExternalDevice> iterator()
        {
        // Live iterator. Its remove() deletes from this list. Adding or removing by other means
        // during iteration throws ConcurrentModificationException.
        return devices.values().iterator();
        }

    /**
     * Remove the device with identical address.
     *
     * @param device The device
     */
    public void remove(@NonNull ExternalDevice device)
        {
        devices.remove(device.getAddress());
        }

    /**
     * Get the number of device objects in the list.
     *
     * @return Size
     */
    public int size()
        {
        return devices.size();
        }

    /**
     * Return the devices in this list as a JSON representation.
     *
     * @return JSON string or null if no devices.
     */
    @Nullable
    public String toJson()
        {
        // Null for an empty list. ExternalDevices(String) turns null back into an empty list.
        if(devices.size() > 0) {
            return new Gson().toJson(devices.values());
        }
        else
            return null;
        }

    }
