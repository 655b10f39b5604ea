/*
 * Connects the repository interface to the Room DAO and converts rows to FwStateLocal on reads and
 * back on saves. The blocking methods wrap DAO calls in runBlocking, so the calling thread waits
 * until the database work finishes.
 */
package com.melriro.telematics.network.api.fwupdate

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.fwupdate.model.FwStateDao
import com.melriro.telematics.network.api.fwupdate.model.FwStateLocal
import com.melriro.telematics.network.api.fwupdate.model.toEntity
import com.melriro.telematics.network.api.fwupdate.model.toLocal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class FwStateRepositoryImpl(
    private val dao: FwStateDao,
    private val appConfigProvider: AppConfigProvider,
) : FwStateRepository {

    override suspend fun getFwStatus(macAddress: String): FwStateLocal? {
        return withContext(Dispatchers.IO) {
            // getByMac returns a list, but macAddress is the primary key, so it holds at most one
            // row; an empty list yields null.
            dao.getByMac(macAddress).map { it.toLocal() }.firstOrNull()
        }
    }

    override fun getFwStatusBlocking(macAddress: String): FwStateLocal? {
        return runBlocking {
            dao.getByMac(macAddress).map { it.toLocal() }.firstOrNull()
        }
    }

    override fun getFwStatusesBlocking(): List<FwStateLocal> {
        return runBlocking {
            dao.getAll().map { it.toLocal() }
        }
    }

    override fun saveFwStatusBlocking(fwStatus: FwStateLocal) {
        Log.d(TAG, "saveFwStatusBlocking $fwStatus")
        // Every save of a failed state logs a warning event before writing, so saving the same
        // failure again logs it again.
        if (fwStatus.failed) {
            appConfigProvider.logWedgeWarningEvent( "Firmware update failed for $fwStatus")
        }
        return runBlocking {
            // Because the DAO uses the REPLACE conflict strategy, saving a MAC that already exists
            // overwrites that row.
            dao.insert(fwStatus.toEntity())
        }
    }

    companion object {
        private const val TAG = "FwStateRepository"
    }
}
