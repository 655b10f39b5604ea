/*
 * Adds app-identifying headers to every request: the app version and a printable-ASCII user agent
 * when known, the session's user id when present, and fixed platform and language values.
 */
package com.melriro.telematics.network

import com.melriro.telematics.network.session.SessionProvider

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(
    private val appVersion: String?,
    private val userAgent: String?,
    private val sessionProvider: SessionProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val newRequest = chain.request().newBuilder()
        if (appVersion != null) newRequest.addHeader("App-Version", appVersion)
        // OkHttp rejects non-ASCII header values, which some device names hold.
        if (userAgent != null) newRequest.header("User-Agent", userAgent.filter { it in ' '..'~' })
        // Read on every request rather than stored at construction. A null id leaves the User-ID
        // header out.
        val userId = sessionProvider.userId
        if (userId != null) newRequest.addHeader("User-ID", userId)
        newRequest.addHeader("Platform", "Android")
        newRequest.addHeader("Accept-Language", "de-DE")
        return chain.proceed(newRequest.build())
    }
}
