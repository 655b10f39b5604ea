package com.norsatia.mobile.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.utility.ImsText;
import com.google.gson.Gson;

/**
 * IMS Device is any device connected to the mobile device by some method, such as BLE or USB, and
 * used in the vehicle. Device information can be exported or imported via a JSON representation.
 */
public class ImsDevice
  {
  private static final String LOG_TAG                    = "ImsDevice";
  /**
   * -1 means unknown. This class has a no-argument constructor, which Gson uses, so JSON without
   * this key keeps -1.
   */
  private              int    batteryLevel               = -1;
  private              String firmwareVersion            = "";
  /**
   * Null until set through the full constructor, setAddress or JSON. hashCode() needs it non-null.
   */
  @Nullable
  private              String address;
  @Nullable
  private              String info;
  private              boolean isConnected;
  @Nullable
  private              String  model;
  @Nullable
  private              String  name;
  @Nullable
  private              String  type;
  @Nullable
  private              String  vehicleId;

  /**
   * Blank constructor.
   */
  public ImsDevice()
    {
    }

  /**
   * Return if the address of this device matches another (case insensitive).
   *
   * @param imsDeviceObject Other external device object.
   * @return True is the addresses match case insensitive.
   */
  public boolean matches(@Nullable ImsDevice imsDeviceObject)
    {
    // Compares addresses ignoring case. A null other device never matches.
    return imsDeviceObject != null && ImsText.matchNoCase(address, imsDeviceObject.address);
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

  /**
   * Full device info constructor.
   *
   * @param name
   * @param address
   * @param type
   * @param info
   * @param vehicleId
   * @param isConnected
   */
  public ImsDevice(@Nullable String name, @Nullable String address, @Nullable String type, @Nullable String info,
                   @Nullable String vehicleId, boolean isConnected)
    {
    this.name = name;
    this.address = address;
    this.type = type;
    this.info = info;
    this.vehicleId = vehicleId;
    this.isConnected = isConnected;
    }

  /**
   * Convert a JSON string variable to an instance of this class as exported by toJson().
   *
   * @param json JSON representation of an instance of this class.
   */
  @Nullable
  public static ImsDevice fromJson(@Nullable String json)
    {
    if (json != null)
      try
        {
        // Malformed JSON is logged with its text and yields null, as does null input. Callers must
        // handle both cases.
        return new Gson().fromJson(json, ImsDevice.class);
        }
      catch (Exception e)
        {
        Log.Error(LOG_TAG, "Convert JSON " + json);
        }
    return null;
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
  public int getBatteryLevel()
    {
    return batteryLevel;
    }

  public String getFirmwareVersion()
    {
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
   * Return the device model, if any.
   *
   * @return Model or null if not known.
   */
  @Nullable
  public String getModel()
    {
    return model;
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
    // Throws NullPointerException while address is null, for example after the blank constructor.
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

  /**
   * Merge missing information from another device.
   *
   * @param other Other device physically equal to this one
   * @return This instance with merged data.
   */
  public ImsDevice merge(@NonNull ImsDevice other)
    {
    // Fills only fields that are still null and never overwrites existing values. Example: this
    // {name null, type "BleDevice"} merged with other {name "Car", type "AudioDevice"} gives name
    // "Car" and type "BleDevice". Address, connection state, battery level and firmware version
    // are not merged.
    if (this.name == null)
      {
      this.name = other.name;
      }
    if (this.model == null)
      {
      this.model = other.model;
      }
    if (this.type == null)
      {
      this.type = other.type;
      }
    if (this.info == null)
      {
      this.info = other.info;
      }
    if (this.vehicleId == null)
      {
      this.vehicleId = other.getVehicleId();
      }
    return this;
    }

  public void setBatteryLevel(int aBatteryLevel)
    {
    batteryLevel = aBatteryLevel;
    }

  public ImsDevice setConnected(boolean aIsConnected)
    {
    isConnected = aIsConnected;
    return this;
    }
  public void setFirmwareVersion(String aFirmwareVersion)
    {
      firmwareVersion = aFirmwareVersion;
    }

  /**
   * Set the device address or identifier.
   *
   * @param aAddress Address
   * @return This instance
   */
  public ImsDevice setAddress(@NonNull String aAddress)
    {
    address = aAddress;
    return this;
    }

  /**
   * Set any additional information for this device, if any.
   *
   * @param aInfo Additional device information or null if none.
   * @return This instance
   */
  public ImsDevice setInfo(@Nullable String aInfo)
    {
    info = aInfo;
    return this;
    }

  /**
   * Set the device model, if any.
   *
   * @param aModel Model or null if not known.
   */
  public void setModel(@Nullable String aModel)
    {
    // Returns void, so unlike the other setters it cannot be chained.
    this.model = aModel;
    }

  /**
   * Set the device name.
   *
   * @param aName Device name or null if not known.
   * @return This instance
   */
  public ImsDevice setName(@Nullable String aName)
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
  public ImsDevice setType(@Nullable String aType)
    {
    type = aType;
    return this;
    }

  /**
   * Set the last known unique vehicle id associated with this device.
   *
   * @param aVehicleId Vehicle Id
   * @return This instance
   */
  public ImsDevice setVehicleId(@Nullable String aVehicleId)
    {
    vehicleId = aVehicleId;
    return this;
    }

  /**
   * Export this instance as a JSON string.
   *
   * @return JSON representation of this instance.
   */
  @NonNull
  public String toJson()
    {
    // Serializes every instance field, while Gson skips the static LOG_TAG. fromJson() reads this
    // form back.
    return new Gson().toJson(this);
    }

  @Override
  @NonNull
  public String toString()
    {
    // Includes type, unlike ExternalDevice.toString(). Info, model, battery and firmware are left
    // out.
    return "ExternalDevice{" + name + " " + address + " " + type + " " + vehicleId + '}';
    }

  }
