/*
 * Wraps the Nordic compat BLE scanner with a start-rate limit: each start records its time, and
 * once five starts lie within the last 30 seconds, further starts are refused and retried later on
 * a private handler thread. Foreground (callback) and background (PendingIntent) starts share one
 * timestamp list, so both count against the same limit. Either stopScan overload cancels all
 * queued retries before stopping the scan. getSafeScanner hands out one instance per process.
 */
package com.melriro.mobile.android.imsbledevices

import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToHHmmss
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import java.util.LinkedList

private const val TOO_FREQUENT_BLUETOOTH_SCANNING = 6
private const val TOO_FREQUENT_BLUETOOTH_SCANNING_ERROR_CODE = TOO_FREQUENT_BLUETOOTH_SCANNING
/**
 * Number of starts allowed inside the 30-second window before further starts are deferred.
 */
private const val SCANNING_TOO_FREQUENTLY_MAX_START_COUNT = 5
private const val RESTART_TRIES_TIMEOUT_IN_MS = 30000L
/**
 * The retry time is the oldest recorded start plus 32 s, 2 s past the window, so that entry has
 * expired when the retry runs.
 */
private const val SCANNING_TOO_FREQUENTLY_WAITING_TIME_SHIFT = RESTART_TRIES_TIMEOUT_IN_MS + 2000L
class SafeScanner {

    private val scannerCompat = BluetoothLeScannerCompat.getScanner()
    private val handlerThread = HandlerThread("SafeScannerHandlerThread")
    private val handler: Handler
    /**
     * Start times in milliseconds, oldest first, since entries are only appended at the end and
     * pruned by age.
     */
    private val recentScanTimes = LinkedList<Long>()

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    /**
     * Returns the throttle code after posting a deferred retry, or 0 after handing the start to
     * the compat scanner.
     */
    @Synchronized
    fun startScan(
        filters: MutableList<ScanFilter>,
        settings: ScanSettings,
        context: Context,
        pendingIntent: PendingIntent,
        requestCode: Int
    ): Int{
        val currentTime = System.currentTimeMillis()
        recentScanTimes.removeIf { scanTime -> isBgScanExpired(currentTime, scanTime) }

        return if (recentScanTimes.size >= SCANNING_TOO_FREQUENTLY_MAX_START_COUNT) {
            Log.e("SafeScanner", "startScan BG: too frequent, ${recentScanTimes}")


            // Example: starts at 0, 5, 10, 15 and 20 s fill the window; a start at 25 s waits 0 +
            // 32000 - 25000 = 7000 ms, and at 32 s the 0 s entry is 32 s old, is pruned, and the
            // start goes through.
            val scheduleTimeMs =  recentScanTimes.first + SCANNING_TOO_FREQUENTLY_WAITING_TIME_SHIFT - currentTime
            Log.e("SafeScanner", "startScan BG: schedule start after $scheduleTimeMs ms")
            handler.postDelayed({ startScan(filters, settings, context, pendingIntent, requestCode) }, scheduleTimeMs)

            TOO_FREQUENT_BLUETOOTH_SCANNING_ERROR_CODE
        } else {
            recentScanTimes.addLast(currentTime)

            scannerCompat.startScan(filters, settings, context, pendingIntent, requestCode)

            val scanTimes = recentScanTimes.map { ms -> ms.formatToHHmmss() }
            Log.d("SafeScanner", "startScan BG: $scanTimes")
            0
        }
    }

    fun onScanningTooFrequently(){
        Log.e("SafeScanner", "onScanningTooFrequently BG")
    }

    private fun isBgScanExpired(currentTime: Long, scanTime: Long): Boolean {
        // A start counts as recent until it is strictly more than 30000 ms old.
        return currentTime - scanTime > RESTART_TRIES_TIMEOUT_IN_MS
    }

    fun stopScan(context: Context, pendingIntent: PendingIntent, requestCode: Int) {
        Log.d("SafeScanner", "stopScan BG")
        // Removing all handler messages cancels any deferred start of either kind, so a queued
        // retry cannot restart a scan after it was stopped.
        handler.removeCallbacksAndMessages(null)
        scannerCompat.stopScan(context, pendingIntent, requestCode)
    }

    fun stopScan(callback: ScanCallback){
        Log.d("SafeScanner", "stopScan FG")
        handler.removeCallbacksAndMessages(null)
        scannerCompat.stopScan(callback)
    }

    @Synchronized
    fun startScan(filters: MutableList<ScanFilter>?, settings: ScanSettings, callback: ScanCallback){
        val currentTime = System.currentTimeMillis()
        recentScanTimes.removeIf { scanTime -> isFgScanExpired(currentTime, scanTime) }
        // Unlike the background overload, a deferred start is reported at once through
        // onScanFailed, and the later retry reuses the same callback.
        if (recentScanTimes.size >= SCANNING_TOO_FREQUENTLY_MAX_START_COUNT) {
            Log.e("SafeScanner", "startScan FG: too frequent, ${recentScanTimes}")

            callback.onScanFailed(TOO_FREQUENT_BLUETOOTH_SCANNING)
            val nextRestartDelay = recentScanTimes.first + SCANNING_TOO_FREQUENTLY_WAITING_TIME_SHIFT - currentTime

            Log.e("SafeScanner", "startScan FG: schedule start after $nextRestartDelay ms")
            handler.postDelayed({ startScan(filters, settings, callback) }, nextRestartDelay)
        } else {
            recentScanTimes.addLast(currentTime)
            scannerCompat.startScan(filters, settings, callback)
            Log.d("SafeScanner", "startScan FG: $recentScanTimes")
        }
    }

    private fun isFgScanExpired(currentTime: Long, scanTime: Long): Boolean {
        return currentTime - scanTime > RESTART_TRIES_TIMEOUT_IN_MS
    }

    companion object{
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create one
         * instance and one handler thread.
         */
        private val instance: Lazy<SafeScanner> = lazy {
            SafeScanner()
        }

        fun getSafeScanner(): SafeScanner {
            return instance.value
        }
    }
}
