/*
 * Turns crash (FNOL) signals from FNOLManager into system notifications and in-app dialogs, and
 * holds the application context they all need. The init block subscribes to FNOLManager's message
 * streams, and each message is routed to addNotification, which posts, updates or clears a
 * notification per channel. initialize must run first: until it stores the application context,
 * the observers and addNotification do nothing. The dialog methods share the single alert field,
 * so cancelAlertDialog closes whichever dialog was shown last. showAlertDialog reads and resets
 * FNOLManager.state so that the in-app dialog is not shown twice.
 */
package com.melriro.mobile.android.processing

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logI
import com.norsatia.mobile.sdk.wedge.R
import com.norsatia.mobile.utility.ImsPreferences

import java.text.DateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * FNOLUIHelper
 * Shows the crash (FNOL) notifications and dialogs to the user.
 */
@SuppressLint("StaticFieldLeak")
object FNOLUIHelper {

    /**
     * Used both as the preference key that addNotification sets to true and as the broadcast
     * action of every notification's delete intent.
     */
    const val SHOULD_SHOW_CRASH_DIALOG = "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG"
    /**
     * Notification id of the IMS crash notification, and also the request code of the
     * delete-intent PendingIntent for every channel.
     */
    const val NOTIFIFICATION_ID = 10
    /**
     * Set as the action of the local broadcast sent for IMS crashes and of the intent opened when
     * the crash notification is tapped.
     */
    const val telematicsCrashActionName = "com.melriro.mobile.android.processing.CRASH"
    /**
     * Custom launch target for the crash notification, exposed as telematicsIntent; when null, the
     * launcher activity is used instead.
     */
    var pendingIntentActivity: Intent? = null
    /**
     * Null until initialize stores the Application, so no notification or observer action runs
     * before that.
     */
    var context: Context? = null
    /**
     * The most recently created dialog from showNotificationNeededDialog or showAlertDialog; each
     * call overwrites the previous reference.
     */
    var alert: AlertDialog? = null
    /**
     * Registered once in initialize for the two user-response actions.
     */
    private val crashReceiver = CrashNotificationReceiver()
    /**
     * A probability of 999 is the clear signal: addNotification cancels the crash notification on
     * the IMS channel, or the one keyed by channelName.hashCode() otherwise, instead of posting this message.
     */
    val clearMessage = FNOLMessage("", 999f, "")
    val debugMessages = mutableMapOf<String, MutableList<String>>()
    val lastTimeStamp = mutableMapOf<String, String>()

    /**
     * Runs when the object is first accessed; the observers are attached from the main dispatcher
     * and stay attached for the life of the process.
     */
    init {
        CoroutineScope(Dispatchers.Main).launch {
            with(FNOLManager) {
                // Crash messages always go to the "IMS" channel, so they take the crash-dialog
                // path in addNotification.
                messageFromTF.observeForever { m ->
                    context?.let {
                        addNotification(msg = m, channelName = "IMS", channelDescription = "Crash Notifications")
                    }
                }
                debugmessageFromTF.observeForever { m ->
                    context?.let {
                        // addNotification returns early for "IMS-DEBUG", so debug messages never
                        // go through it.
                        showDebugToast(m.text)
                        addDebugNotification(m.text, "IMS-DEBUG")
                    }
                }
            }
        }
    }

    fun addDebugNotification(message: String, channelName: String = "Debug") {
    }

    /**
     * JvmStatic lets Java callers read and set this as a static property of FNOLUIHelper.
     */
    @JvmStatic
    var telematicsIntent: Intent?
        get() = pendingIntentActivity
        set(value) {
            pendingIntentActivity = value
        }

    //Build crash intent
    private fun buildCrashIntent(context: Context): Intent? {
        // When a custom intent is stored, its action is overwritten in place, so the stored object
        // itself carries the crash action afterwards.
        return (pendingIntentActivity ?: Intent(
            context,
            com.norsatia.mobile.utility.ImsAppUtils.getLauncherActivityClass(context)
        ))?.apply { action = telematicsCrashActionName }
    }

    //Build pending intent
    private fun buildCrashPendingIntent(context: Context): PendingIntent {
        // Request code 0 with FLAG_UPDATE_CURRENT means each new crash notification reuses and
        // updates the same PendingIntent rather than creating another.
        return PendingIntent.getActivity(
            context,
            0,
            buildCrashIntent(context),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    //Check that notifications can be sent
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        // Returns false if notifications are off for the whole app, or if any single channel has
        // been set to IMPORTANCE_NONE; with no channels created yet, all() yields true.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            return false
        }

        val channels = notificationManager.notificationChannels
        return channels.all { it.importance != NotificationManager.IMPORTANCE_NONE }
    }


    @JvmStatic
    fun initialize(application: Application) {
        // The Application context is stored rather than an Activity, so the object does not keep a
        // screen alive.
        context = application
        val filter = IntentFilter()
        filter.addAction("com.melriro.telematics.INTENT_USER_CRASH_YES")
        filter.addAction("com.melriro.telematics.INTENT_USER_CRASH_NO")

        // From Tiramisu on, RECEIVER_NOT_EXPORTED restricts the receiver so that other apps cannot
        // send these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(crashReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }else{
            context?.registerReceiver(crashReceiver, filter)
        }

    }

    //Is App In Foreground Activity
    @JvmStatic
    fun isAppTopActivity(context: Context?): Boolean {
        // Returns true only for a process named as this package whose importance is FOREGROUND,
        // whose importanceReasonCode is 0 and whose processState, read by reflection because the
        // field is hidden, equals 2. A null context, a reflection failure or any other exception
        // gives false.
        try {
            context?.let {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (activityManager != null) {
                    val processErrorStateInfo =
                        ActivityManager.RunningAppProcessInfo::class.java.getDeclaredField("processState")
                    if (processErrorStateInfo != null && activityManager.runningAppProcesses != null) {
                        // Get list of processes running and check that our process is in foreground and its top activity
                        for (appProcess in activityManager.runningAppProcesses) {
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && appProcess.importanceReasonCode == 0
                            ) {
                                if (context.packageName == appProcess.processName
                                    && processErrorStateInfo.getInt(appProcess) == 2
                                ) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logD(e.localizedMessage)
        }

        return false
    }

    @JvmStatic
    fun isDNDOn(context: Context): Boolean{
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val filter = mNotificationManager.currentInterruptionFilter
        // True for any filter other than ALL or UNKNOWN, such as priority-only, alarms-only or
        // none.
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
    }

    @JvmStatic
    fun isMMIAssociated(context: Context, selectedVehicleId: String?): Boolean{
        var connected = false

        val devicesMap = ImsDeviceManager.getInstance().loadDevices(context)
        // Only devices whose type is not "WedgeDevice" count; the first one whose vehicleId equals
        // selectedVehicleId makes the result true.
        val connectedDevice = devicesMap.all.firstOrNull{ it.type != "WedgeDevice" && it.vehicleId == selectedVehicleId  }

        if(connectedDevice != null){
            connected = true
        }

        return connected
    }

    @JvmStatic
    fun openAppNotificationSettings(context: Context) {
        val openSettings = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            // The package: URI makes the details screen open for this app and not for another
            // package.
            data = Uri.parse("package:${context.packageName}")
        }
        context.startActivity(openSettings)
    }

    @JvmStatic
    fun showNotificationNeededDialog(context: Context) {
        // The dialog is built on the main dispatcher, so it can be requested from any thread.
        GlobalScope.launch(Dispatchers.Main) {
            AlertDialog.Builder(context).apply {
                setTitle("Notifications required")
                setMessage("This app needs to be able to show notifications. \n Please enable them.")
                setPositiveButton("Open Settings") { dialog, _ ->
                    openAppNotificationSettings(context)
                }
                alert = this.create()
                // The user cannot dismiss it by tapping outside; the only button opens the app's
                // notification settings.
                alert?.setCanceledOnTouchOutside(false)
                alert?.show()
            }
        }
    }

    fun addNotification(msg: FNOLMessage?, channelName: String, channelDescription: String) {
        logI("addNotification: msg: $msg -> channelName: $channelName -> channelDescription: $channelDescription")
        // Debug-channel messages produce no notification at all.
        if(channelName == "IMS-DEBUG")
            return
        context?.let {
            // The channel is created on every call, even for clear or null messages; recreating a
            // channel with the same id does not reset settings the user has changed.
            createCrashNotificationChannel(it, channelName, channelDescription)
            // The clear message removes the shown notification
            if (msg?.probability == 999f) {
                with(it.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager) {
                    // The id matches the one used when posting: 10 for "IMS", otherwise the
                    // channel name's hashCode, so for example "Foo" clears "Foo".hashCode().
                    this?.cancel(if (channelName == "IMS") NOTIFIFICATION_ID else channelName.hashCode())
                }
            } else if (msg != null) {
                msg.let { message ->
                    if(channelName == "IMS"){
                        // For IMS crashes the flag is stored and a local broadcast is sent before
                        // any notification is built, so the in-app screen is told even when the
                        // notification is later suppressed.
                        ImsPreferences.putBoolean(context, SHOULD_SHOW_CRASH_DIALOG, true)
                        val activityIntent = Intent().also {
                            it.action = telematicsCrashActionName
                        }
                        LocalBroadcastManager.getInstance(it).sendBroadcast(activityIntent)
                        logD("FNOL Broadcast Send out $message")
                    }
                    val intentReceiver = Intent().apply {
                         action = FNOLUIHelper.SHOULD_SHOW_CRASH_DIALOG
                    }

                    // Swiping the notification away broadcasts SHOULD_SHOW_CRASH_DIALOG; all
                    // channels share this request code, so they share one PendingIntent.
                    val receiverIntent = PendingIntent.getBroadcast(context, NOTIFIFICATION_ID, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                    val builder = NotificationCompat.Builder(it, channelName).also { notification ->
                            notification.setSmallIcon(R.drawable.notification_telematics)
                            notification.setContentTitle(message.messageTitle)
                            notification.setTicker(message.messageTitle)
                            notification.setContentText(message.text)
                            notification.setWhen(System.currentTimeMillis())
                            notification.setDeleteIntent(receiverIntent)
                            notification.setStyle(NotificationCompat.BigTextStyle().bigText(message.text))

                            // IMS crash notifications are alarm-category and auto-cancel, and a
                            // tap opens the crash intent; other channels stay ongoing and do
                            // nothing when tapped.
                            if(channelName == "IMS") {
                                notification.setAutoCancel(true).setOngoing(false)
                                notification.setCategory(Notification.CATEGORY_ALARM)
                                notification.setContentIntent(buildCrashPendingIntent(it))
                            }else{
                                notification.setAutoCancel(false).setOngoing(true)
                                notification.setContentIntent(null)
                            }
                        }

                    with(it.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager) {
                        if(channelName == "IMS") {
                            // IMS notifications go through notifyImpactNotification, which may
                            // skip posting; other channels are posted at once under the channel
                            // name's hashCode.
                            this?.let { manager -> notifyImpactNotification(manager, builder) }
                        }else {
                            this?.notify(channelName.hashCode(), builder.build())
                        }
                    }
                }
            } else {
                // A null message only creates the channel and posts nothing.
                Unit
            }
        } ?: run {
            logE("Cannot show notification: Context is null")
        }
    }

    fun cancelAlertDialog(){
        alert?.cancel()
        // Clearing the reference makes a second call do nothing.
        alert = null
    }

    fun createCrashNotificationChannel(context: Context, name: String, description: String) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The name is used both as the channel id and as its user-visible name, which is why
        // addNotification can pass the channel name straight to NotificationCompat.Builder.
        val mChannel = NotificationChannel(name, name, importance)
        mChannel.description = description
        mChannel.setShowBadge(true)
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.createNotificationChannel(mChannel)
    }

    fun createNotificationChannel(context: Context, name: String, description: String) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(name, name, importance)
        mChannel.description = description
        mChannel.setShowBadge(true)
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.createNotificationChannel(mChannel)
    }

    fun notifyImpactNotification(manager: NotificationManager, builder: NotificationCompat.Builder) {
        // When the app is on top, nothing is posted; the local broadcast sent in addNotification
        // is then the only signal of the crash.
        if (!isAppTopActivity(context)) {
            manager.notify(NOTIFIFICATION_ID, builder.build())
        }
    }

    fun errorShowingCrashDialog(e: Exception){
        logE("ERROR FNOL UI HELPER ${e.localizedMessage}")
        // Resetting to IDLE lets a later call to showAlertDialog try again.
        FNOLManager.state = FNOLManager.WorkflowState.IDLE
    }

    fun showAlertDialog(context: Context, dateFormat: DateFormat) {
        // Skips the dialog if FNOLManager already records it as shown in the app.
        if (FNOLManager.state == FNOLManager.WorkflowState.UI_SHOWN_IN_APP) {
            return
        }
        // Called before the dialog is scheduled, so the state change happens even if creating or
        // showing the dialog later fails.
        FNOLManager.uiShownToUser(context)

        GlobalScope.launch(Dispatchers.Main) {

            AlertDialog.Builder(context).apply {
                setTitle(context.getString(R.string.impact_alert_title))
                setMessage(
                    String.format(
                        context.getString(R.string.impact_alert_message),
                        dateFormat.format(Date(FNOLManager.crashStartTime))
                    )
                )
                setPositiveButton(context.getString(R.string.impact_button)) { _, _ ->
                    FNOLManager.userClicksYes(context)
                }
                setNegativeButton(context.getString(R.string.no_impact_button)) { _, _ ->
                    FNOLManager.userClicksNo(context)
                }
                try {
                    alert = create()
                    alert?.setCanceledOnTouchOutside(false)
                    alert?.show()
                } catch (e: Exception) {
                    this@launch.logE("ERROR FNOL UI HELPER ${e.localizedMessage}")
                    // A failure while creating or showing the dialog sets the state back to IDLE,
                    // so the dialog can be requested again.
                    FNOLManager.state = FNOLManager.WorkflowState.IDLE
                }
            }
        }
    }

    fun openWebPage(url: String?) {
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // NEW_TASK is needed because the stored context is the Application, not an Activity;
        // CLEAR_TASK clears any existing task of the opened activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        GlobalScope.launch(Dispatchers.Main) {
            // The activity starts inside the coroutine, so a missing handler is caught here
            try {
                context?.startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(
                    context, "No application can handle this request."
                            + " Please install a web browser or check your URL.", Toast.LENGTH_LONG
                ).show()
                anfe.printStackTrace()
            }
        }
    }

    fun showDebugToast(msg: String) {
    }

    /**
     * Builds and returns a notification without posting it; the caller chooses the id and posts
     * it.
     */
    fun <T> getScheduledNotification(
        context: Context,
        title: String,
        message: String,
        notificationId: Int,
        activityClass: Class<T>
    ): Notification {

        context.let {
            // The "DriveDotInstallation" channel is created through the stored application
            // context, so this step is skipped before initialize, while the builder uses the
            // context passed in.
            this.context?.let {
                createNotificationChannel(
                    it,
                    "DriveDotInstallation",
                    "Noifications for DriveDot setup"
                )
            }
            val builder = NotificationCompat.Builder(context, "DriveDotInstallation")
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_telematics)

            val intent = Intent(context, activityClass)
            // Lets the opened activity see that it was started from this notification.
            intent.putExtra("accidentNotifierNotificationClicked", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // Using notificationId as the request code keeps PendingIntents for different ids
            // apart, while a repeated id updates the existing one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            builder.setContentIntent(pendingIntent)

            return builder.build()
        }
    }
}
