/*
 * Adds a User-ID header to outgoing requests, either on a raw URLConnection or in the header map
 * of a Volley request. Being an object, it keeps one cached user id for the whole process. The id
 * is read from Session on first use and kept until the userId property changes it.
 */
package com.melriro.telematics.network.requestdecorators

import android.content.Context
import com.android.volley.Request
import com.melriro.telematics.data.users.Session
import java.net.URLConnection

object UserIdRequestDecorator : RequestDecorator {
    private var cachedUserId: String? = null

    /**
     * Setting null makes the next decorate call read Session again; setting a value makes every
     * later request use it.
     */
    var userId: String?
        get() = cachedUserId
        set(value) {
            cachedUserId = value
        }

    override fun decorate(connection: URLConnection, context: Context) {
        // When no id can be found, the header is left out rather than sent empty.
        loadUserId(context)?.let {
            connection.setRequestProperty("User-ID", it)
        }
    }

    override fun decorate(
        request: Request<*>,
        additionalHeaders: MutableMap<String, String>,
        context: Context
    ) {
        loadUserId(context)?.let {
            additionalHeaders.put("User-ID", it)
        }
    }

    /**
     * The cache is only refilled while it is null, so the Session lookup repeats on every request
     * until it returns an id.
     */
    private fun loadUserId(context: Context): String? {
        if (cachedUserId == null) {
            cachedUserId = Session.getUserId(context)
        }
        return cachedUserId
    }
}
