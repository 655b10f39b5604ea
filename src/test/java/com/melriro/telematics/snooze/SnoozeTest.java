package com.melriro.telematics.snooze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition;
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices;
import com.melriro.telematics.R;
import com.melriro.telematics.start.HostApplication;
import com.melriro.telematics.tripdetection.TripHostApplication;
import com.melriro.telematics.tripdetection.TripManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TripHostApplication.class,
        shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
        instrumentedPackages = "com.google.android.gms.location")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SnoozeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        HostApplication.backendUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        HostApplication.backendUrl = null;
    }

    @Test
    public void aSnoozeIsScheduledRunsAndEndsWithDetectionBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TripManager trips = TripManager.getInstance(app);
        TripHostApplication.logIn();
        for (int i = 0; i < 100 && !trips.isDetectingTrips(); i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertTrue(trips.isDetectingTrips());

        ActivityController<SnoozeActivity> screen = Robolectric.buildActivity(SnoozeActivity.class).setup();
        // the time picker is open when the screen turns
        ((SetSnoozeFragment) page(screen.get())).startTimeText.performClick();
        ShadowLooper.idleMainLooper();
        SnoozeActivity activity = screen.recreate().get();
        SetSnoozeFragment set = (SetSnoozeFragment) page(activity);
        // one hour, starting in five minutes (the date picker's answer; the time picked in the picker on screen)
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 5);
        set.onDateSet(null, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (timePicker() == null) {
            set.startTimeText.performClick();
            ShadowLooper.idleMainLooper();
        }
        TimePickerDialog picker = timePicker();
        picker.updateTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        set.durationSpinner.setSelection(0);
        shadowOf(activity).clickMenuItem(R.id.save_option);
        ShadowLooper.idleMainLooper();

        SnoozeData snooze = SnoozeData.getInstance(app);
        assertTrue(page(activity) instanceof SnoozeScheduledFragment);
        assertTrue(snooze.isSnoozeScheduled());
        assertEquals(3600, snooze.getDuration());
        assertTrue(trips.isDetectingTrips());

        // the start comes: the wall clock cannot be moved here, so the snooze moves back instead
        snooze.setStartTimestamp(snooze.getStartTimeStamp() - 6 * 60);
        fireAlarm(app);
        assertTrue(page(activity) instanceof SnoozeInProgressFragment);
        assertTrue(snooze.isSnoozeActive());
        assertFalse(trips.isDetectingTrips());

        // the hour is over
        snooze.setStartTimestamp(snooze.getStartTimeStamp() - 3600);
        fireAlarm(app);
        assertFalse(snooze.isSnoozeActive());
        assertFalse(snooze.isSnoozeScheduled());
        for (int i = 0; i < 100 && !trips.isDetectingTrips(); i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertTrue(trips.isDetectingTrips());
    }

    private static Fragment page(SnoozeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static TimePickerDialog timePicker() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof TimePickerDialog) {
                return (TimePickerDialog) dialog;
            }
        }
        return null;
    }

    /** The system fires the snooze alarm at its time. */
    private static void fireAlarm(Context context) throws Exception {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            PendingIntent operation = alarm.operation;
            if (operation != null && shadowOf(operation).getSavedIntent().getComponent() != null
                    && SnoozeAlarmReceiver.class.getName().equals(shadowOf(operation).getSavedIntent().getComponent().getClassName())) {
                alarmManager.cancel(operation);
                operation.send();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no snooze alarm is set");
    }
}
