/*
 * Builds the URL for one device of a user and parses the response body, read as a single JSON
 * object, into a Device.
 */
package com.melriro.telematics.data.devices

import android.content.Context
import com.android.volley.NetworkResponse
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.network.NetworkResponseRequest
import com.melriro.telematics.network.NetworkingHelper
import org.json.JSONObject

class PrimaryDeviceRequest(context: Context) : AbstractRequest<Device>(context) {

    /**
     * For userId "42" and deviceId "7" this gives the server base plus
     * "api/v2/users/42/devices/7".
     */
    fun getUrl(userId: String, deviceId: String): String {
        return StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext))
            .append("api/v2/users/")
            .append(userId)
            .append("/devices/")
            .append(deviceId)
            .toString()
    }

    override fun processResponse(response: NetworkResponse?): Device? {
        try {
            val jsonObject = JSONObject(NetworkResponseRequest.parseToString(response))
            return Device.parseDevice(jsonObject)
        } catch (e: Exception) {
            Log.e("PrimaryDeviceList", "error", e)
        }

        // Any failure to read or parse the body is logged and reported as null, where the list
        // request returns an empty array.
        return null
    }
}
