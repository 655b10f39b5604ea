/*
 * Maps the snake_case enrollment fields in Firestore to properties. Every field defaults to null,
 * which gives the no-argument constructor Firestore needs, and absent fields stay null.
 */
package com.melriro.telematics.labs.enrollment

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

data class EnrollmentData(
    @PropertyName("enrollment_status")
    val enrollmentStatus: EnrollmentState? = null,
    @PropertyName("activated_date")
    val activatedDate: Timestamp? = null,
    @PropertyName("deactivated_date")
    val deactivatedDate: Timestamp? = null,
    @PropertyName("cancelled_date")
    val cancelledDate: Timestamp? = null
)
