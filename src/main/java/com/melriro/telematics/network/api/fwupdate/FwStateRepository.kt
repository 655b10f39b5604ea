/*
 * Declares storage for firmware-update state per device MAC address: one suspending read, blocking
 * reads, and a blocking save.
 */
package com.melriro.telematics.network.api.fwupdate

import com.melriro.telematics.network.api.fwupdate.model.FwStateLocal

interface FwStateRepository {
    suspend fun getFwStatus(macAddress:String): FwStateLocal?
    fun getFwStatusBlocking(macAddress:String): FwStateLocal?
    fun getFwStatusesBlocking(): List<FwStateLocal>
    fun saveFwStatusBlocking(fwStatus: FwStateLocal)
}
