/*
 * Holds a trip's alerts in a ViewModel as read-only LiveData; setData uses postValue, so it may be
 * called from any thread, and the value is delivered later on the main thread.
 */
package com.melriro.telematics.trips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melriro.telematics.data.alerts.Alerts

class AlertsDetailsViewModel : ViewModel() {

    private val mutableData = MutableLiveData<Alerts>()

    val data: LiveData<Alerts>
        get() = mutableData

    fun setData(alerts: Alerts) {
        mutableData.postValue(alerts)
    }
}
