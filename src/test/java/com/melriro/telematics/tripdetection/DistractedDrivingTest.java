package com.melriro.telematics.tripdetection;

import static com.melriro.telematics.tripdetection.TripDetectionTest.drive;
import static com.melriro.telematics.tripdetection.TripDetectionTest.idle;
import static com.melriro.telematics.tripdetection.TripDetectionTest.stop;
import static com.melriro.telematics.tripdetection.TripDetectionTest.tripFileContent;
import static com.melriro.telematics.tripdetection.TripDetectionTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;
import com.melriro.telematics.network.api.ddr.DdrConsentManager;
import com.melriro.telematics.preferences.DefaultPreferenceManager;
import com.melriro.telematics.start.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TripHostApplication.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DistractedDrivingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        HostApplication.backendUrl = server.baseUrl();
        // the phone has a gravity sensor
        TripHostApplication.device = app -> {
            TripHostApplication.ready(app);
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        };
    }

    @After
    public void tearDown() {
        server.stop();
        HostApplication.backendUrl = null;
        TripHostApplication.device = TripHostApplication::ready;
    }

    @Test
    public void theDetectorsReportIntoTheRecordedTrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TripManager trips = TripManager.getInstance(app);
        TripHostApplication.logIn();
        // the user consents to distracted-driving detection
        new DdrConsentManager(DefaultPreferenceManager.getCustomSharedPreferences(app, TripHostApplication.USER_ID))
                .setDdrStatus(true);
        waitFor(trips::isDetectingTrips);
        TripHostApplication.carConnects(app);
        idle(1);
        drive();
        assertTrue(trips.isTripStarted(app));

        // the screen goes off and on, the phone lies flat and is then held upright
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        gravity(app, 0f, 0f, 9.81f);
        gravity(app, 0f, 9.81f, 0f);
        // a call is taken and moved to a wired headset
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        idle(1);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1));
        idle(1);
        stop();

        String trip = tripFileContent(app);
        assertTrue(trip, trip.contains("\n845,") && trip.contains(",0\n"));
        assertTrue(trip, trip.contains("\n846,"));
        assertTrue(trip, trip.matches("(?s).*\n847,\\d+,0\n(.*\n)?847,\\d+,4\n.*"));
        assertTrue(trip, trip.matches("(?s).*\n841,\\d+,1\n.*"));
        assertTrue(trip, trip.matches("(?s).*\n843,\\d+,2\n.*"));
    }

    private static void gravity(Context context, float x, float y, float z) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_GRAVITY);
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build();
        shadowOf(sensors).sendSensorEventToListeners(event, sensor);
        idle(1);
    }
}
