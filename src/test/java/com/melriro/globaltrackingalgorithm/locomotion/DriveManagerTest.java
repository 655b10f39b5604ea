package com.melriro.globaltrackingalgorithm.locomotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.InternalTripLifeCycleCallbacks;
import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
public class DriveManagerTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void eventsMoveTheTripOnlyAlongTheStateMachine() {
        Application app = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration("uuid", "user", "42");
        // without detectors only the outside events move the machine
        configuration.addFeature(Configuration.FEATURE_DEBUG_MODE);
        assertTrue(configuration.removeFeature(Configuration.FEATURE_START_STOP_DETECTOR_AND_GPS));
        DriveManager manager = new DriveManager(app, new MotionMonitor(app, new ArrayList<>()), null, configuration, null);
        manager.setInternalTripLifeCycleCallbacks(new InternalTripLifeCycleCallbacks() {
            @Override public void tripStarted() { calls.add("tripStarted"); }
            @Override public void tripStopped(boolean confirmedTrip) { calls.add("tripStopped " + confirmedTrip); }
            @Override public void recordingStarted() { calls.add("recordingStarted"); }
            @Override public void tripUpdated() { calls.add("tripUpdated"); }
        });

        // inactive: only activation counts
        manager.onEventDetected(DriveManager.Event.driving);
        manager.onEventDetected(DriveManager.Event.wakeUp);
        assertEquals(DriveManager.TripState.inactive, manager.state);

        manager.start();
        assertEquals(List.of("tripStopped false"), calls);
        // rest: driving alone does not start a trip, a wake-up starts the recording
        manager.onEventDetected(DriveManager.Event.driving);
        assertEquals(DriveManager.TripState.rest, manager.state);
        manager.onEventDetected(DriveManager.Event.wakeUp, 2);
        assertEquals(DriveManager.TripState.check, manager.state);
        // check: not driving drops the recording
        manager.onEventDetected(DriveManager.Event.notDriving);
        assertEquals(DriveManager.TripState.rest, manager.state);
        assertFalse(manager.isTripStarted());

        calls.clear();
        manager.onEventDetected(DriveManager.Event.wakeUp);
        manager.onEventDetected(DriveManager.Event.driving);
        assertTrue(manager.isTripStarted());
        // a second wake-up or activation during the drive changes nothing
        manager.onEventDetected(DriveManager.Event.wakeUp);
        manager.onEventDetected(DriveManager.Event.activation);
        assertEquals(List.of("recordingStarted", "tripStarted"), calls);

        // stopping detection during a drive still confirms the trip before going inactive
        calls.clear();
        manager.stop();
        assertEquals(DriveManager.TripState.inactive, manager.state);
        assertEquals(List.of("tripStopped true", "tripStopped false"), calls);
    }
}
