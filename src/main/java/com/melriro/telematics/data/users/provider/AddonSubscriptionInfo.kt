/*
 * Holds one service add-on enrollment as Gson fills it from JSON, with each field bound to a
 * server key by its SerializedName annotation. The id and the date-time fields are plain Long
 * values that stay 0 when their key is absent. The enabled flag stays false and the two text
 * fields stay empty in the same case.
 */
package com.melriro.telematics.data.users.provider

import com.google.gson.annotations.SerializedName

class AddonSubscriptionInfo {
    @SerializedName("telematicSubscriptionEnrollmentId")
    var enrollmentId: Long = 0
    @SerializedName("creationDateTime")
    var creationDateTime: Long = 0
    @SerializedName("modificationDateTime")
    var modificationDateTime: Long = 0
    @SerializedName("startDateTime")
    var startDateTime: Long = 0
    @SerializedName("endDateTime")
    var endDateTime: Long = 0
    @SerializedName("lastNotificationDateTime")
    var lastNotificationDateTime: Long = 0
    @SerializedName("enabled")
    var enabled: Boolean = false
    @SerializedName("telematicSubscriptionType")
    var subscriptionType = ""
    @SerializedName("telematicSubscriptionDescription")
    var subscriptionDescription = ""

    /**
     * Joins every field with its label into one line of text; enrollmentId appears under the label
     * enrollmentID.
     */
    override fun toString(): String {
        return ("enrollmentID: " + enrollmentId + ", subscriptionType: " + subscriptionType +
                ", subscriptionDescription: " + subscriptionDescription + "creationDateTime: " +
                creationDateTime + ", modificationDateTime: " + modificationDateTime + ", startDateTime: "
                + startDateTime + "endDateTime: " + endDateTime + ", lastNotificationDateTime: " + lastNotificationDateTime + ", enabled: " + enabled)
    }
}
