package com.melriro.globaltrackingalgorithm.locomotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.GTAResult;
import com.melriro.globaltrackingalgorithm.host.PlayServicesHost;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;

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
@Config(application = Application.class)
public class StopActivityDetectorTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void aStopNeedsTwoWalkingReadingsOrALongStillStretch() {
        Application app = RuntimeEnvironment.getApplication();
        PlayServicesHost.followDeviceClock();
        StopActivityDetector detector = new StopActivityDetector(app, callbacks(),
                new DetectorListener() {
                    @Override public void onEventDetected(String who, DriveManager.Event event, int confidence) {
                        events.add(event + " " + confidence);
                    }
                    @Override public void onDetectorUpdated(String who) { }
                }, new ActivityRecognitionManager(callbacks()), null);

        // one walking reading is not a stop, and a vehicle reading starts the count again
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.WALKING, 70), null);
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.IN_VEHICLE, 90), null);
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.WALKING, 70), null);
        assertTrue(events.isEmpty());
        assertTrue(detector.isDriving());
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.ON_FOOT, 70), null);
        assertEquals(List.of("notDriving 90"), events);
        assertFalse(detector.isDriving());

        // still readings weigh 1 each, times the 30 s periods since the last still reading
        detector.reset();
        events.clear();
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.STILL, 100), null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30 * 20));
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.STILL, 100), null);
        assertTrue(events.isEmpty());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30 * 2));
        detector.handleActivityRecognition(app, new DetectedActivity(DetectedActivity.STILL, 100), null);
        assertEquals(List.of("notDriving 20"), events);
    }

    private static GTACallbacks callbacks() {
        return new GTACallbacks() {
            @Override public void onSuccess() { }
            @Override public void onFailure(GTAResult result) { }
        };
    }
}
