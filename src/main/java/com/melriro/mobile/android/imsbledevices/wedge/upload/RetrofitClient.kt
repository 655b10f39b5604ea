/*
 * Builds Retrofit instances for a given server URL, each with its own OkHttp client and a Moshi
 * converter.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {
    companion object {
        /**
         * A new client is made on every getClient call, each with one-minute connect, write and
         * read timeouts.
         */
        private fun buildHttpClient(): OkHttpClient {
            return OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build()
        }

        /**
         * Retrofit requires baseServerUrl to end in a slash; withNullSerialization makes Moshi
         * write null properties instead of omitting them.
         */
        fun getClient(baseServerUrl: String): Retrofit {
            return Retrofit.Builder()
                    .baseUrl(baseServerUrl)
                    .client(buildHttpClient())
                    .addConverterFactory(MoshiConverterFactory.create().withNullSerialization())
                    .build()
        }
    }



}
