/*
 * Addresses add-on AFNOL_ADDONS under the current user's serviceAddons path and returns the reply
 * body as text.
 */
package com.melriro.telematics.data.users.provider

import android.content.Context
import com.android.volley.NetworkResponse
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.data.users.Session

class UnSubscribeRequest(context: Context?) : AbstractRequest<String>(context) {

    val url: String
        get() {
            val sb: StringBuilder = baseUrl
            // For user id 42 the path ends in /users/42/serviceAddons/8.
            sb.append("/users/").append(Session.getUserId(mContext)).append("/serviceAddons/").append(AFNOL_ADDONS)
            return sb.toString()
        }

    protected override fun processResponse(response: NetworkResponse): String {
        return String(response.data)
    }

    companion object {
        const val AFNOL_ADDONS = 8
    }
}
