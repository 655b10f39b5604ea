/*
 * Callback contract that is given a Context when a trip starts and when it ends.
 */
package com.norsatia.mobile.devices

import android.content.Context

interface TripListener{
    fun onTripStarted(context: Context)
    fun onTripEnded(context: Context)
}
