package com.norsatia.mobile.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;

/**
 * External Device, connected to the mobile device by some method, like BLE or USB.
 */
public class ExternalDevice
    {
    private static final String LOG_TAG = "ExternalDevice";

    /**
     * Identity of the device: matches(), hashCode() and the ExternalDevices keys all use it.
     */
    @NonNull private String address;
    /**
     * -1 means unknown. The constructor never sets it. Gson builds this class without running
     * field initializers, so ExternalDevices(String) resets it to -1 when the JSON lacks the key.
     */
    private int batteryLevel = -1;
    /**
     * Empty until setFirmwareVersion is called on a constructed device. Objects built by Gson skip
     * this initializer and may hold null.
     */
    private String firmwareVersion = "";
    @Nullable private String info;
    private boolean isConnected;
    @Nullable private String name;
    @Nullable private String type;
    @Nullable private String vehicleId;

    /**
     * Return if the address of this device matches another (case insensitive).
     *
     * @param externalDeviceObject Other external device object.
     * @return True is the addresses match case insensitive.
     */
    public boolean matches(@Nullable ExternalDevice externalDeviceObject)
        {
        // Compares addresses ignoring case. A null other device is never a match.
        return externalDeviceObject != null && ImsText.matchNoCase(address, externalDeviceObject.address);
        }

    /**
     * Return if the address of this device matches another (case insensitive).
     *
     * @param aAddress Other address string.
     * @return True is the addresses match case insensitive.
     */
    public boolean matches(@NonNull String aAddress)
        {
        return ImsText.matchNoCase(address, aAddress);
        }

    public ExternalDevice(@Nullable String name, @NonNull String address,
                          @Nullable String type, @Nullable String info, @Nullable String vehicleId, boolean isConnected)
        {
        // Battery level and firmware version are not parameters here, so they keep their defaults
        // of -1 and empty.
        this.name      = name;
        this.address   = address;
        this.type      = type;
        this.info      = info;
        this.vehicleId = vehicleId;
        this.isConnected = isConnected;
        }

    /**
     * Return the device address or identifier.
     *
     * @return Address
     */
    @NonNull
    public String getAddress()
        {
        return address;
        }

    /**
     * Get battery level for this device, -1 if not known.
     */
    public int getBatteryLevel(){
        return batteryLevel;
    }

    public String getFirmwareVersion(){
        return firmwareVersion;
    }

    /**
     * Return any additional information for this device, if any.
     *
     * @return Additional device information or null if none.
     */
    @Nullable
    public String getInfo()
        {
        return info;
        }

    /**
     * Return the device name, if any.
     *
     * @return Device name or null if not known.
     */
    @Nullable
    public String getName()
        {
        return name;
        }

    /**
     * Return the device type as one of these ExternalDeviceType or null if not known.
     *
     * @return Device type.
     */
    @Nullable
    public String getType()
        {
        return type;
        }

    /**
     * Return the last known unique vehicle id associated with this device.
     *
     * @return Vehicle Id
     */
    @Nullable
    public String getVehicleId()
        {
        return vehicleId;
        }

    /**
     * Get hash code of this device object. A hash code generated for matching devices is equal.
     */
    @Override
    public int hashCode()
        {
        return address.hashCode();
        }

    /**
     * Return if this device is connected.
     *
     * @return True if connected.
     */
    public boolean isConnected()
        {
        return isConnected;
        }

    /**
     * Return if this external device is of a matching type.
     *
     * @param aType Type to match.
     * @return True if the types match case insensitive.
     */
    public boolean isType(@Nullable String aType)
        {
        return ImsText.matchNoCase(type, aType);
        }

    public void setBatteryLevel(int aBatteryLevel) {
        batteryLevel = aBatteryLevel;
    }
    public void setFirmwareVersion(String aFirmwareVersion) {
        firmwareVersion = aFirmwareVersion;
    }

    /**
     * Unlike setBatteryLevel and setFirmwareVersion, this and the remaining setters return this
     * for chaining.
     */
    public ExternalDevice setConnected(boolean aIsConnected)
        {
        isConnected = aIsConnected;
        return this;
        }

    /**
     * Set the device address or identifier.
     *
     * @param aAddress Address
     * @return This instance
     */
    public ExternalDevice setAddress(@NonNull String aAddress)
        {
        address = aAddress;
        return this;
        }

    /**
     * Set the device name.
     *
     * @param aName Device name or null if not known.
     * @return This instance
     */
    public ExternalDevice setName(@Nullable String aName)
        {
        name = aName;
        return this;
        }

    /**
     * Set the device type as one of these ExternalDeviceType or null if not known.
     *
     * @param aType Device type.
     * @return This instance
     */
    public ExternalDevice setType(@Nullable String aType)
        {
        type = aType;
        return this;
        }

    /**
     * Set any additional information for this device, if any.
     *
     * @param aInfo Additional device information or null if none.
     * @return This instance
     */
    public ExternalDevice setInfo(@Nullable String aInfo)
        {
        info = aInfo;
        return this;
        }

    /**
     * Set the last known unique vehicle id associated with this device.
     *
     * @param aVehicleId Vehicle Id
     * @return This instance
     */
    public ExternalDevice setVehicleId(@Nullable String aVehicleId)
        {
        vehicleId = aVehicleId;
        return this;
        }

    @Override
    @NonNull
    public String toString()
        {
        // Leaves out type, info, battery and firmware. It is not a serialization format;
        // ExternalDevices uses Gson for that.
        return "ExternalDevice{" + name + " " + address + " " + vehicleId + '}';
        }

}
