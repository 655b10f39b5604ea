/*
 * Holds the GATT service and characteristic UUID strings for talking to a wedge, as constants in
 * the companion of an interface with no members, so callers refer to them as
 * WedgeGattServices.NAME. Three service IDs come first. Characteristic IDs follow for device
 * information, one-second acceleration, journey summary and data, TIM instances, and RTC
 * correction and value. Journey data and TIM instances each have a LATEST ID and a FIFO ID.
 */
package com.melriro.mobile.android.imsbledevices.wedge

interface WedgeGattServices {
    companion object {
        /**
         * The vendor-specific IDs differ only in their first group and share the rest of the
         * string.
         */
        const val DRIVER_DATA_SERVICE_ID = "54571400-7C00-11E9-8F9E-2A86E4085A59"
        const val WEDGE_SERVICE_ID = "54574E76-7C00-11E9-8F9E-2A86E4085A59"
        const val DEVICE_INFORMATION_SERVICE_ID = "0000180A-0000-1000-8000-00805f9b34fb"

        const val ONE_SEC_ACC_LATEST_ID = "54571450-7C00-11E9-8F9E-2A86E4085A59"

        /**
         * DEVICE_MODEL: Model of the device
         */
        const val DEVICE_MODEL = "00002A24-0000-1000-8000-00805f9b34fb"
        const val DEVICE_SERIAL_NUMBER_ID  = "00002A25-0000-1000-8000-00805f9b34fb"

        /**
         * DEVICE_BOOT_LOADER_ID: Boot loader version
         */
        const val DEVICE_BOOT_LOADER_ID  = "00002A27-0000-1000-8000-00805f9b34fb"

        /**
         * DEVICE_FIRMWARE_VERSION_ID: Firmware version of the wedge
         */
        const val DEVICE_FIRMWARE_VERSION_ID = "00002A26-0000-1000-8000-00805f9b34fb"

        /**
         * The journey IDs come as summary/data pairs and latest/FIFO pairs, and each pair differs
         * only in the last digit of its first group.
         */
        const val JOURNEY_SUMMARY_STRING_ID = "54571440-7C00-11E9-8F9E-2A86E4085A59"
        const val JOURNEY_DATA_STRING_ID = "54571441-7C00-11E9-8F9E-2A86E4085A59"

        const val JOURNEY_DATA_LATEST_ID = "54571460-7C00-11E9-8F9E-2A86E4085A59"
        const val JOURNEY_DATA_FIFO_ID = "54571461-7C00-11E9-8F9E-2A86E4085A59"

        const val TIM_INSTANCE_LATEST_ID = "54571464-7C00-11E9-8F9E-2A86E4085A59"
        const val TIM_INSTANCE_FIFO_ID = "54571465-7C00-11E9-8F9E-2A86E4085A59"

        /**
         * The RTC correction FIFO and the RTC value sit next to each other, one apart in their
         * first group.
         */
        const val RTC_CORRECTION_FIFO_ID = "54571470-7C00-11E9-8F9E-2A86E4085A59"
        const val RTC_VALUE_ID = "54571471-7C00-11E9-8F9E-2A86E4085A59"

        /**
         * DEVICE_OLD_FIRMWARE_VERSION_ID: Firmware version of the wedge (older characteristic).
         */
        const val DEVICE_OLD_FIRMWARE_VERSION_ID = "54571403-7C00-11E9-8F9E-2A86E4085A59"


    }
}
