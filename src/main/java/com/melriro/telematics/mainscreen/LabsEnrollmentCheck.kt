/*
 * Checks the user's enrollment status and either starts onboarding or navigates to the requested
 * Labs destination. If the lookup fails, it shows a short toast instead.
 */
package com.melriro.telematics.mainscreen

import android.widget.Toast
import androidx.navigation.NavController
import com.melriro.telematics.R
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.labs.enrollment.EnrollmentState
import com.melriro.utility.log.Log

internal class LabsEnrollmentCheck(
    private val activity: TelematicsActivity,
    private val userId: String,
    private val controller: NavController,
    private val resourceID: Int
) {
    suspend operator fun invoke() {
        try {
            val enrollmentState = activity.getEnrollmentRepository().getEnrollmentData(userId)
            Log.d("TelematicsActivity", "enrollmentState:$enrollmentState")
            // A null enrollment record counts as not activated, so it also leads to onboarding.
            if (EnrollmentState.Activated != enrollmentState?.enrollmentStatus) {
                activity.startOnboarding()
            } else {
                activity.navigateSafely(controller, resourceID)
            }
        } catch (e: EnrollmentRepository.Error) {
            Log.e("TelematicsActivity", "Unable to check enrollment state $e")
            Toast.makeText(
                activity.applicationContext,
                if (e is EnrollmentRepository.Error.NetworkError) activity.getString(
                    R.string.error_network
                ) else activity.getString(R.string.generic_error), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
