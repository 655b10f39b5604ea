/*
 * Declares the model lookup: a GET whose ten arguments all go out as string query parameters,
 * including modelUpdateNeeded, and whose JSON body is parsed into TFModelUpdatePojo.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface TFModelUpdateService {
    /**
     * The leading slash makes this path absolute, replacing any path on the base URL; nothing is
     * sent until the Call is executed or enqueued.
     */
    @GET("/api/services/app/AFNOLModel/GetLatest")
    fun getLatest(@Query("deviceType") deviceType: String,
                 @Query("deviceId") deviceId: String,
                 @Query("platform") platform :String,
                 @Query("platformVersion") platformVersion :String,
                 @Query("app") app :String,
                 @Query("appVersion") appVersion: String,
                 @Query("modelName") modelName : String,
                 @Query("downloadUrl") downloadUrl : String,
                 @Query("currentModelVersion") currentModelVersion : String,
                 @Query("modelUpdateNeeded") modelUpdateNeeded :String)
            : Call<TFModelUpdatePojo>
}
