/*
 * Shape of an item shown as a text label with an optional avatar path.
 */
package com.melriro.telematics.network.api.logbook

interface AvatarInfo {
    val displayText: String
    val avatarUrlPath: String?
}
