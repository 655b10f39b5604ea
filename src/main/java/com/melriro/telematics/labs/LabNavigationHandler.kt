/*
 * Two navigation callbacks that the host implements for starting onboarding and for unenrolment.
 */
package com.melriro.telematics.labs

interface LabNavigationHandler {
    fun onStartOnboarding()
    fun onLabsUnenrolled()
}
