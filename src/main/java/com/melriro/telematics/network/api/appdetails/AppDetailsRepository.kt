/*
 * Declares how a device's app details are sent, either as a suspending call that yields a Result
 * or as a CompletableFuture.
 */
package com.melriro.telematics.network.api.appdetails

import java.util.concurrent.CompletableFuture

interface AppDetailsRepository {

    suspend fun sendAppDetails(
        userId: String,
        deviceId: String,
        appVersion: String,
        modelCode: String,
        swVersion: String
    ): Result<Boolean>

    /**
     * Takes the same five arguments as sendAppDetails, but returns a future instead of suspending.
     */
    fun sendAppDetailsFuture(
        userId: String,
        deviceId: String,
        appVersion: String,
        modelCode: String,
        swVersion: String
    ): CompletableFuture<Boolean>

}
