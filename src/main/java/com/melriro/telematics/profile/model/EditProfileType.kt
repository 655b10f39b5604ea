/*
 * Lists the three profile name fields: first, last and display name.
 */
package com.melriro.telematics.profile.model

enum class EditProfileType {
    FIRST_NAME, LAST_NAME, DISPLAY_NAME
}
