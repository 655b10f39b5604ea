/*
 * Wraps an Android BluetoothDevice, such as one from a Nordic ScanResult, as an ImsDevice by
 * passing a name, the device address and a profile string up to the base constructor. The profile
 * is either given by the caller or worked out from the device's Bluetooth class and name. The
 * BluetoothDevice itself stays reachable through a public final field.
 */
package com.norsatia.mobile.devices.bluetooth.ble;

import static android.Manifest.permission.BLUETOOTH_CONNECT;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothClass.Device;
import android.bluetooth.BluetoothClass.Device.Major;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.norsatia.mobile.devices.ImsDevice;
import com.melriro.mobile.android.imsbledevices.ImsBleManager;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.jetbrains.annotations.NotNull;

public class ImsBluetoothDevice extends ImsDevice {

    @NonNull
    public final BluetoothDevice bluetoothDevice;

    @RequiresPermission(BLUETOOTH_CONNECT)
    public ImsBluetoothDevice(@NotNull ScanResult result) {
        // Delegates to the next constructor, so a scanned device gets its profile resolved the
        // same way as one passed in directly.
        this(result.getDevice());
    }

    @RequiresPermission(BLUETOOTH_CONNECT)
    public ImsBluetoothDevice(@NonNull BluetoothDevice bluetoothDevice) {
        // The profile has to be resolved before the object exists, which is why
        // resolveDeviceProfile is static.
        super(bluetoothDevice.getName(), bluetoothDevice.getAddress(), resolveDeviceProfile(bluetoothDevice), null, null, true);
        this.bluetoothDevice = bluetoothDevice;
    }

    @RequiresPermission(value = BLUETOOTH_CONNECT)
    public ImsBluetoothDevice(@NonNull BluetoothDevice bluetoothDevice, @Nullable String profile) {
        super(bluetoothDevice.getName(), bluetoothDevice.getAddress(), profile, null, null, true);
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Takes the name from the caller instead of calling getName on the device.
     */
    public ImsBluetoothDevice(@NonNull BluetoothDevice bluetoothDevice, @Nullable String profile, String deviceName) {
        super(deviceName, bluetoothDevice.getAddress(), profile, null, null, true);
        this.bluetoothDevice = bluetoothDevice;
    }

    @Nullable
    @RequiresPermission(value = BLUETOOTH_CONNECT)
    private static String resolveDeviceProfile(@Nullable BluetoothDevice device) {
        if(device!=null){
        BluetoothClass bluetoothClass = device.getBluetoothClass();
            final String deviceName = device.getName();
        if (bluetoothClass != null) {
                // The audio-service check comes first, so an audio-capable device is never a wedge
                // even if its name matches one; headset and handsfree are "HeadsetProfile".
                if (bluetoothClass.hasService(BluetoothClass.Service.AUDIO)) {
                    return bluetoothClass.getDeviceClass() == Device.AUDIO_VIDEO_WEARABLE_HEADSET
                            || bluetoothClass.getDeviceClass() == Device.AUDIO_VIDEO_HANDSFREE
                            ? "HeadsetProfile" : "AudioProfile";
                }

                if(deviceName != null && ImsBleManager.isWedgeDevice(deviceName)){
                    return "WedgeDevice";
                }

            switch (bluetoothClass.getDeviceClass()) {
                case Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                case Device.AUDIO_VIDEO_HANDSFREE:
                    return "HeadsetProfile";
                    case Device.AUDIO_VIDEO_LOUDSPEAKER:
                    case Device.AUDIO_VIDEO_CAR_AUDIO:
                    case Device.AUDIO_VIDEO_HIFI_AUDIO:
                        return "AudioProfile";
                    default:
                        // Catches audio/video device classes not listed in the cases above, so any
                        // device of that major class is labelled AudioProfile.
                        if (bluetoothClass.getMajorDeviceClass() == Major.AUDIO_VIDEO) {
                            return "AudioProfile";
                        }


                }
            return "BleDevice";
            }
        }
        return null;
    }
}
