/*
 * Adds a Cookie header to each request, built from the cookies that the process-wide default
 * CookieHandler stores for that request's URL.
 */
package com.melriro.telematics.network

import java.net.CookieHandler
import java.net.CookieManager

import okhttp3.Interceptor
import okhttp3.Response

class DynamicCookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cookieHandler = CookieHandler.getDefault()

        val cookies =  StringBuilder()
        // Only a CookieManager exposes a store, so any other handler, or none, adds no header.
        if(cookieHandler is CookieManager) {
            for (c in cookieHandler.cookieStore.get(chain.request().url.toUri())){
                cookies.append("${c.name}=${c.value}; ")
            }
            // Drops the trailing "; ", so "a=1; b=2; " becomes "a=1; b=2".
            if(cookies.isNotEmpty())
                cookies.setLength(cookies.length - 2)
        }

        val request = chain.request().newBuilder()

        if(cookies.isNotEmpty())
            request.addHeader("Cookie", cookies.toString())

        return chain.proceed(request.build())
    }
}
