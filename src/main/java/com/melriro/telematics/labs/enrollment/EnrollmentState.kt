/*
 * Lists the three enrollment states, stored in Firestore by their names.
 */
package com.melriro.telematics.labs.enrollment

import androidx.annotation.Keep

@Keep
enum class EnrollmentState {
    Activated,
    Deactivated,
    Cancelled
}
