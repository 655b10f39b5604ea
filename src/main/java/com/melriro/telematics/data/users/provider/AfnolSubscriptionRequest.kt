/*
 * Fetches the current user's enrollments for add-on 8 from the serviceAddons path. The JSON array
 * in the response is turned into a list of AddonSubscriptionInfo for the listener.
 */
package com.melriro.telematics.data.users.provider

import android.content.Context
import com.android.volley.NetworkResponse
import com.google.gson.Gson
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.NetworkResponseRequest

class AfnolSubscriptionRequest(context: Context?) :
    AbstractRequest<List<AddonSubscriptionInfo>>(context) {

    /**
     * Rebuilt on each read from baseUrl and the user id in Session; the trailing 8 is the same
     * value as UnSubscribeRequest.AFNOL_ADDONS.
     */
    val url: String
        get() {
            val sb: StringBuilder = baseUrl
            sb.append("/users/").append(Session.getUserId(mContext)).append("/serviceAddons")
            sb.append("/8")
            return sb.toString()
        }

    protected override fun processResponse(response: NetworkResponse): List<AddonSubscriptionInfo> {
        val afnolAddons: Array<AddonSubscriptionInfo>? =
            Gson().fromJson(NetworkResponseRequest.parseToString(response),
                Array<AddonSubscriptionInfo>::class.java)
        // Gson gives null for an empty body, and then the caller gets a one-item list holding a
        // default entry whose enabled is false.
        if (afnolAddons != null) {
            return ArrayList(listOf(*afnolAddons))
        }
        return arrayListOf<AddonSubscriptionInfo>(AddonSubscriptionInfo())
    }
}
