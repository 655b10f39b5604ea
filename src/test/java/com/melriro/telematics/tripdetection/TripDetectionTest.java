package com.melriro.telematics.tripdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.host.PlayServicesHost;
import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;
import com.melriro.telematics.start.HostApplication;
import com.melriro.telematics.triprecording.TripRecordingActivity;
import com.melriro.telematics.uploadservice.UploaderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TripHostApplication.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TripDetectionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        HostApplication.backendUrl = server.baseUrl();
        TripHostApplication.logIn(server.baseUrl());
        TripHostApplication.device = TripHostApplication::ready;
    }

    @After
    public void tearDown() {
        server.stop();
        HostApplication.backendUrl = null;
        TripHostApplication.tgtUrl = null;
    }

    @Test
    public void aDriveIsDetectedRecordedAndHandedToTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TripManager trips = TripManager.getInstance(app);
        waitFor(trips::isDetectingTrips);
        appInForeground(app);

        drive();
        assertTrue(trips.isTripStarted(app));
        assertNotNull(shadowOf(TripHostApplication.recorderService).getLastForegroundNotification());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(TripRecordingActivity.class.getName(), screen.getComponent().getClassName());

        stop();
        assertFalse(trips.isTripStarted(app));
        assertTrue(shadowOf(TripHostApplication.recorderService).isForegroundStopped());

        String content = tripFileContent(app);
        assertTrue(content.contains("\n131,"));
        assertTrue(content.contains("240,"));
    }

    /** A drive: in-vehicle activity and fixes at 54 km/h over 300 m. */
    static void drive() {
        PlayServicesHost.transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        idle(1);
        PlayServicesHost.activity(DetectedActivity.IN_VEHICLE, 80);
        for (int i = 0; i < 15; i++) {
            PlayServicesHost.location(48.137 + i * 0.0002, 11.575, 15f);
            idle(1);
        }
    }

    /** The stop: standing still until the stop detector gives up on the drive. */
    static void stop() {
        for (int i = 0; i < 12; i++) {
            PlayServicesHost.location(48.140, 11.575, 0f);
            idle(1);
        }
        idle(5 * 60);
    }

    /** The trip file handed to the upload. */
    static String tripFileContent(Context context) throws Exception {
        File uploads = UploaderManager.getUploadDirectory(context);
        waitFor(() -> tripFile(uploads) != null);
        return new String(Files.readAllBytes(tripFile(uploads).toPath()));
    }

    private static File tripFile(File directory) {
        File[] files = directory.listFiles((dir, name) -> name.endsWith("_3.csv"));
        return files != null && files.length > 0 ? files[0] : null;
    }

    /** The phone shows the app, as when the user has it open. */
    static void appInForeground(Context context) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        try {
            java.lang.reflect.Field state = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            state.setAccessible(true);
            state.setInt(process, 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Work that the app does on its own threads, up to 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
