package com.melriro.mobile.android.imsbledevices

class GattServices {
    companion object {
        // Battery Service
        const val BATTERY_SERVICE_ID = "0000180F-0000-1000-8000-00805f9b34fb"

        // Battery Service - Battery Level Characteristic
        const val BATTERY_LEVEL_CHARACTERISTIC_ID = "00002A19-0000-1000-8000-00805f9b34fb"

        // Current Time Service
        const val CURRENT_TIME_SERVICE_ID = "00001805-0000-1000-8000-00805f9b34fb"
    }
}
