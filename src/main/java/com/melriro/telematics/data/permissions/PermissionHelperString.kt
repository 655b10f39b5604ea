/*
 * Holds the display text for one permission prompt; batteryLevel is a string defaulting to "100".
 */
package com.melriro.telematics.data.permissions

data class PermissionHelperString(
    var permissionName: String ="",
    var infoHeader: String ="",
    var infoDescription: String ="",
    var warningHeader: String ="",
    var warningMessage: String ="",
    var batteryLevel:String = "100"

)
