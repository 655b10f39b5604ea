/*
 * Builds the subscribe URL under the current user's path and passes the server's reply to the
 * listener as raw text.
 */
package com.melriro.telematics.data.users.provider

import android.content.Context
import com.android.volley.NetworkResponse
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.data.users.Session

class SubscribeRequest(context: Context?) : AbstractRequest<String>(context) {

    val url: String
        get() {
            val sb: StringBuilder = baseUrl
            sb.append("/users/").append(Session.getUserId(mContext))
            sb.append("/subscribeUserToAFNOL")
            return sb.toString()
        }

    /**
     * Hands back the response body as text; nothing here parses it.
     */
    protected override fun processResponse(response: NetworkResponse): String {
        // String(ByteArray) decodes with the platform default charset, which is UTF-8 on Android.
        return String(response.data)
    }

    companion object
}
