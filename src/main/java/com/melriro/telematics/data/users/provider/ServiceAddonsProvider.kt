/*
 * Starts the current user's add-on requests: a status fetch, a subscribe that sends a phone
 * number, and an unsubscribe. Each method builds its request and calls load with that request's
 * own url and the caller's listener. It then adds the request to mRequestList, which BaseProvider
 * holds. Results reach the caller only through the listener, since none of these methods returns a
 * value.
 */
package com.melriro.telematics.data.users.provider

import android.content.Context
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.base.provider.BaseProvider

class ServiceAddonsProvider(context: Context?) : BaseProvider(context) {

    fun getAfnolStatus(listener: AbstractRequest.OnLoadFinishListener<List<AddonSubscriptionInfo>>?) {
        val request = AfnolSubscriptionRequest(mContext)
        request.load(0, request.url, listener, true)
        mRequestList.add(request)
    }

    fun subscribeUserToAfnolAddon(listener: AbstractRequest.OnLoadFinishListener<String>, phone: String) {
        sendSubscribeRequest(phone, listener)
    }

    fun unsubscribeUserToAfnolAddon(listener: AbstractRequest.OnLoadFinishListener<String>?) {
        sendUnsubscribeRequest(listener)
    }

    private fun sendSubscribeRequest(phone: String, listener: AbstractRequest.OnLoadFinishListener<String>) {
        val params = HashMap<String, String>()
        params["phoneNumber"] = phone
        val request = SubscribeRequest(mContext)
        // Only the subscribe call passes a params map, whose single phoneNumber entry carries the
        // given phone.
        request.load(1, request.url, params, listener, false)
        mRequestList.add(request)
    }

    private fun sendUnsubscribeRequest(listener: AbstractRequest.OnLoadFinishListener<String>?) {
        val request = UnSubscribeRequest(mContext)
        request.load(3, request.url, listener, false)
        mRequestList.add(request)
    }
}
