/*
 * Maps a stored status string to its state case-insensitively, or returns null.
 */
package com.melriro.telematics.labs.enrollment

fun String?.toEnrollmentState(): EnrollmentState? {
    return EnrollmentState.entries.firstOrNull { it.name.equals(this, true) }
}
