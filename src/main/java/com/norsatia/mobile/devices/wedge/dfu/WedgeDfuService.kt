/*
 * Runs the Nordic DFU firmware update for a Wedge device and gives callers a way to start it. Each
 * startDfuService overload registers the shared log listener and builds a DfuServiceInitiator for
 * the target address. It then creates a DfuProgressListener, keeps it in the companion's single
 * progressListener field and registers it. Finally it starts the given service class with the zip
 * path and returns the listener's LiveData for the caller to observe.
 * unregisterDfuProgressListener undoes the registrations; it is called from onDestroy and after
 * two failed starts. The service itself mostly logs lifecycle and GATT calls before delegating to
 * DfuBaseService, and it points its notification at WedgeDfuNotificationActivity.
 */
package com.norsatia.mobile.devices.wedge.dfu

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.dfu.DfuLogListener
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import org.koin.java.KoinJavaComponent

class WedgeDfuService : DfuBaseService() {
    override fun onCreate() {
        Log.d(TAG, "onCreate $this")
        super.onCreate()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy $this")
        super.onDestroy()

        // Removes the shared progress and log listeners when the service ends, so a later
        // startDfuService begins with a new listener.
        unregisterDfuProgressListener(this)
    }

    override fun onStart(intent: Intent?, startId: Int) {
        Log.d(TAG, "onStart $this, intent: $intent, startId: $startId")
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand $this, intent: $intent, flags: $flags, startId: $startId")

        return super.onStartCommand(intent, flags, startId)
    }

    @SuppressLint("MissingPermission")
    override fun close(gatt: BluetoothGatt) {
        Log.d(TAG, "close BluetoothGatt")
        super.close(gatt)
    }

    @SuppressLint("MissingPermission")
    override fun disconnect(gatt: BluetoothGatt) {
        Log.d(TAG, "disconnect BluetoothGatt")
        super.disconnect(gatt)
    }

    @SuppressLint("MissingPermission")
    override fun terminateConnection(gatt: BluetoothGatt, error: Int) {
        Log.d(TAG, "terminateConnection BluetoothGatt, error: $error")
        super.terminateConnection(gatt, error)
    }

    /**
     * Left empty, so the builder prepared by the base class is used unchanged.
     */
    override fun updateForegroundNotification(builder: NotificationCompat.Builder) {
        // No customisation of the foreground notification
    }

    override fun getNotificationTarget(): Class<out Activity>? {
        // Tapping the DFU notification opens this trampoline, which forwards to the launcher
        // activity stored in preferences.
        return WedgeDfuNotificationActivity::class.java
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d(TAG, "onTaskRemoved $rootIntent")
        // Does not call super. It only tells the current progress listener, if one is set, that
        // the app task was removed.
        progressListener?.onApplicationForcedClosed()
    }

    companion object {
        private const val TAG = "WedgeDfuService"
        /**
         * Resolved lazily from Koin on first use and passed to every progress listener created
         * here.
         */
        private val fwStateRepository: FwStateRepository by KoinJavaComponent.inject<FwStateRepository>(FwStateRepository::class.java)
        /**
         * Forwards each DFU library log line to logEvent, which writes it at debug level with the
         * library's level number in brackets.
         */
        private val logListener =
            DfuLogListener { deviceAddress: String, level: Int, message: String ->
                logEvent(
                    deviceAddress,
                    level,
                    message
                )
            }

        /**
         * Holds only one listener. Each start replaces it and unregisterDfuProgressListener clears
         * it, so overlapping updates share this one slot.
         */
        private var progressListener: DfuProgressListener? = null

        private fun logEvent(deviceAddress: String, level: Int, message: String) {
            Log.d(TAG, "onLogEvent[$level] $deviceAddress: $message")
        }

        /**
         * The address-based overload, also exposed to Java as a static method. It gives the
         * initiator no device name, although the listener still receives deviceName.
         */
        @JvmStatic
        fun startDfuService(context: Context,
                            dfuServiceClass: Class<out DfuBaseService>?,
                            deviceAddress: String,
                            deviceName: String?,
                            model: String,
                            deviceFwVersion: String,
                            updateFilePath: String) : MutableLiveData<DfuProgressListener.DfuStatus>? {
            Log.d(TAG, "startDfuService(repair) $deviceAddress")
            DfuServiceListenerHelper.registerLogListener(context, logListener)
            DfuServiceInitiator.createDfuNotificationChannel(context)
            // Forces DFU mode, drops the bond after the update and runs the service in the
            // foreground, with its notification on the channel created just above.
            val starter = DfuServiceInitiator(deviceAddress)
                .setForceDfu(true)
                .setKeepBond(false)
                .setForeground(true)
            // The new listener replaces any previous one in the shared field before it is
            // registered.
            progressListener =
                DfuProgressListener(
                    context, deviceAddress, deviceName, model, deviceFwVersion, fwStateRepository
                )
            progressListener?.let {
                DfuServiceListenerHelper.registerProgressListener(context, it)
                starter?.setPrepareDataObjectDelay(300L)
                starter?.setZip(updateFilePath)
                // Start is attempted twice. If both attempts throw, the error is logged, the
                // listeners are unregistered and null is returned.
                try {
                    // A null dfuServiceClass makes the !! throw NullPointerException here and
                    // again in the retry, so the call ends on the unregister-and-return-null path.
                    starter?.start(context, dfuServiceClass!!)
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to start DFU service $e, try again")
                    try {
                        starter?.start(context, dfuServiceClass!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Unable to start DFU service second time $e")
                        unregisterDfuProgressListener(context)
                        return null
                    }
                }
                // On success the caller gets the listener's LiveData to follow the update status.
                return it.dfuStatusLiveData
            }
            return null
        }

        /**
         * Follows the same flow for an ImsBleDevice, except that it also sets the device name on
         * the initiator and logs the zip path. Unlike the other overload it is not marked
         * JvmStatic.
         */
        fun startDfuService(context: Context, dfuServiceClass: Class<out DfuBaseService>?,
                            device: ImsBleDevice, model: String, deviceFwVersion: String,
                            updateFilePath: String) : MutableLiveData<DfuProgressListener.DfuStatus>? {
            Log.d(TAG, "startDfuService ${device.address}")
            DfuServiceListenerHelper.registerLogListener(context, logListener)
            DfuServiceInitiator.createDfuNotificationChannel(context)
            val starter = DfuServiceInitiator(device.address)
                .setDeviceName(device.name)
                .setForceDfu(true)
                .setKeepBond(false)
                .setForeground(true)
            progressListener =
                DfuProgressListener(
                    context,
                    device.address,
                    device.name,
                    model,
                    deviceFwVersion,
                    fwStateRepository
                )
            progressListener?.let {
                DfuServiceListenerHelper.registerProgressListener(context, it)
                starter?.setPrepareDataObjectDelay(300L)
                Log.d(TAG, "zip file location: $updateFilePath")
                starter?.setZip(updateFilePath)
                // Makes the same two start attempts as the other overload; a second failure
                // unregisters everything and returns null.
                try {
                    starter?.start(context, dfuServiceClass!!)
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to start DFU service $e, try again")
                    try {
                        starter?.start(context, dfuServiceClass!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Unable to start DFU service second time $e")
                        unregisterDfuProgressListener(context)
                        return null
                    }
                }
                return it.dfuStatusLiveData
            }
            return null
        }

        /**
         * Stops the listener's disconnection timeout before unregistering it, then unregisters the
         * log listener and clears the field. With no listener set, only the log listener is
         * removed.
         */
        fun unregisterDfuProgressListener(context: Context) {
            Log.d(TAG, "unregisterDfuProgressListener")

            progressListener?.let {
                it.stopDisconnectionTimeout()
                DfuServiceListenerHelper.unregisterProgressListener(context, it)
            }
            DfuServiceListenerHelper.unregisterLogListener(context, logListener)

            progressListener = null
        }
    }
}
