/*
 * Declares a Retrofit GET endpoint that returns a FNOLConfigPOJO, with all eight arguments sent as
 * query parameters, among them the config version the caller currently holds.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import com.melriro.mobile.android.processing.FNOLConfigPOJO

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Deprecated("AUBDI-3811 - Identify and comment out code sending crash details to Fabrikam server")
interface AFNOLConfigurationService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL,
     * dropping any path segment the base URL carries.
     */
    @GET("/api/services/app/AFNOLConfiguration/Get")
    fun getConfig(
        @Query("deviceType") deviceType: String,
        @Query("deviceId") deviceId: String,
        @Query("platform") platform: String,
        @Query("platformVersion") platformVersion: String,
        @Query("app") app: String,
        @Query("appVersion") appVersion: String,
        @Query("currentConfigVersion") currentConfigVersion: String,
        @Query("tenantName") tenantName: String
    ): Call<FNOLConfigPOJO>
}
