/*
 * Disconnect reason codes. ErrorUtils.getHumanReadableReason also labels code 5, which has no
 * entry here.
 */
package com.melriro.mobile.android.imsbledevices.utils

enum class BleConnectionErrorEnum(val reasonInt: Int) {
    REASON_UNKNOWN(-1) ,
    REASON_SUCCESS(0) ,
    REASON_TERMINATE_LOCAL_HOST(1) ,
    REASON_TERMINATE_PEER_USER(2) ,
    REASON_LINK_LOSS(3) ,
    REASON_NOT_SUPPORTED(4) ,
    REASON_TIMEOUT(10),
}
