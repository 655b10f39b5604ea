/*
 * Turns numeric BLE status codes into log labels, each ending with the code in parentheses.
 * getFallbackState covers -1 to -8 and -100, and getHumanReadableReason covers disconnect reasons.
 */
package com.melriro.mobile.android.imsbledevices.utils

object ErrorUtils {
    /**
     * Codes not listed fall to the else branch. For example, -9 gives "Unknown (-9)".
     */
    fun getFallbackState(state: Int): String {
        return when (state) {
            -100 -> "REASON_BLUETOOTH_DISABLED ($state)"
            -8 -> "REASON_NOT_ENABLED ($state)"
            -7 -> "REASON_CANCELLED ($state)"
            -6 -> "REASON_VALIDATION ($state)"
            -5 -> "REASON_TIMEOUT ($state)"
            -4 -> "REASON_REQUEST_FAILED ($state)"
            -3 -> "REASON_NULL_ATTRIBUTE ($state)"
            -2 -> "REASON_DEVICE_NOT_SUPPORTED ($state)"
            -1 -> "REASON_DEVICE_DISCONNECTED ($state)"
            else -> {
                "Unknown ($state)"
            }
        }
    }

    fun getHumanReadableReason(reason: Int): String {
        return when (reason) {
            -1 -> "REASON_UNKNOWN ($reason)"
            0 -> "REASON_SUCCESS ($reason)"
            1 -> "REASON_TERMINATE_LOCAL_HOST ($reason)"
            2 -> "REASON_TERMINATE_PEER_USER ($reason)"
            3 -> "REASON_LINK_LOSS ($reason)"
            4 -> "REASON_NOT_SUPPORTED ($reason)"
            // This code has no matching BleConnectionErrorEnum entry.
            5 -> "REASON_CANCELLED ($reason)"
            10 -> "REASON_TIMEOUT ($reason)"
            else -> {
                "UNKNOWN ($reason)"
            }
        }
    }
}
