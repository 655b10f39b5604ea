package com.melriro.globaltrackingalgorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.host.PlayServicesHost;
import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.globaltrackingalgorithm.persistance.TripRecorderService;
import com.melriro.globaltrackingalgorithm.provider.Recordable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
public class GTAManagerDriveTest {

    private final List<String> events = new ArrayList<>();
    private Trip stoppedTrip;
    private Application app;
    private TripRecorderService service;
    private Notification recording;
    private Notification started;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PlayServicesHost.reset(app);
        PlayServicesHost.followDeviceClock();
        service = PlayServicesHost.bindOwnService(app, TripRecorderService.class);
        recording = new Notification.Builder(app, "trips").setContentTitle("recording").build();
        started = new Notification.Builder(app, "trips").setContentTitle("started").build();
    }

    @Test
    public void drivesAreDetectedRecordedAndStopped() {
        GTAManager manager = newManager();
        manager.startDetectingTrips(app);
        idle(1);
        events.clear();

        PlayServicesHost.transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        idle(1);
        assertEquals(List.of("recordingStarted"), events);
        assertEquals(recording, shadowOf(service).getLastForegroundNotification());

        PlayServicesHost.activity(DetectedActivity.IN_VEHICLE, 80);
        for (int i = 0; i < 15; i++) {
            PlayServicesHost.location(48.0 + i * 0.0002, 11.0, 15f);
            idle(1);
        }
        assertTrue(manager.isTripStartedAndConfirmed());
        assertEquals(List.of("recordingStarted", "tripStarted"), events);
        assertEquals(started, shadowOf(service).getLastForegroundNotification());

        for (int i = 0; i < 12; i++) {
            PlayServicesHost.location(48.003, 11.0, 0f);
            idle(1);
        }
        idle(5 * 60);
        assertFalse(manager.isTripStartedAndConfirmed());
        assertTrue(events.contains("tripStopped"));
        assertNotNull(stoppedTrip);
        assertFalse(stoppedTrip.getRecords(Recordable.GPS).isEmpty());
        // the trip's end record carries the phone's id, as its start record does
        assertEquals("uuid", stoppedTrip.getRecords(Recordable.TRIP_END).get(0).getPayload());
    }

    @Test
    public void aWakeUpWithoutADriveDropsTheRecordingAfterTheStartWindow() {
        GTAManager manager = newManager();
        manager.startDetectingTrips(app);
        idle(1);
        events.clear();

        // an in-vehicle transition wakes detection up with the longest start window, 150 s
        PlayServicesHost.transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        idle(148);
        assertEquals(List.of("recordingStarted"), events);
        idle(3);
        assertEquals(List.of("recordingStarted", "recordingStopped"), events);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(stoppedTrip);
    }

    private GTAManager newManager() {
        Configuration configuration = new Configuration("uuid", "user", "42");
        configuration.removeFeature(10);
        configuration.removeFeature(11);
        GTAManager manager = new GTAManager(configuration, new GTACallbacks() {
            @Override public void onSuccess() { }
            @Override public void onFailure(GTAResult result) { events.add("failure " + result.resultCode); }
        }, new TripNotificationFactory() {
            @Override public Notification getTripStartedNotification() { return started; }
            @Override public Notification getTripRecordingStartedNotification() { return recording; }
        });
        manager.setTripLifeCycleCallbacks(new GTAManager.TripLifeCycleCallbacks() {
            @Override public boolean isBatteryGood() { return true; }
            @Override public boolean isDeviceConnected() { return false; }
            @Override public void recordingStarted() { events.add("recordingStarted"); }
            @Override public void recordingStopped() { events.add("recordingStopped"); }
            @Override public void tripStarted(Trip trip) { events.add("tripStarted"); }
            @Override public void tripStopped(Trip trip) { events.add("tripStopped"); stoppedTrip = trip; }
            @Override public void tripUpdated(Trip trip) { }
        });
        return manager;
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }
}
