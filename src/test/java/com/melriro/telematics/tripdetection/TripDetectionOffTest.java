package com.melriro.telematics.tripdetection;

import static com.melriro.telematics.tripdetection.TripDetectionTest.idle;
import static com.melriro.telematics.tripdetection.TripDetectionTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.snooze.SnoozeAlarmManager;
import com.melriro.telematics.snooze.SnoozeData;
import com.melriro.telematics.start.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TripHostApplication.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TripDetectionOffTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        HostApplication.backendUrl = server.baseUrl();
        TripHostApplication.logIn(server.baseUrl());
        // location allowed only while the app is in use
        TripHostApplication.device = app -> {
            TripHostApplication.ready(app);
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        };
    }

    @After
    public void tearDown() {
        server.stop();
        HostApplication.backendUrl = null;
        TripHostApplication.tgtUrl = null;
        TripHostApplication.device = TripHostApplication::ready;
    }

    @Test
    public void detectionStaysOffWithoutPermissionOnLowBatteryWhileSnoozedAndOnAnotherPrimaryDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TripManager trips = TripManager.getInstance(app);
        settle();
        assertFalse(trips.isDetectingTrips());

        // permission granted, but the battery is low when the phone restarts
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        TripHostApplication.battery(app, 10, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertFalse(trips.isDetectingTrips());

        TripHostApplication.battery(app, 80, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        waitFor(trips::isDetectingTrips);

        // a snooze that is running stops detection, and no restart gets past it
        SnoozeData snooze = SnoozeData.getInstance(app);
        snooze.scheduleSnooze(snooze.getCurrentTimeInSeconds() - 60, 3600);
        new SnoozeAlarmManager(app).setSnoozeAlarm(snooze);
        assertFalse(trips.isDetectingTrips());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        settle();
        assertFalse(trips.isDetectingTrips());
        new SnoozeAlarmManager(app).endSnooze(snooze);
        waitFor(trips::isDetectingTrips);

        // the primary-device check finds another phone collecting the data
        Session.updateTripRecording(app, false);
        assertFalse(trips.isDetectingTrips());
    }

    /** Lets the broadcasts and the app's own threads run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            idle(1);
            Thread.sleep(100);
        }
    }
}
