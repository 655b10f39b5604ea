package com.melriro.telematics.tripdetection;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.melriro.globaltrackingalgorithm.host.PlayServicesHost;
import com.melriro.globaltrackingalgorithm.persistance.TripRecorderService;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.TGTData;
import com.melriro.telematics.snooze.SnoozeData;
import com.melriro.telematics.start.HostApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The phone around the app for the trip detection tests (test code): a new process whose user has
 * logged in before (the ticket and user the log-in leaves), the device settings set by {@link #device},
 * Play services from {@link PlayServicesHost}, and the trip recorder service bound as the system would.
 */
public class TripHostApplication extends HostApplication {

    public static final String USER = "driver@example.com";
    public static final String USER_ID = "1001";

    /** Device settings applied before the app starts; all granted and charged unless a test says otherwise. */
    public static volatile Consumer<Application> device = TripHostApplication::ready;
    /** Ticket URL of the log-in, from the stand-in server. */
    public static volatile String tgtUrl;
    /** The trip recorder service as the system created it for this process. */
    public static volatile TripRecorderService recorderService;

    @Override
    public void onCreate() {
        newProcess();
        PlayServicesHost.reset(this);
        PlayServicesHost.followDeviceClock();
        if (tgtUrl != null) {
            GrantingTicketManager.saveTGTData(this, new TGTData(tgtUrl));
            GrantingTicketManager.saveUserName(this, USER);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("userId", USER_ID).commit();
        }
        device.accept(this);
        super.onCreate();
        recorderService = PlayServicesHost.bindOwnService(this, TripRecorderService.class);
    }

    /** Permissions granted, location on, background operation allowed, battery at 80 %. */
    public static void ready(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        battery(app, 80, false);
    }

    public static void battery(Context context, int percent, boolean charging) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Logs in at the stand-in server and keeps the ticket URL for the next app start. */
    public static void logIn(String baseUrl) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/cas/rest/v1/rbtickets").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(USER, "UTF-8") + "&password=" + URLEncoder.encode("Drive2024!", "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        String location = c.getHeaderField("Location");
        tgtUrl = location != null ? location : baseUrl + "/cas/rest/v1/rbtickets/" + body.toString(StandardCharsets.UTF_8).trim();
    }

    /** Robolectric keeps static state between the tests of one sandbox; a device process starts without it. */
    private static void newProcess() {
        try {
            for (Class<?> type : new Class<?>[]{TripManager.class, SnoozeData.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
