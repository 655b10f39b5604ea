/*
 * Watches remote configuration updates and starts the wedge firmware download worker when the
 * firmware key is among the updated keys and firmware data is available. startListening attaches a
 * collector to configUpdates in a scope of its own. That scope uses a SupervisorJob, so a failed
 * child does not cancel it, and each call to startListening adds another collector.
 */
package com.melriro.telematics

import android.content.Context
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.utils.DownloadWedgeFirmwareWorker
import com.melriro.utility.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class WedgesFwUpdateListener(
    private val appContext: Context,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val appConfig: AppConfig
) {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun startListening() {
        Log.d(
            TAG,
            "startListening"
        )
        remoteConfigRepository.configUpdates.onEach { updatedKeys ->
            if (updatedKeys.contains(appConfig.firmwareConfigKey.toString())) {
                val wedgeFirmwareData = appConfig.getWedgeFirmwareData()
                Log.d(
                    TAG,
                    "WedgeFirmwareData updated, start downloading:$wedgeFirmwareData"
                )
                if (wedgeFirmwareData != null) {
                    DownloadWedgeFirmwareWorker.start(appContext)
                }
            }
        }.launchIn(scope)
    }

    companion object {
        private const val TAG = "WedgesFwUpdateListener"
    }
}
