/*
 * Builds the device-list URL for a user and turns the response body into an array of Device
 * objects. The body may be a single JSON object or a JSON array. Any parse failure is logged and
 * yields an empty array instead of an exception.
 */
package com.melriro.telematics.data.devices

import android.content.Context
import com.android.volley.NetworkResponse
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.network.NetworkResponseRequest
import com.melriro.telematics.network.NetworkingHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class PrimaryDeviceListRequest(context: Context) : AbstractRequest<Array<Device>>(context) {

    /**
     * For userId "42" this yields the server base followed by "api/v2/users/42/devices"; userId is
     * appended as given.
     */
    fun getUrl(userId: String): String {
        return StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext))
            .append("api/v2/users/")
            .append(userId)
            .append("/devices")
            .toString()
    }

    override fun processResponse(response: NetworkResponse?): Array<Device>{
        val arrayListDeviceData = arrayListOf<Device>()
        try {
            val jsonObject = JSONTokener(NetworkResponseRequest.parseToString(response)).nextValue()

            // A single device object is wrapped into an array
            val jsonArray = if (jsonObject is JSONObject) {
                JSONArray().apply { put(jsonObject) }
            } else if (jsonObject is JSONArray) {
                jsonObject
            } else
                throw JSONException("Devices JSON is invalid")

            // An exception on any element ends the loop, so devices already parsed are dropped and
            // the caller gets an empty array.
            for (deviceIndex in 0 until jsonArray.length()) {
                val deviceDBModel = Device.parseDevice(jsonArray.getJSONObject(deviceIndex))
                arrayListDeviceData.add(deviceDBModel)
            }

            if (arrayListDeviceData.size > 0)
                return arrayListDeviceData.toTypedArray()

        } catch (e: Exception) {
            Log.e("PrimaryDeviceList", "error", e)
        }
        // Reached both for an empty device list and after a caught error, so callers cannot tell
        // the two apart.
        return emptyArray()
    }
}
