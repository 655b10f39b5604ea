package com.melriro.telematics.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.loader.app.LoaderManager
import com.norsatia.mobile.log.Log
import com.melriro.telematics.CoroutineAsync
import com.melriro.telematics.devices.PrimaryDeviceWork
import java.util.Calendar
import java.util.LinkedList
import java.util.NoSuchElementException
import java.util.Queue
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Runs as a Runnable on the main looper and sends at most one queued request every 100 ms; the
 * loop stops once the queue is empty.
 */
object TelematicsRequestsManager : TimerTask() {

    var lastSessionRequestTime: Calendar? = null

    private var handler: Handler? = null

    private val logTag: String = this.javaClass.simpleName

    /**
     * Flag that tells if an authentication call is already in progress. While it is set,
     * no queued request is processed.
     */
    private var authCallInProgress = false

    /**
     * A queue that stores all the requests that still need to be sent
     */
    val requestQueue: Queue<QueuedRequest> = LinkedList()

    init {
        requestQueue.clear()
    }

    /**
     * While an auth call is in progress nothing is dequeued, but the tick keeps firing, so
     * requests wait rather than being dropped.
     */
    private fun processNextRequest() {
        // queue is empty
        if (requestQueue.size == 0) {
            // Cancels the pending tick that run() just posted, which ends the loop until
            // addRequest starts it again.
            handler?.removeCallbacksAndMessages(null)
        } else if(!authCallInProgress) {
            try {
                // get the object from the queue
                val r: QueuedRequest? = requestQueue.poll()
                Log.d(logTag, "Request: " + r?.type + " " + r?.request)

                // process the object
                when (r?.type) {

                    // Networkresponserequest from the classic Volley
                    RequestType.Volley -> {
                        val request = r.request as NetworkResponseRequest
                        RequestManager.getInstance(r.context)
                            .addToRequestQueue(request)
                    }

                    // LoaderManager from the Loader API
                    RequestType.Loader -> {
                        val context = r.context
                        if (context != null) {
                            // the loader manager has to be used on the UI thread
                            context.runOnUiThread {
                                // LoaderManager calls must happen on the main thread, so this runs
                                // inline there or is posted to it.
                                restartLoaderOnUiThread(r, context)
                            }
                        }

                    }

                    // CoroutineAsync
                    RequestType.AsyncTask -> {
                        // Coroutine implementation
                        (r.request as CoroutineAsync<Any?, *, *>).execute(
                            null
                        )
                    }

                    RequestType.PrimaryDeviceWork -> {

                        val context = r.context
                        if(context != null) {

                            // does the queue object has delay time info?
                            if(r.data?.miscData1 != null) {
                                // miscData1 holds the delay in seconds, e.g. "30" starts the work
                                // 30 seconds later.
                                PrimaryDeviceWork.startDelayed(
                                    context,
                                    r.data!!.id!!,
                                    r.data!!.miscData1!!.toLong(),
                                    TimeUnit.SECONDS
                                )
                            } else {
                                PrimaryDeviceWork.start(
                                    context,
                                    r.data?.id!!
                                )
                            }
                        }

                    }

                    null -> {}
                }
            } catch (ex: NoSuchElementException) {
                Log.d(logTag, ex.message.toString())
            }
        }
    }


    /**
     * Restart a new loader. For AuthenticatedWebServiceLoaderCallbacks the restartLoader
     * is called on its instance and not on the LoaderManager object itself.
     *
     * @param r QueuedRequest
     * @param context Context
     */
    private fun restartLoaderOnUiThread(r: QueuedRequest, context: Context) {
        // The listener type decides the call: AuthenticatedWebServiceLoaderCallbacks restarts
        // through its own method, any other listener through the LoaderManager directly.
        if (r.data?.listener is AuthenticatedWebServiceLoaderCallbacks<*>) {
            // get the instance
            val authWebServiceLoader = r.data!!.listener as AuthenticatedWebServiceLoaderCallbacks<*>

            authWebServiceLoader.restartLoader(
                r.request as LoaderManager,
                r.data!!.id!!.toInt(),
                r.data!!.bundle
            )
        } else {
            (r.request as LoaderManager).restartLoader(
                r.data?.id!!.toInt(),
                r.data!!.bundle,
                r.data!!.listener as LoaderManager.LoaderCallbacks<*>
            )
        }
    }


    private fun scheduleProcessing() {
        // Dropping any pending tick first keeps a single loop running, however many requests are
        // added.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper()).also { it.postDelayed(this, 100) }
    }


    fun addRequest(request: QueuedRequest) {
        requestQueue.add(request)
        scheduleProcessing()
    }

    /**
     * Processing resumes on the next tick, within about 100 ms.
     */
    fun authCallDone() {
        authCallInProgress = false
        Log.d(logTag, "authCallDone $authCallInProgress")
    }

    fun authCallStarted() {
        authCallInProgress = true
        Log.d(logTag, "authCallStarted $authCallInProgress")
    }

    fun clearQueue() {
        requestQueue.clear()
    }

    fun getQueueSize(): Int = requestQueue.size
    fun isAuthCallMade(): Boolean = authCallInProgress

    override fun run() {
        // Reposting before processing matters: an empty queue then removes this very post.
        // Reposting afterwards would keep the loop alive forever.
        handler?.postDelayed(this, 100)
        processNextRequest()
    }

    fun shouldRequestNewSession(): Boolean {

        // no need to send a new requests if there one is already in progress
        if(authCallInProgress) {
            return false
        }


        // With no earlier request a session is always needed. abs() also lets a clock moved
        // backwards by 30 minutes or more count.
        return if(lastSessionRequestTime != null) {
                val timeDiff = Calendar.getInstance().timeInMillis - lastSessionRequestTime!!.timeInMillis
                Log.d(logTag, "timeDiff millis: $timeDiff")

                // is it more than half an hour ago?
                abs(timeDiff) >= (1800 * 1000)

            } else true

    }

}


/**
 * Runs f inline when already on the main thread, otherwise posts it to the main looper.
 */
private fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (MainLooperHolder.mainThread == Thread.currentThread()) {
        f(this)
    } else {
        MainLooperHolder.mainHandler.post { f() }
    }
}
