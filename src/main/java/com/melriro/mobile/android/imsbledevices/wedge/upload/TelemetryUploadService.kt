/*
 * Declares one PUT that sends a CrashUploadData as the request body to a path relative to the base
 * URL, returning no result value.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.CrashUploadData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT

@Deprecated("AUBDI-3811 - Identify and comment out code sending crash details to ExampleInsure server")
interface TelemetryUploadService {

    @PUT("api/v1.0/ImpactIngestion")
    fun uploadCrashLog(@Body crashData: CrashUploadData): Call<Unit>

}
