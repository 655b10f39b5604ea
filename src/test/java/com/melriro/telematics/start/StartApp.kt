/*
 * The start command (test code, not part of the app; run by start.sh, not by the normal test run, whose
 * class-name patterns leave it out): starts the stand-in servers, points the app's settings at them, boots
 * the app the way a device does and runs the user's steps from the file named by -Dstart.script
 * (see Steps.kt). Output goes to -Dstart.out (else stdout), Android's log to target/start/logcat.txt,
 * the app's own log files to target/start/app-logs.
 */
package com.melriro.telematics.start

import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices
import com.melriro.telematics.tripdetection.TripHostApplication
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.net.BindException
import java.util.function.Consumer
import java.util.function.LongSupplier

@RunWith(DeviceRunner::class)
@Config(application = TripHostApplication::class, qualifiers = "w360dp-h760dp-xhdpi",
    shadows = [HostShadowActivity::class, HostShadowJobScheduler::class, ShadowLocationServices::class, ShadowActivityRecognition::class,
        HostShadowArchiveInputStream::class, HostWebView::class, ShadowFirebaseInstallationServiceClient::class,
        ShadowConfigFetchHttpClient::class, ShadowConfigRealtimeHttpClient::class],
    instrumentedPackages = ["com.google.android.gms.location", "no.nordicsemi.android.dfu.internal"])
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun run() {
        val script = System.getProperty("start.script") ?: return
        val out = System.getProperty("start.out")?.let { PrintStream(FileOutputStream(it, true), true) } ?: System.out
        File("target/start").mkdirs()
        ShadowLog.stream = PrintStream(FileOutputStream("target/start/logcat.txt"), true)

        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (crash == null) crash = IllegalStateException("uncaught in thread ${thread.name}", e)
        }
        // the app's string resources (res/values/strings_config.xml) name this port: on another one their calls reach another program
        val server = try {
            StubServer.start(StubServer.DEFAULT_PORT, null)
        } catch (e: BindException) {
            out.println("  ! port ${StubServer.DEFAULT_PORT} is taken by another program; the app's settings (res/values/strings_config.xml) " +
                "send its calls there. Stop that program, or start in a network namespace of your own (ip netns exec <name> ./start.sh ...)")
            fail("port ${StubServer.DEFAULT_PORT} is taken")
            return
        }
        out.println("stand-in servers at ${server.baseUrl()}")
        HostApplication.backendUrl = server.baseUrl()
        Steps.server = server
        // a device, not a unit test: its build's fingerprint, one clock that `wait` moves (the portal's session
        // limit reads it too), a network that can be lost
        ShadowBuild.setFingerprint("generic/phone/phone:15/AP3A/1:user/release-keys")
        DeviceClock.start()
        StubServer.clock = LongSupplier { DeviceClock.currentTimeMillis() }
        Phone.installNetwork()
        // a phone as new, charged (Play services from PlayServicesHost, see TripHostApplication); steps grant the rest
        TripHostApplication.device = Consumer { TripHostApplication.battery(it, 80, false) }
        val host = DeviceHost(out)
        var failed = 0
        try {
            out.println("> (start the app)")
            host.boot()
            File(script).bufferedReader().useLines { lines ->
                for (line in lines) {
                    if (line.isBlank() || line.trimStart().startsWith("#")) continue
                    out.println("> ${line.trim()}")
                    try {
                        Steps.run(host, line)
                    } catch (e: Steps.StepFailed) {
                        out.println("  ! ${e.message}")
                        failed++
                    }
                    crash?.let { throw it }
                }
            }
            out.println("(end of steps)")
        } catch (e: Throwable) {
            out.println("  ! the app crashed:")
            printCrash(e, out)
            fail("the app crashed: $e")
        } finally {
            server.stop()
            Steps.server = null
            HostApplication.backendUrl = null
            copyAppLogs()
        }
        if (failed > 0) fail("$failed step(s) could not be done")
    }

    /** The app's own log files (tinylog, files/logs) go to target/start/app-logs. */
    private fun copyAppLogs() {
        val logs = File(RuntimeEnvironment.getApplication().filesDir, "logs")
        val target = File("target/start/app-logs")
        target.deleteRecursively()
        if (logs.isDirectory) logs.copyRecursively(target, overwrite = true)
    }

    /** The exception and its causes, without the frames of the test runner. */
    private fun printCrash(e: Throwable, out: PrintStream) {
        val runner = listOf("org.junit.", "org.robolectric.internal.", "jdk.internal.", "java.lang.reflect.", "java.util.concurrent.", "java.lang.Thread")
        var t: Throwable? = e
        var prefix = ""
        while (t != null) {
            out.println("    $prefix$t")
            t.stackTrace.filter { f -> runner.none { f.className.startsWith(it) } }.forEach { out.println("        at $it") }
            prefix = "caused by: "
            t = t.cause
        }
    }
}
