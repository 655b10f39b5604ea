/*
 * Removes a guest from each listed vehicle, sending one request per vehicle in the background, and
 * reports the first NetworkException or null.
 */
package com.melriro.telematics.profile.model

import android.content.Context

import com.melriro.telematics.CoroutineAsync
import com.melriro.telematics.guests.RemoveGuestRequest
import com.melriro.telematics.utils.NetworkException

data class RemoveGuestDriverUseCase(private val context: Context) : CoroutineAsync<Any, Any, NetworkException?>() {

    private lateinit var vehiclesIds: Array<String>
    private lateinit var guestId: String
    private lateinit var completeListener: (NetworkException?) -> Unit

    override fun doInBackground(vararg params: Any): NetworkException? {
        return try {
            // Requests run in order. A failure stops the rest, but earlier removals stay done, and
            // an empty array sends nothing and reports null.
            vehiclesIds.forEach {
                val removeGuestRequest = RemoveGuestRequest.Builder().setUserID(guestId).setVehicleId(it).build(context)
                removeGuestRequest.sendRemoveRequest(context)
            }
            null
        } catch (e: NetworkException) {
            e
        }
    }

    override fun onPostExecute(result: NetworkException?) {
        super.onPostExecute(result)
        completeListener(result)
    }

    /**
     * Must be called before execution, because all three lateinit fields are assigned here.
     */
    fun setRequestData(userId: String, vehiclesIds: Array<String>, completeListener: (NetworkException?) -> Unit) {
        this.guestId = userId
        this.vehiclesIds = vehiclesIds
        this.completeListener = completeListener
    }
}
