/*
 * Declares a Retrofit PUT endpoint that sends a LogUpdate as the request body, with three
 * identifiers in the query string, and expects no response payload.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdate

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Query

@Deprecated("AUBDI-3811 - Identify and comment out code sending crash details to Fabrikam server")
interface LogUpdateUploadService {

    @PUT("/api/services/app/AFNOLLog/Update")
    fun uploadLog(
        @Query("aFnolID") aFnolID: String,
        @Query("requestID") requestID: String,
        @Query("accountId") accountId: String,
        @Body logUpdate: LogUpdate
    ): Call<Unit>
}
