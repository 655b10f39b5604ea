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
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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

    init {
        add("tap", "<id | \"text\">", "taps a View or a Compose node, found by id name / test tag or by its text") { host, args ->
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
        add("wait", "[time, e.g. 500ms, 3s; default 1s]", "lets time pass: clocks and loopers move on") { host, args ->
            host.advance(if (args.size == 0) 1000 else parseMillis(args[0]))
        }
        add("print", "", "prints the screen: activity, fragments, visible texts with their ids") { host, _ -> host.printScreen() }
        add("png", "[file]", "saves a picture of the screen (default target/start/screen-N.png)") { host, args ->
            val file = if (args.size > 0) File(args[0]).let { if (it.isAbsolute) it else File(baseDir, args[0]) }
            else File("target/start/screen-${++pngCount}.png")
            host.png(file)
            host.out.println("  saved ${file.path}")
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
        add("notifications", "", "lists the notifications shown, oldest first: number, title, text") { host, _ ->
            notifications().forEachIndexed { i, n ->
                val title = n.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.let { "\"$it\": " } ?: ""
                host.out.println("  ${i + 1}. $title\"${n.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}\"")
            }
        }
        add("open-notification", "[n]", "taps a notification (default the newest): it goes and its content intent runs") { host, args ->
            val all = notifications()
            val n = (if (args.size > 0) all.getOrNull(args[0].toInt() - 1) else all.lastOrNull()) ?: throw StepFailed("no such notification")
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).cancel(n.tag, n.id)
            n.notification.contentIntent.send()
            host.settle()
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
