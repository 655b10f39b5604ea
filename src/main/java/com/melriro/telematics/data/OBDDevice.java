/*
 * Holds an OBD device's identifier, serial number, connection type, MAC address and connected
 * flag, created directly, from a JSON object or from a Parcel. JSON and parcel both carry the type
 * as the string "SIM_OBD" or "BLUETOOTH_OBD", and any other string is read as SIM. The parcel
 * carries only identifier, serial number and type, so a device read back from a parcel has a null
 * MAC address and is not connected.
 */
package com.melriro.telematics.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OBDDevice implements Serializable, Parcelable {
    private static final String TAG = OBDDevice.class.getSimpleName();

    private String identifier;
    private String serialNumber;
    private String macAddress;
    private Type type;
    private boolean isConnected;

    public enum Type {
        BLUETOOTH,
        SIM;

    }

    public OBDDevice(String identifier, String serialNumber, Type deviceType) {
        this.identifier = identifier;
        this.serialNumber = serialNumber;
        this.type = deviceType;
    }

    /**
     * getString throws JSONException when identifier, serialNumber or deviceType is missing.
     */
    public OBDDevice(JSONObject jsonObject) throws JSONException {
        identifier = jsonObject.getString("identifier");
        serialNumber = jsonObject.getString("serialNumber");

        String strType = jsonObject.getString("deviceType");

        if(strType.equals("SIM_OBD")){
            type= Type.SIM;
        } else if (strType.equals("BLUETOOTH_OBD")){
            type= Type.BLUETOOTH;
        } else {
            type= Type.SIM;
        }
    }

    /**
     * Reads the strings in the same order writeToParcel writes them.
     */
    public OBDDevice(Parcel in) {
        identifier = in.readString();
        serialNumber = in.readString();
        String strType = in.readString();
        if(strType.equals("SIM_OBD")){
            type= Type.SIM;
        } else if (strType.equals("BLUETOOTH_OBD")){
            type= Type.BLUETOOTH;
        } else {
            type= Type.SIM;
        }
    }

    @Override public int describeContents() { return 0; }

    /**
     * Compares identifier, serial number, type and MAC address with null-aware checks; the
     * connected flag is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OBDDevice))
            return false;
        OBDDevice that = (OBDDevice) obj;

        boolean result = (identifier == null) ? (that.getIdentifier() == null) :
                identifier.equals(that.getIdentifier());
        result = result && ((serialNumber == null) ? (that.getSerialNumber() == null) :
                serialNumber.equals(that.getSerialNumber()));
        result = result && ((type == null) ? (that.getType() == null) :
                type.equals(that.getType()));
        result = result && ((macAddress == null) ? (that.getMacAddress() == null) :
                macAddress.equals(that.getMacAddress()));

        return result;
    }

    @Override
    public int hashCode() {
        // Uses only the serial number, which equals also compares, so equal devices get equal
        // hashes.
        return serialNumber.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(identifier);
        dest.writeString(serialNumber);
        // Each enum value is written as the string that the constructors map back to it.
        switch (type){
            case SIM: dest.writeString("SIM_OBD");break;
            case BLUETOOTH: dest.writeString("BLUETOOTH_OBD");break;
        }
    }

    public static final Parcelable.Creator<OBDDevice> CREATOR = new Parcelable.Creator<OBDDevice>() {
        public OBDDevice createFromParcel(Parcel in) {
            return new OBDDevice(in);
        }

        public OBDDevice[] newArray(int size) {
            return new OBDDevice[size];
        }
    };

    public String getIdentifier() { return identifier; }

    public String getMacAddress() { return macAddress; }

    public String getSerialNumber() { return serialNumber; }

    public Type getType() { return type; }

    public boolean isConnected() { return isConnected; }

    public void setConnected(boolean isConnected) { this.isConnected = isConnected; }

    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
}
