/*
 * The steps of the start command (test code, not part of the app), one a line: `name arguments`.
 * Blank lines and lines starting with # are skipped. A quoted argument ("Log in") is taken as text;
 * a bare one is tried as an id name (Views) or test tag (Compose) first, then as text.
 * To add a host step (a push message, a location, the BLE tag, ...), add one `add(...)` line to the table.
 */
package com.melriro.telematics.start

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.DetectedActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melriro.globaltrackingalgorithm.host.PlayServicesHost
import com.melriro.telematics.tripdetection.TripHostApplication
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.Store
import stubserver.StubServer
import stubtag.TagStandIn
import java.io.File

object Steps {

    /** The words of a step line after its name; [quoted] tells which were written in quotes. */
    class Args(val line: String, val words: List<String>, val quoted: List<Boolean>) {
        val size get() = words.size
        operator fun get(i: Int) = words[i]

        /** Everything after the first [n] words, unquoted when it is one quoted word. */
        fun rest(n: Int): String {
            if (words.size == n + 1 && quoted[n]) return words[n]
            var s = line.trim()
            repeat(n) { s = s.substring(wordEnd(s)).trimStart() }
            return s
        }

        private fun wordEnd(s: String): Int =
            if (s.startsWith("\"")) s.indexOf('"', 1).let { if (it < 0) s.length else it + 1 }
            else s.indexOfFirst { it.isWhitespace() }.let { if (it < 0) s.length else it }

        companion object {
            fun parse(line: String): Args {
                val words = ArrayList<String>()
                val quoted = ArrayList<Boolean>()
                var i = 0
                while (i < line.length) {
                    when {
                        line[i].isWhitespace() -> i++
                        line[i] == '"' -> {
                            val end = line.indexOf('"', i + 1).let { if (it < 0) line.length else it }
                            words += line.substring(i + 1, end); quoted += true; i = end + 1
                        }
                        else -> {
                            val end = line.indexOfFirst(i) { it.isWhitespace() }
                            words += line.substring(i, end); quoted += false; i = end
                        }
                    }
                }
                return Args(line, words, quoted)
            }

            private fun String.indexOfFirst(from: Int, p: (Char) -> Boolean): Int {
                for (k in from until length) if (p(this[k])) return k
                return length
            }
        }
    }

    /** A step went wrong in a way the user should see (nothing found, bad arguments); the run goes on. */
    class StepFailed(message: String) : Exception(message)

    class Step(val usage: String, val help: String, val run: (DeviceHost, Args) -> Unit)

    val table = LinkedHashMap<String, Step>()

    private fun add(name: String, usage: String, help: String, run: (DeviceHost, Args) -> Unit) {
        table[name] = Step("$name $usage".trim(), help, run)
    }

    /** Folder that relative file names of steps are taken from (the caller's working directory). */
    var baseDir: File = File(System.getProperty("start.cwd") ?: ".")
    private var pngCount = 0

    /** The stand-in servers the start command runs (set by StartApp); the outbox and back-office steps act on them. */
    var server: StubServer? = null

    private val activities = mapOf("in-vehicle" to DetectedActivity.IN_VEHICLE, "on-bicycle" to DetectedActivity.ON_BICYCLE,
        "on-foot" to DetectedActivity.ON_FOOT, "walking" to DetectedActivity.WALKING, "running" to DetectedActivity.RUNNING,
        "still" to DetectedActivity.STILL, "tilting" to DetectedActivity.TILTING)
    private var activity: Int? = null
    private var position = 48.137 to 11.575
    private val tag by lazy { TagStandIn() }

    private fun app() = RuntimeEnvironment.getApplication()

    init {
        add("tap", "<id | parent/id | @x,y | \"text\">", "taps a View or a Compose node, found by id name (parent/id when rows share it) / test tag, its position, or its text; a disabled one is reported") { host, args ->
            if (args.size < 1) throw StepFailed("tap what?")
            val target = host.find(args[0], args.quoted[0]) ?: throw StepFailed("not on screen: ${args[0]}")
            host.tap(target)
        }
        add("type", "<field id | \"label\"> <text>", "types text into a field (EditText, text input layout or Compose text field)") { host, args ->
            if (args.size < 2) throw StepFailed("type into which field, and what?")
            val field = host.find(args[0], args.quoted[0]) { host.isField(it) } ?: throw StepFailed("no field: ${args[0]}")
            host.type(field, args.rest(1))
        }
        add("back", "", "presses the back key") { host, _ -> host.back() }
        add("launch", "", "the user taps the app's icon while no screen of the app is open (e.g. after a flow closed it): the launcher activity starts") { host, _ ->
            if (host.top != null) throw StepFailed("a screen of the app is open")
            host.boot()
        }
        add("wait", "[time, e.g. 500ms, 3s; default 1s]", "lets time pass: clocks and loopers move on") { host, args ->
            host.advance(if (args.size == 0) 1000 else parseMillis(args[0]))
        }
        add("print", "", "prints the screen: activity, fragments, visible texts and controls with their ids (parent/id, or @x,y when nothing names them) and states (tap, on/off, disabled)") { host, _ -> host.printScreen() }
        add("png", "[file]", "saves a picture of the screen (default target/start/screen-N.png)") { host, args ->
            val file = if (args.size > 0) userFile(args[0]) else File("target/start/screen-${++pngCount}.png")
            host.png(file)
            host.out.println("  saved ${file.path}")
        }
        add("image", "<file>", "the system photo picker picks this picture (the open picker, else the next one); back closes the picker") { host, args ->
            if (args.size < 1) throw StepFailed("which picture?")
            val file = userFile(args.rest(0))
            if (!file.isFile) throw StepFailed("no such file: ${file.path}")
            host.pickImage(file)
        }
        add("push-token", "<token>", "hands the app a new Firebase token (onNewToken of its push service), as FCM does") { host, args ->
            if (args.size < 1) throw StepFailed("which token?")
            fcm(host) { it.onNewToken(args[0]) }
        }
        add("push", "<body_loc_key> [arg ...] [name=value ...]", "a push message as FCM delivers it (onMessageReceived): its key, body_loc_args, data (tripId=, vehicleId=, title_loc_key= ...)") { host, args ->
            if (args.size < 1) throw StepFailed("which body_loc_key?")
            val (fields, locArgs) = args.words.drop(1).partition { '=' in it }
            val data = fields.associate { it.substringBefore('=') to it.substringAfter('=') }.toMutableMap()
            data["body_loc_key"] = args[0]
            if (locArgs.isNotEmpty()) data["body_loc_args"] = JSONArray(locArgs).toString()
            fcm(host) { it.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build()) }
        }
        add("remote-config", "<name=value> ...", "publishes Remote Config values (a value runs to the next name=): the app hears of them in real time and fetches them, as its next fetch does") { _, args ->
            val values = Regex("""(\w+)=(.*?)(?=\s+\w+=|\s*$)""").findAll(args.line.trim()).associate { it.groupValues[1] to it.groupValues[2] }
            if (values.isEmpty()) throw StepFailed("which name=value?")
            FirebaseHost.publishRemoteConfig(values)
        }
        add("firestore", "<collection>/<document> <json>", "the backend writes a Firestore document: the JSON's fields merged into it ({\"\$timestamp\": \"2025-06-01T08:00:00Z\"} for a time); the app's next read sees it") { _, args ->
            if (args.size < 2) throw StepFailed("which document, and what?")
            FirebaseHost.writeFirestore(args[0], args.rest(1))
        }
        add("notifications", "", "lists the notifications shown, oldest first: number, title, text") { host, _ ->
            notifications().forEachIndexed { i, n ->
                val title = n.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.let { "\"$it\": " } ?: ""
                val buttons = n.notification.actions.orEmpty().joinToString("") { " [${it.title}]" }
                host.out.println("  ${i + 1}. $title\"${n.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}\"$buttons")
            }
        }
        add("open-notification", "[n] [\"button\"]", "taps a notification (default the newest): it goes and its content intent runs; with a button's title, that button instead") { host, args ->
            val all = notifications()
            val n = (if (args.size > 0) all.getOrNull(args[0].toInt() - 1) else all.lastOrNull()) ?: throw StepFailed("no such notification")
            if (args.size > 1) {
                val button = n.notification.actions.orEmpty().firstOrNull { it.title.toString().equals(args.rest(1), ignoreCase = true) }
                    ?: throw StepFailed("the notification has no button ${args.rest(1)}")
                button.actionIntent.send()
            } else {
                val content = n.notification.contentIntent ?: throw StepFailed("the notification has no tap action: nothing happens")
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).cancel(n.tag, n.id)
                content.send()
            }
            host.settle()
        }
        add("scroll", "[down | up]", "swipes the screen's list (the largest thing that scrolls that way) by three quarters of its height; down (the default) shows what lies below") { host, args ->
            when (args.words.firstOrNull() ?: "down") {
                "down" -> host.scroll(true)
                "up" -> host.scroll(false)
                else -> throw StepFailed("scroll down or up?")
            }
            host.advance(500) // the swipe's movement (a Compose list animates it)
        }
        add("pull-to-refresh", "", "pulls the screen down and lets go, where it offers that (a swipe-to-refresh layout): the screen reloads") { host, _ -> host.pullToRefresh() }
        add("grant", "", "the user grants the app every permission it asks for (location, also in the background, activity, Bluetooth, phone, notifications), location and Bluetooth on, no battery optimisation") { _, _ -> TripHostApplication.granted(app()) }
        add("battery", "<percent> [charging]", "the phone's battery; at 15 % or less the phone says low, else okay") { _, args ->
            val level = args.words.firstOrNull()?.toIntOrNull() ?: throw StepFailed("which level?")
            TripHostApplication.battery(app(), level, args.words.getOrNull(1) == "charging")
            app().sendBroadcast(Intent(if (level <= 15) Intent.ACTION_BATTERY_LOW else Intent.ACTION_BATTERY_OKAY))
        }
        add("location", "<lat> <lon> [speed m/s]", "a fix from Play services' fused location provider") { _, args ->
            if (args.size < 2) throw StepFailed("where?")
            position = args[0].toDouble() to args[1].toDouble()
            PlayServicesHost.location(position.first, position.second, args.words.getOrNull(2)?.toFloat() ?: 0f)
        }
        add("activity", "<${activities.keys.joinToString(" | ")}> [confidence %]", "Play services' activity recognition: the result, and the transition (exit, enter) when the activity changed") { _, args ->
            val type = activities[args.words.firstOrNull()] ?: throw StepFailed("which activity?")
            if (type != activity) {
                activity?.let { PlayServicesHost.transition(it, ActivityTransition.ACTIVITY_TRANSITION_EXIT) }
                PlayServicesHost.transition(type, ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                activity = type
            }
            PlayServicesHost.activity(type, args.words.getOrNull(1)?.toInt() ?: 80)
        }
        add("drive", "<seconds> [speed m/s, default 15]", "in a vehicle, a fix a second heading north from the last (first 48.137, 11.575); speed 0 stands") { host, args ->
            val speed = args.words.getOrNull(1)?.toFloat() ?: 15f
            if (speed > 0) run(host, "activity in-vehicle")
            repeat(args.words.firstOrNull()?.toInt() ?: throw StepFailed("how long?")) {
                run(host, "location ${position.first + speed / 111_000.0} ${position.second} $speed")
                host.advance(900)
            }
        }
        add("car-bluetooth", "", "the car's hands-free unit (set up for the seed vehicle 3001) connects to the phone") { _, _ -> TripHostApplication.carConnects(app()) }
        add("boot", "", "the phone restarts: the app's process, alarms and notifications end; the app's receivers get BOOT_COMPLETED") { host, _ -> Phone.boot(host) }
        add("network", "off | on", "the phone's mobile network is lost (connections fail) or back; the app's network callbacks follow") { _, args ->
            when (args.words.firstOrNull()) {
                "off" -> Phone.network(false)
                "on" -> Phone.network(true)
                else -> throw StepFailed("network off or on?")
            }
        }
        add("tag", "on | off | battery <percent> | journey [seconds] | impact", "the BLE tag: on (advertises, found by a discovery), off, its battery, a journey begins (a 1 Hz packet a second), an impact") { host, args ->
            when (args.words.firstOrNull()) {
                "on" -> { tag.switchOn(); tag.showInDiscovery(app()); tag.advertise(app()) }
                "off" -> tag.switchOff()
                "battery" -> tag.setBattery(args.words.getOrNull(1)?.toInt() ?: throw StepFailed("which level?"))
                "journey" -> { tag.startJourney(0); for (s in 1..(args.words.getOrNull(1)?.toInt() ?: 0)) { host.advance(1000); tag.send1Hz(s) } }
                "impact" -> tag.impact((System.currentTimeMillis() / 1000 - tag.journeyStartSeconds).toInt())
                else -> throw StepFailed("tag on, off, battery, journey or impact?")
            }
        }
        add("outbox", "[address]", "the mail and SMS the stand-in servers sent (activation, guest invitation and password-reset codes), oldest first; only those to the address when one is given") { host, args ->
            val sent = store().outbox(args.words.getOrNull(0))
            if (sent.isEmpty()) host.out.println("  (nothing sent)")
            sent.forEachIndexed { i, message -> host.out.println("  ${i + 1}. $message") }
        }
        add("deactivate", "<email>", "the insurer's back office ends the user's account: log-ins are refused, the next upload answers 410 (the app deletes its trip files)") { host, args ->
            backOffice(args, Store::deactivate)
            host.out.println("  the account of ${args[0]} has ended")
        }
        add("other-phone", "<email>", "another phone of the user logs in and takes the data collection: this phone is no longer the primary device (uploads answer 407)") { host, args ->
            backOffice(args, Store::otherPhone)
            host.out.println("  another phone of ${args[0]} collects the data now")
        }
        add("help", "", "lists the steps") { host, _ ->
            table.values.forEach { host.out.println("  ${it.usage.padEnd(44)} ${it.help}") }
        }
    }

    /** The service the manifest registers for FCM messages, called on a worker thread as FCM does. */
    private fun fcm(host: DeviceHost, call: (FirebaseMessagingService) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull()?.serviceInfo?.name ?: throw StepFailed("the manifest registers no FCM service")
        val controller = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService::class.java)).create()
        var error: Throwable? = null
        Thread { try { call(controller.get()) } catch (e: Throwable) { error = e } }.apply { start(); join() }
        controller.destroy()
        error?.let { throw it }
        host.settle()
    }

    private fun store() = server?.store() ?: throw StepFailed("no stand-in servers")

    /** A back-office change of one user's state on the stand-in servers, the user named by e-mail. */
    private fun backOffice(args: Args, change: Store.(String) -> Unit) {
        val email = args.words.firstOrNull() ?: throw StepFailed("which user (e-mail)?")
        try {
            store().change(email)
        } catch (e: IllegalArgumentException) {
            throw StepFailed(e.message ?: "no user $email")
        }
    }

    /** A file the user names, relative to [baseDir]. */
    private fun userFile(name: String) = File(name).let { if (it.isAbsolute) it else File(baseDir, name) }

    private fun notifications() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        .activeNotifications.sortedBy { it.postTime }

    fun parseMillis(s: String): Long {
        val m = Regex("""(\d+)\s*(ms|s|m)?""").matchEntire(s.trim()) ?: throw StepFailed("not a time: $s")
        val n = m.groupValues[1].toLong()
        return when (m.groupValues[2]) {
            "ms" -> n
            "m" -> n * 60_000
            else -> n * 1000
        }
    }

    /** Runs one step line, then lets the app settle. */
    fun run(host: DeviceHost, line: String) {
        val trimmed = line.trim()
        val name = trimmed.substringBefore(' ').lowercase()
        val step = table[name] ?: throw StepFailed("no such step: $name (try: help)")
        step.run(host, Args.parse(trimmed.substringAfter(' ', "")))
        // a step that acts takes a moment, as on a device: frames are drawn, posted work runs
        if (name in setOf("print", "png", "help")) host.settle() else host.advance(100)
    }
}
