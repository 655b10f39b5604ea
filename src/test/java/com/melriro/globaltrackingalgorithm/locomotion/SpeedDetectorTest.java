package com.melriro.globaltrackingalgorithm.locomotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.melriro.globaltrackingalgorithm.LocationServicesWrapper;
import com.melriro.globaltrackingalgorithm.host.PlayServicesHost;
import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;
import com.melriro.globaltrackingalgorithm.provider.LocationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
public class SpeedDetectorTest {

    private final List<DriveManager.Event> events = new ArrayList<>();

    @Test
    public void drivingNeedsTheLastTenSpeedsToAverageAboveThreeMetersPerSecond() {
        Application app = RuntimeEnvironment.getApplication();
        PlayServicesHost.followDeviceClock();
        SpeedDetector detector = new SpeedDetector(SpeedDetector.SPEED_MODE_NOT_DRIVING,
                new LocationProvider(app, new LocationServicesWrapper(app)), 90000L);
        detector.addDetectorListener(new DetectorListener() {
            @Override public void onEventDetected(String who, DriveManager.Event event, int confidence) { events.add(event); }
            @Override public void onDetectorUpdated(String who) { }
        });

        // ten fixes averaging exactly 3 m/s are not driving; a fix without speed does not count
        for (int i = 0; i < 5; i++) detector.onLocationChanged(fix(3f));
        detector.onLocationChanged(new Location("fused"));
        for (int i = 0; i < 5; i++) detector.onLocationChanged(fix(3f));
        assertTrue(events.isEmpty());
        assertEquals(SpeedDetector.SPEED_MODE_NOT_DRIVING, detector.getState());

        // one faster fix lifts the window of the last ten above 3 m/s
        detector.onLocationChanged(fix(4f));
        assertEquals(List.of(DriveManager.Event.driving), events);
        for (int i = 0; i < 9; i++) detector.onLocationChanged(fix(4f));
        assertTrue(detector.isDriving());

        // standing still: the window is 8 x 4 + 2 x 0 after two fixes, 7 x 4 after three
        detector.onLocationChanged(fix(0f));
        detector.onLocationChanged(fix(0f));
        assertEquals(List.of(DriveManager.Event.driving), events);
        detector.onLocationChanged(fix(0f));
        assertEquals(List.of(DriveManager.Event.driving, DriveManager.Event.notDriving), events);
        assertFalse(detector.isDriving());
    }

    @Test
    public void aDrivingWindowCountsForTenSecondsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        PlayServicesHost.followDeviceClock();
        SpeedDetector detector = new SpeedDetector(SpeedDetector.SPEED_MODE_NOT_DRIVING,
                new LocationProvider(app, new LocationServicesWrapper(app)), 90000L);
        for (int i = 0; i < 10; i++) detector.onLocationChanged(fix(10f));
        assertTrue(detector.isDriving());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        assertFalse(detector.isDriving());
        assertTrue(detector.isDrivingSpeedValid());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(80));
        assertFalse(detector.isDrivingSpeedValid());
    }

    private static Location fix(float speed) {
        Location location = new Location("fused");
        location.setSpeed(speed);
        return location;
    }
}
