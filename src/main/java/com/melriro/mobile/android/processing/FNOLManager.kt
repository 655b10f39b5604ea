/*
 * Takes detected impacts from a queue one at a time and scores each for a crash; when the score
 * passes the threshold, it waits for the vehicle to stop, asks the user, and records the outcome.
 * handleCrashData adds impacts to impactQueue. startProcessing or a one-second queue timer calls
 * startNextImpact, which launches runMainWorkflow on a coroutine. A crash then moves the shared
 * state through a chain of one-shot timers in pollWaitingForUi, checkUserResponse and doStep until
 * the user answers or a limit is reached. Each return to an IDLE state caches the gathered upload
 * logs, and resetWorkflow clears the per-impact fields and restarts or stops the queue timer.
 */
package com.melriro.mobile.android.processing

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logI
import com.norsatia.mobile.sdk.wedge.R
import com.norsatia.mobile.utility.ImsPreferences
import com.google.gson.Gson
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.GpsSyncMarker
import com.melriro.mobile.android.imsbledevices.wedge.IDataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadEventType
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device
import java.security.Security
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.spongycastle.jce.provider.BouncyCastleProvider

@SuppressLint("StaticFieldLeak")
object FNOLManager: ICrashDataHandler, IMessageHandler {
    private val logTag = "FNOLManager"
    /**
     * Runs the first time the object is accessed, so the BouncyCastle provider is installed before
     * any other member of the manager is used.
     */
    init { registerBouncyCastle() }
    /**
     * Set only in startNextImpact from the current impact, so isVehicleStopped must not run before
     * the first impact has started.
     */
    private lateinit var _dataEnrichment: IDataEnrichment
    /**
     * Each change to state is copied into this impact's own state field while it is non-null;
     * resetImpactFields clears it.
     */
    private var currentImpact: Impact? = null
    private var appContext: Context? = null

    var uploadUrl: String? = null
    /**
     * Synchronized list that handleCrashData appends to and startNextImpact takes from the front
     * of; removeDuplicateImpacts locks on it to make its filter-and-replace atomic.
     */
    var impactQueue = Collections.synchronizedList(mutableListOf<Impact>())
    /**
     * Debug lines for the impact being processed: runMainWorkflow starts a fresh list,
     * callbackMessage appends to it, and the joined text is posted to debugmessageFromTF when the
     * workflow ends.
     */
    var messages: List<String> = ArrayList()

    /**
     * Receives the crash alert from showImpactAlert and the clear message when the user declines;
     * postValue lets the background timer threads update it.
     */
    private val messageLiveData = MutableLiveData<FNOLMessage>()
    val messageFromTF: LiveData<FNOLMessage> = messageLiveData

    private val debugMessageLiveData = MutableLiveData<FNOLMessage>()
    val debugmessageFromTF: LiveData<FNOLMessage> = debugMessageLiveData

    val config = FNOLConfigWorkflow()


    /**
     * Catches uncaught exceptions from coroutines that run with this handler, logs the message and
     * calls resetWorkflow so the queue can move on to the next impact.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            this@FNOLManager.logE("caught exception: " + exception.message)
            resetWorkflow()
        }
    }

    var logUploadManager: LogUploadManager? = null



    /**
     * Read only when the user confirms a crash, so a URL set through setDamageReportUrl is used by
     * the next confirmation.
     */
    private val webFormUrl: String
        get() {
            return config.endUserWebFormUrl
        }


    private fun intToText(number: Int): CharSequence {
        return number.toString()
    }

    private fun intToTextAlt(number: Int): CharSequence {
        return number.toString()
    }

    fun appIsTripRecording(): Boolean {
        return _appIsTripRecording
    }


    /**
     * Writes to the in-memory debug list through callbackMessage, not to the logger.
     */
    private fun logWorkflowState(state: WorkflowState, message: String) {
        val logEntry = "W: $state: $message"
        callbackMessage(logEntry)
    }

    // An impact can be processed only while no workflow runs and the state is idle
    internal fun hasPendingImpact() = !startedMainWorkflow && (impactQueue.isNotEmpty() && state == WorkflowState.IDLE_LooseBoxDetected || (impactQueue.isNotEmpty() && state == WorkflowState.IDLE))


    /**
     * The SupervisorJob keeps one failed impact coroutine from cancelling the scope for later
     * impacts.
     */
    private fun createCoroutineScope(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + exceptionHandler)
    }

    private val scope: CoroutineScope by lazy {
        createCoroutineScope()
    }
    /**
     * Counts timer rounds in the current waiting phase and selects the wait length from
     * checkVehicleStopSeconds or userResponseWaitSeconds; it is set back to 0 when each phase
     * starts.
     */
    private var stepIndex: Int = 0

    /**
     * True for any non-idle state except a loose box that counts; with disableLooseBox set,
     * IDLE_LooseBoxDetected also returns true because looseBox() is then false.
     */
    fun crashFound(): Boolean {
        return state != WorkflowState.IDLE && !looseBox()
    }
    /**
     * Preference keys for the values that saveCrashTime, saveCurrentFnolId and saveWedgeID store
     * and the getters below read back through appContext.
     */
    val CRASH_TIME = "crashStartTime"
    val crashTime: Long
        get() = ImsPreferences.getLong(appContext, CRASH_TIME)
    val FNOL_ID = "fnolId"
    val currentFnolId: String
        get() = ImsPreferences.getString(appContext, FNOL_ID, "")

    val WEDGE_ID = "wedgeID"
    val wedgeID: String
        get() = ImsPreferences.getString(appContext, WEDGE_ID)

    val LOG_TAG: String
        get() = logTag
    /**
     * Taken from the impact in startNextImpact and used to format the time in the alert and the
     * popup log; resetImpactFields sets it back to 0.
     */
    var crashStartTime = 0L

    /**
     * Score from the latest crash detection; it is sent with the alert and the debug message.
     */
    var probability: Float = 0.0f

    private var currentWedgeId: String? = null
    private var currentImpactFnolId: String? = null


    /**
     * Insert position 1 gives this provider the highest preference for JCA lookups.
     */
    private fun registerBouncyCastle() {
        Security.insertProviderAt(BouncyCastleProvider(), 1)
    }

    /**
     * Cancels the notification with a null tag and FNOLUIHelper's id, so it only matches a
     * notification posted without a tag.
     */
    private fun cancelNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        val id = FNOLUIHelper.NOTIFIFICATION_ID
        val tag: String? = null
        notificationManager.cancel(tag, id)
    }

    /**
     * The vehicle counts as stopped when the current impact's enrichment reports no movement in
     * the last ten seconds.
     */
    private fun isVehicleStopped(): Boolean {
        return !_dataEnrichment.movedInLast10Sec()

    }

    /**
     * Set in startNextImpact and cleared when runMainWorkflow ends or on reset; while it is set,
     * hasPendingImpact stays false, so only one impact runs at a time.
     */
    var startedMainWorkflow = false
    // Runs crash detection for one impact and starts waiting for the UI when a crash is found
    internal suspend fun runMainWorkflow(context: Context, device: Device, journeyId: Int, tripStartTime: Long, wedgePacketData: List<WedgePacket.TimInstance>, locationDataList: List<Location>?, fnolId: String, crashStartTime: Long) = withContext(Dispatchers.IO + SupervisorJob() + exceptionHandler){
        Log.e("TelemetryUploadWorker", "mainWorkflow called")
        // A new LogUploadManager is made for each impact, so the logs cached when the state
        // returns to idle belong to this run.
        val apiManager = CrashProcessingManager()
        messages = ArrayList()
        logUploadManager = LogUploadManager(context)
        val movedInLast10Sec = DataEnrichment.movedInLast10Sec()
        callbackMessage("Movement-In-last 10 Sec is ${movedInLast10Sec}TRIP-Recording is $_appIsTripRecording")
        // A loose box found during an earlier impact keeps the state at IDLE_LooseBoxDetected, and
        // while it counts, later impacts skip detection.
        if (looseBox()) {
            FNOLUIHelper.addDebugNotification("Loose Box: Ignore Crash", "LooseBox")
            callbackMessage("LOOSE Box was detected before: Ignore Crash")
            logUploadManager?.addLog(LogUploadEventType.LooseBoxModeActive.id, "LOOSE Box was detected before: Ignore Crash")
        } else {
            // The manager is passed in as the handler, so messages from detection go into the same
            // debug list.
            probability = apiManager.runCrashDetection(
                context,
                device,
                journeyId,
                tripStartTime,
                wedgePacketData,
                locationDataList,
                fnolId, this@FNOLManager
            )
            logI("afnol probability = $probability state = $state looseBox = ${looseBox()}")
            // Checked again because the state can be IDLE_LooseBoxDetected once detection returns.
            if (looseBox()) {
                callbackMessage("LOOSE Box Detected from current Crash")
                logUploadManager?.addLog(
                    LogUploadEventType.LooseBoxDetected,
                    "Loose Box Detected from current Crash"
                )
            } else {
                val formattedScore = String.format("%.4f", probability)
                // A threshold of 0 treats every score as a crash; otherwise the score must be
                // strictly greater, e.g. with a threshold of 0.5 a score of 0.5 counts as no crash
                // and 0.5001 counts as a crash.
                if (abs(config.crashThreshold) == 0f || probability > config.crashThreshold) {
                    callbackMessage("CRASH Found - Result: $formattedScore LooseBox:${looseBox()}")
                    // The UI wait starts only from an idle state, so an impact cannot replace a
                    // crash that is already waiting for the user.
                    if (state == WorkflowState.IDLE || state == WorkflowState.IDLE_LooseBoxDetected) {
                        saveCrashTime(crashStartTime)
                        stepIndex = 0
                        startWaitingForUi(context)
                    } else {
                        logUploadManager?.addLog(LogUploadEventType.AnotherWorkflowStillActive)
                        callbackMessage("Error cannot wait for UI - wrong Worflowstate: $state")
                    }
                } else {
                    callbackMessage("NO Crash Detected \n Result: $formattedScore LooseBox:${looseBox()}")
                    resetWorkflow()
                    logUploadManager?.addLog(LogUploadEventType.ScoreTooLow)
                }

            }
        }
        // Runs on every path, so the queue timer is started again for later impacts even while
        // this crash is still waiting for the user.
        startedMainWorkflow = false
        updateImpactTimer()
        debugMessageLiveData.postValue(FNOLMessage(messages.joinToString("\n"),probability,"DEBUG LOG"))

    }

    @JvmStatic
    fun setDamageReportUrl(damageReportUrl: String) {
        config.endUserWebFormUrl = damageReportUrl
    }

    @JvmStatic
    fun stopTripRecording() {
        _appIsTripRecording = false
    }

    /**
     * Keeps the first impact for each fnolId and keeps the order, e.g. [A(f1), B(f2), C(f1)]
     * becomes [A, B].
     */
    private fun removeDuplicateImpacts() {
        val seen = HashSet<String>()
        synchronized(impactQueue) {
            val filtered = impactQueue.filter { impact ->
                seen.add(impact.fnolId)
            }

            impactQueue.clear()
            impactQueue.addAll(filtered)
        }
    }


    private fun startImpactQueueTimer() {
        // The null check on the task keeps a second repeating timer from being created;
        // stopImpactQueueTimer clears it so a later call can start a new one.
        if (impactQueueTimerTask == null) {
            val impactQueueTimer = Timer(logTag, false)
            val queueTimerTask = object : TimerTask() {
                override fun run() {
                    when {
                        // The task checks the queue once per second and starts the next impact
                        // only when hasPendingImpact allows it; with the queue empty, it cancels
                        // itself and releases the timer.
                        hasPendingImpact() -> {
                            startNextImpact()
                            if (impactQueue.size == 1) {
                                cancel()
                                stopImpactQueueTimer()
                            }
                        }

                        impactQueue.isEmpty() -> {
                            cancel()
                            stopImpactQueueTimer()
                        }
                    }
                }
            }
            // No first delay and a 1000 ms period on a non-daemon timer thread.
            impactQueueTimer.schedule(queueTimerTask, 0L, 1000L)
            impactQueueTimerTask = queueTimerTask
            queueTimer = impactQueueTimer
        }
    }

    /**
     * Called when the alert is shown; the new state makes doStep log the popup and go back to
     * IDLE, so pending user-response timers find a state other than UI_SHOW_POSSIBLE and stop.
     */
    @JvmStatic
    fun uiShownToUser(context: Context) {
        state = WorkflowState.UI_SHOWN_IN_APP
        doStep(context)
        logD("FNOL User AlertDialog shown")
    }

    /**
     * Removes duplicates first so an fnolId that is queued more than once is processed once, then
     * stores the impact's ids in preferences before the workflow launches.
     */
    internal fun startNextImpact() {
        removeDuplicateImpacts()
        val nextImpact = impactQueue.firstOrNull()
        if (nextImpact != null) {
            startedMainWorkflow = true
            currentImpact = nextImpact
            impactQueue.remove(nextImpact)
            crashStartTime = nextImpact.crashStartTime
            _dataEnrichment = nextImpact.dataEnrichment
            currentImpactFnolId = nextImpact.fnolId
            saveCurrentFnolId(nextImpact.fnolId)
            currentWedgeId = nextImpact.wedgeId
            saveWedgeID(nextImpact.wedgeId)

            scope.launch {
                FNOLManager.runMainWorkflow(nextImpact.context, nextImpact.device, nextImpact.journeyId, nextImpact.tripStartTime, nextImpact.wedgePacketData, nextImpact.locationDataList, nextImpact.fnolId, nextImpact.crashStartTime)
            }
        }
    }

    /**
     * Starts the polling chain: each poll either moves on or schedules the next poll through
     * doStep.
     */
    internal fun startWaitingForUi(context: Context) {
        state = WorkflowState.WAITING_FOR_UI
        stepIndex = 0
        pollWaitingForUi(context)
    }

    /**
     * IDLE and IDLE_LooseBoxDetected are the resting states; the UI_* states after WAITING_FOR_UI
     * are set either by the timers or by the user callbacks, and doStep moves each one either to a
     * scheduled wait or back to IDLE.
     */
    enum class WorkflowState {
        IDLE,
        IDLE_LooseBoxDetected,
        WAITING_FOR_UI,
        UI_SHOW_NOT_POSSIBLE,
        UI_SHOW_POSSIBLE,
        UI_SHOWN_IN_APP,
        UI_CRASH_USER_CONFIRMED,
        UI_CRASH_USER_DECLINED,
        UI_IGNORED

    }

    /**
     * Does nothing unless the state is still WAITING_FOR_UI, so a timer that fires late has no
     * effect. With checkVehicleStopSeconds of size 3 and the vehicle moving, it waits entries 0, 1
     * and 2, and on the fourth poll stepIndex 3 gives UI_SHOW_NOT_POSSIBLE.
     */
    internal fun pollWaitingForUi(context: Context) {
        if (state == WorkflowState.WAITING_FOR_UI) {
            if (isVehicleStopped()) {
                state = WorkflowState.UI_SHOW_POSSIBLE
                stepIndex = 0
            } else {
                debugMessageLiveData.postValue(FNOLMessage("Waiting for Vehicle to stop - count $stepIndex",0.0f,"DEBUG LOG"))
                if (stepIndex >= config.checkVehicleStopSeconds.size) {
                    state = WorkflowState.UI_SHOW_NOT_POSSIBLE
                }
            }
            doStep(context)
            // The count goes on only while waiting for the stop, so the first user-response wait
            // uses entry 0 and checkUserResponse also starts counting at 0.
            if (state == WorkflowState.WAITING_FOR_UI) stepIndex++
        }

    }


    /**
     * Each call shows the alert again and schedules the next wait; with userResponseWaitSeconds of
     * size 2, alerts follow the waits at steps 0 and 1, and step 2 gives UI_IGNORED.
     */
    internal fun checkUserResponse(context: Context) {
        if (state == WorkflowState.UI_SHOW_POSSIBLE) {
            if (stepIndex >= config.userResponseWaitSeconds.size) {
                state = WorkflowState.UI_IGNORED
            } else {
                showImpactAlert(context)
            }
            doStep(context)
            stepIndex++
        }

    }



    /**
     * Runs the action for the current state; the wait states schedule a one-shot timer whose
     * thread ends when it cancels its own Timer, and the final states log the outcome and return
     * to IDLE.
     */
    private fun doStep(context: Context) {
        logI("afnol doStep: $state")
        if (logUploadManager == null) {
            logUploadManager = LogUploadManager(context)
        }
        when (state) {
            WorkflowState.IDLE -> {
            }
            WorkflowState.IDLE_LooseBoxDetected -> {
            }
            WorkflowState.WAITING_FOR_UI -> {
                // The wait length in seconds comes from checkVehicleStopSeconds at stepIndex, and
                // is 30 when the index is out of range.
                val stopTimer = Timer("FNOL Wait for Stop", false)
                stopTimer.schedule(object : TimerTask() {
                    override fun run() {
                        stopTimer.cancel()
                        pollWaitingForUi(context)
                    }
                }, 1000L * (config.checkVehicleStopSeconds.getOrNull(stepIndex) ?: 30))
            }
            WorkflowState.UI_SHOW_NOT_POSSIBLE -> {
                logUploadManager?.addLog(LogUploadEventType.VehicleDidNotStop)
                logWorkflowState(state, "FNOL Vehicle did not stop. UI could not be shown")
                debugMessageLiveData.postValue(FNOLMessage("Vehicle did not stop \n UI could not be shown",0.0f,"DEBUG LOG"))
                state = WorkflowState.IDLE
                resetWorkflow()
            }

            WorkflowState.UI_SHOW_POSSIBLE -> {
                logI("afnol UI_SHOW_POSSIBLE")
                val userTimer = Timer("FNOL Wait for User", false)
                // This flag is cleared again in userClicksYes and userClicksNo.
                ImsPreferences.putBoolean(FNOLUIHelper.context, "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG", true)
                userTimer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            userTimer.cancel()
                            checkUserResponse(context)
                        }
                    },
                    1000L * (config.userResponseWaitSeconds.getOrNull(stepIndex) ?: 30)
                )
            }

            WorkflowState.UI_SHOWN_IN_APP -> {
                // Formats the crash start time in the device's default time zone with the
                // date_time_format resource.
                val dateTimeFormat =
                    SimpleDateFormat(context.getString(R.string.date_time_format))
                dateTimeFormat.timeZone = TimeZone.getDefault()
                val date = Date(crashStartTime)
                val crashTimeString = dateTimeFormat.format(date)
                logUploadManager?.addLog(LogUploadEventType.PopupShown, "Crash popup shown to user at:  $crashTimeString ")
                logWorkflowState(state, "FNOL UI is shown to User")
                state = WorkflowState.IDLE
            }

            WorkflowState.UI_IGNORED -> {
                logUploadManager?.addLog(LogUploadEventType.UserDidNotRespond)
                logWorkflowState(state, "FNOL UI shown but ignored by User")
                debugMessageLiveData.postValue(FNOLMessage("UI shown but ignored by User",0.0f,"DEBUG LOG"))
                state = WorkflowState.IDLE
                this.resetWorkflow()
            }

            WorkflowState.UI_CRASH_USER_DECLINED -> {
                logUploadManager?.addLog(LogUploadEventType.CrashDeclined)
                logWorkflowState(state, "FNOL UI shown. User Declined")
                // Clears the alert for observers of messageFromTF.
                messageLiveData.postValue(FNOLUIHelper.clearMessage)

                state = WorkflowState.IDLE
                this.resetWorkflow()
            }

            WorkflowState.UI_CRASH_USER_CONFIRMED -> {
                logUploadManager?.addLog(LogUploadEventType.CrashConfirmed)
                logWorkflowState(state, "FNOL UI shown. User Confirmed")
                // Opens the end-user form URL from config, which setDamageReportUrl can change.
                FNOLUIHelper.openWebPage(webFormUrl)
                state = WorkflowState.IDLE
                this.resetWorkflow()
            }

        }
    }


    /**
     * Starts an impact now when one can run; otherwise, if impacts are queued, the one-second
     * timer retries until the workflow is idle.
     */
    fun startProcessing(){
        if (hasPendingImpact()) {
            startNextImpact()
        } else if (impactQueue.size > 0) {
            startImpactQueueTimer()
        }
    }


    /**
     * Cancels the notification and clears the dialog flag before doStep records the decline and
     * resets.
     */
    fun userClicksNo(context: Context) {
        state = WorkflowState.UI_CRASH_USER_DECLINED
        cancelNotification(context)
        ImsPreferences.putBoolean(FNOLUIHelper.context, "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG", false)
        doStep(context)
        logD("FNOL User clicked NO")
    }

    /**
     * Same order as userClicksNo, but doStep records a confirmation and opens the form.
     */
    fun userClicksYes(context: Context) {
        state = WorkflowState.UI_CRASH_USER_CONFIRMED
        cancelNotification(context)
        ImsPreferences.putBoolean(FNOLUIHelper.context, "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG", false)
        doStep(context)
        logD("FNOL User clicked YES")
    }

    /**
     * Builds a new list each time rather than changing the old one.
     */
    override fun callbackMessage(msg: String) {
        messages = messages + msg
    }

    /**
     * Read through appIsTripRecording and cleared by stopTripRecording.
     */
    var _appIsTripRecording = false


    internal fun resetWorkflow() {
        resetImpactFields()
        updateImpactTimer() // Stops the timer when the queue is empty, else starts it
    }


    /**
     * Clears only the per-impact fields; state, stepIndex and the saved preference values stay as
     * they are.
     */
    private fun resetImpactFields() {
        startedMainWorkflow = false
        crashStartTime = 0L
        currentWedgeId = null
        currentImpactFnolId = null
        currentImpact = null
    }


    /**
     * The setter has side effects: each time it is set to an idle state, it reads the saved Device
     * from preferences and, if present, caches the current upload logs under the fnolId in
     * preferences.
     */
    internal var state: WorkflowState
        get() = _state
        set(newState) {
            if (newState == WorkflowState.IDLE || newState == WorkflowState.IDLE_LooseBoxDetected) {
                val logs = logUploadManager?.getLogTypes()?.joinToString { intToText(it) }
                // Parses the JSON stored under savedDevice; when there is no device, no logs are
                // cached and only a debug notification is shown.
                val payloadFromSharedPreferences = Gson().fromJson(
                    ImsPreferences.getString(
                        appContext,
                        "savedDevice"
                    ), Device::class.java
                )
                payloadFromSharedPreferences?.let {
                    val logs1 = logUploadManager?.getLogTypes()?.joinToString { intToTextAlt(it) }
                    currentFnolId?.let{ fnolId ->
                        FNOLUIHelper.addDebugNotification("saving log update for $fnolId Event:$logs1", "upload")
                        logUploadManager?.let { logUploadManager  ->
                            logUploadManager.logToCache(payloadFromSharedPreferences, fnolId)
                        }?: logE("FnolId is null")}?:
                    logE("FnolId is null")
                } ?: currentFnolId?.let {
                    FNOLUIHelper.addDebugNotification("could not save log updates - NO Device - for $it Event:$logs ", "upload")
                }
            }
            // Copies the state into the current impact before it is stored here.
            if (currentImpact != null) {
                currentImpact?.state = newState
            }
            _state = newState
        }

    var _state: WorkflowState = WorkflowState.IDLE

    /**
     * Only adds the impact to the queue; processing starts from startProcessing or the queue
     * timer, and nothing is queued while config.disableFnolProcessing is set.
     */
    override fun handleCrashData(
        context: Context,
        device: Device,
        crash: WedgeData.Crash,
        dataEnrichment: IDataEnrichment,
        wedgeImpactDownloadStart: Long,
        wedgeImpactDownloadEnd: Long,
        numberOfPacketsRead: Int,
        numberOfUniquePacketsRead: Int,
        gpsSyncMarker: GpsSyncMarker?
    ) {
        if (config.disableFnolProcessing) {
            logD("FNOL Processing DISABLED")
            return
        }

        // When idle, this runs the setter's log caching for whatever fnolId
        // is saved at this moment.
        if (state == WorkflowState.IDLE) state = WorkflowState.IDLE

        // Uses device.identifier as the wedge id and the crash's aFnolId as the key for removing
        // duplicates.
        val impact = Impact(
            context,
            device,
            crash.journeyId,
            crash.tripStartTime,
            crash.packets,
            crash.locations,
            dataEnrichment,
            crash.aFnolId,
            device.identifier,
            crash.crashStartTime
        )
        impactQueue.add(impact)

    }

    /**
     * True only in IDLE_LooseBoxDetected with the loose-box check enabled; when the config
     * disables it, the method returns false and notes that the value was ignored.
     */
    fun looseBox(): Boolean {
        return if (config.disableLooseBox) {
            if (state == WorkflowState.IDLE_LooseBoxDetected) {
                callbackMessage("LooseBox value - Ignore per Config")
            }
            false
        } else {
            (state == WorkflowState.IDLE_LooseBoxDetected)
        }
    }


    /**
     * Formats crashStartTime into the alert message resource and posts it with the probability and
     * title to messageFromTF.
     */
    private fun showImpactAlert(context: Context) {
        val dateTimeFormat = SimpleDateFormat(context.getString(R.string.date_time_format))
        dateTimeFormat.timeZone = TimeZone.getDefault()
        val date = Date(crashStartTime)
        val crashTimeString = dateTimeFormat.format(date)
        callbackMessage("Show UI for crash at $crashTimeString")
        val message = String.format(context.getString(R.string.impact_alert_message), crashTimeString)
        val title = context.getString(R.string.impact_alert_title)
        messageLiveData.postValue(FNOLMessage(message, probability, title))
    }

    private fun updateImpactTimer() {
        if (impactQueue.isEmpty()) {
            stopImpactQueueTimer()
        } else {
            startImpactQueueTimer()
        }
    }

    /**
     * Cancels both the task and its Timer and sets both to null, so the guard in
     * startImpactQueueTimer lets a new timer start.
     */
    internal fun stopImpactQueueTimer() {
        logD("stopping impact timer")
        impactQueueTimerTask?.cancel()
        impactQueueTimerTask = null
        queueTimer?.cancel()
        queueTimer = null
    }

    private var queueTimer: Timer? = null

    var impactQueueTimerTask: TimerTask? = null

    /**
     * These three writes go through appContext, which setContext supplies, so setContext has to be
     * called before them.
     */
    fun saveCurrentFnolId(fnolId: String) {
        ImsPreferences.putString(appContext, FNOL_ID, fnolId)
    }

    fun saveWedgeID(wedgeId: String) {
        ImsPreferences.putString(appContext, WEDGE_ID, wedgeId)
    }

    fun saveCrashTime(crashStartTime: Long) {
        ImsPreferences.putLong(appContext, CRASH_TIME, crashStartTime)
    }

    fun setContext(context: Context) {
        appContext = context
    }

}
