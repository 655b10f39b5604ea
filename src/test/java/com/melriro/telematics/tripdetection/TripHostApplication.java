package com.melriro.telematics.tripdetection;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.PowerManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melriro.globaltrackingalgorithm.host.PlayServicesHost;
import com.melriro.globaltrackingalgorithm.persistance.TripRecorderService;
import com.melriro.telematics.authentication.Credentials;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.devices.PrimaryDeviceWork;
import com.melriro.telematics.snooze.SnoozeData;
import com.melriro.telematics.utils.NetworkException;
import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDevices;
import com.melriro.telematics.start.HostApplication;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowLooper;

/**
 * The phone around the app for the trip detection tests (test code): a new process with the device
 * settings of {@link #device}, Play services from {@link PlayServicesHost}, the trip recorder service
 * bound as the system would, and the seed user logged in through the app's own log-in.
 */
public class TripHostApplication extends HostApplication {

    public static final String USER = "driver@example.com";
    public static final String USER_ID = "1001";
    public static final String VEHICLE_ID = "3001";

    /** Device settings applied before the app starts; all granted and charged unless a test says otherwise. */
    public static volatile Consumer<Application> device = TripHostApplication::ready;
    /** The trip recorder service as the system created it for this process. */
    public static volatile TripRecorderService recorderService;

    @Override
    public void onCreate() {
        newProcess();
        PlayServicesHost.reset(this);
        PlayServicesHost.followDeviceClock();
        device.accept(this);
        super.onCreate();
        recorderService = PlayServicesHost.bindOwnService(this, TripRecorderService.class);
    }

    /** Permissions granted, location on, background operation allowed, battery at 80 %. */
    public static void ready(Application app) {
        granted(app);
        battery(app, 80, false);
    }

    /** The user has granted every permission the app asks for, with location on and background operation allowed. */
    public static void granted(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    public static void battery(Context context, int percent, boolean charging) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** The user logs in on the log-in screen: the app's log-in task, run to its end. */
    public static void logIn() throws Exception {
        // The user logs in on a started app: the log-out that a first start with new settings runs
        // (a later start in this JVM has none) is over by then.
        awaitStartLogout(org.robolectric.RuntimeEnvironment.getApplication());
        AtomicReference<NetworkException.ErrorCode> result = new AtomicReference<>();
        new LoginWithTicketTask((task, errorCode) -> result.set(errorCode))
                .setCredentials(new Credentials(USER, "Drive2024!"))
                .execute();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (result.get() != NetworkException.ErrorCode.NA) {
            throw new AssertionError("log-in failed: " + result.get());
        }
    }

    /**
     * The car's hands-free unit, associated with the seed user's vehicle in the Bluetooth set-up,
     * connects to the phone.
     */
    public static void carConnects(Context context) {
        String address = "00:11:22:33:44:55";
        ImsDevices devices = ImsDeviceManager.getInstance().loadDevices(context);
        devices.add(new ImsDevice("Car Audio", address, null, null, VEHICLE_ID, false));
        ImsDeviceManager.getInstance().saveDevices(context, devices);
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
    }

    /** Waits, with the clocks running, until the log-in's primary-device check has finished. */
    public static void primaryDeviceChecked(Context context) throws Exception {
        for (int i = 0; i < 200; i++) {
            List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(PrimaryDeviceWork.WORK_ID).get();
            if (!work.isEmpty() && work.get(0).getState().isFinished()) {
                return;
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        throw new AssertionError("the primary-device check did not finish");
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
