package com.melriro.globaltrackingalgorithm.host;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeTracker;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Host stand-in for the Google Play services app (this machine has none): the location and
 * activity-recognition clients that the app gets from LocationServices and ActivityRecognition
 * (through {@link ShadowLocationServices} and {@link ShadowActivityRecognition}) keep what the app
 * registers, the settings client checks the phone's location setting, and the steps below deliver
 * fixes, activity results and activity transitions to those registrations the way Play services
 * does (callbacks on their looper or executor, results as extras of the registered PendingIntents).
 * Also the two parts of the device that Robolectric leaves to the host: a clock that follows the
 * emulated time, and binding of the app's own services.
 *
 * Use with {@code @Config(shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class},
 * instrumentedPackages = "com.google.android.gms.location")}.
 */
public final class PlayServicesHost {

    private static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";
    private static final String EXTRA_TRANSITION_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";

    private static final Map<Object, Handler> locationCallbacks = new LinkedHashMap<>();
    private static final List<PendingIntent> activityUpdates = new ArrayList<>();
    private static final List<PendingIntent> transitionUpdates = new ArrayList<>();
    private static Location lastLocation;
    private static Context context;

    private PlayServicesHost() {
    }

    /** Forgets every registration; call when a new application starts. */
    public static synchronized void reset(Context appContext) {
        context = appContext.getApplicationContext();
        locationCallbacks.clear();
        activityUpdates.clear();
        transitionUpdates.clear();
        lastLocation = null;
    }

    /**
     * Lets the trip detection clock (TimeKeeper) follow the emulated device clock: wall time now,
     * advancing with SystemClock as the host lets time pass.
     */
    public static void followDeviceClock() {
        final long wallAtBoot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        TimeKeeper.setTimeTracker(new TimeTracker() {
            @Override
            public long elapsedRealtime() {
                return SystemClock.elapsedRealtime();
            }

            @Override
            public long currentTimeMillis() {
                return wallAtBoot + SystemClock.elapsedRealtime();
            }
        });
    }

    /**
     * Binds the app's own bound service the way the system does: the service is created and its
     * binder handed to every bindService for it (other services keep theirs).
     */
    public static <T extends Service> T bindOwnService(Context appContext, Class<T> serviceClass) {
        ServiceController<T> controller = Robolectric.buildService(serviceClass).create();
        ComponentName name = new ComponentName(appContext, serviceClass);
        Intent intent = new Intent(appContext, serviceClass);
        IBinder binder = controller.get().onBind(intent);
        Shadows.shadowOf((android.app.Application) appContext.getApplicationContext())
                .setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
        return controller.get();
    }

    /** A fix from the fused provider: position, speed in m/s, stamped with the host clock. */
    public static void location(double latitude, double longitude, float speedMetersPerSecond) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speedMetersPerSecond);
        location.setAccuracy(5f);
        location.setTime(TimeKeeper.getTimeTracker().currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        deliver(location);
    }

    /** Sends a fix to every registered callback and listener. */
    public static void deliver(final Location location) {
        Map<Object, Handler> targets;
        synchronized (PlayServicesHost.class) {
            lastLocation = location;
            targets = new LinkedHashMap<>(locationCallbacks);
        }
        for (final Map.Entry<Object, Handler> target : targets.entrySet()) {
            target.getValue().post(() -> {
                if (target.getKey() instanceof LocationCallback) {
                    ((LocationCallback) target.getKey()).onLocationResult(
                            LocationResult.create(Collections.singletonList(location)));
                } else {
                    ((LocationListener) target.getKey()).onLocationChanged(location);
                }
            });
        }
    }

    /** An activity-recognition result with one most probable activity (DetectedActivity type). */
    public static void activity(int activityType, int confidence) {
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                new DetectedActivity(activityType, confidence),
                TimeKeeper.getTimeTracker().currentTimeMillis(), SystemClock.elapsedRealtime());
        for (PendingIntent pendingIntent : snapshot(activityUpdates)) {
            Intent fillIn = new Intent();
            SafeParcelableSerializer.serializeToIntentExtra(result, fillIn, EXTRA_ACTIVITY_RESULT);
            send(pendingIntent, fillIn);
        }
    }

    /** An activity transition (DetectedActivity type, ActivityTransition ENTER or EXIT), now. */
    public static void transition(int activityType, int transitionType) {
        ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(
                new ActivityTransitionEvent(activityType, transitionType, SystemClock.elapsedRealtimeNanos())));
        for (PendingIntent pendingIntent : snapshot(transitionUpdates)) {
            Intent fillIn = new Intent();
            SafeParcelableSerializer.serializeToIntentExtra(result, fillIn, EXTRA_TRANSITION_RESULT);
            send(pendingIntent, fillIn);
        }
    }

    /** Number of live location registrations (callbacks and listeners). */
    public static synchronized int locationRequests() {
        return locationCallbacks.size();
    }

    /** Number of live activity-recognition and activity-transition registrations. */
    public static synchronized int activityRequests() {
        return activityUpdates.size() + transitionUpdates.size();
    }

    private static synchronized List<PendingIntent> snapshot(List<PendingIntent> list) {
        return new ArrayList<>(list);
    }

    private static void send(PendingIntent pendingIntent, Intent fillIn) {
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            synchronized (PlayServicesHost.class) {
                activityUpdates.remove(pendingIntent);
                transitionUpdates.remove(pendingIntent);
            }
        }
    }

    // ----- the clients handed to the app -----

    static FusedLocationProviderClient fusedLocationClient() {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "requestLocationUpdates":
                            if (args.length == 3) {
                                Handler handler = args[2] instanceof Looper
                                        ? new Handler((Looper) args[2])
                                        : handlerFor((Executor) args[1]);
                                Object target = args[2] instanceof Looper ? args[1] : args[2];
                                synchronized (PlayServicesHost.class) {
                                    locationCallbacks.put(target, handler);
                                }
                                return Tasks.forResult(null);
                            }
                            break;
                        case "removeLocationUpdates":
                            synchronized (PlayServicesHost.class) {
                                locationCallbacks.remove(args[0]);
                            }
                            return Tasks.forResult(null);
                        case "getLastLocation":
                            synchronized (PlayServicesHost.class) {
                                return Tasks.forResult(lastLocation);
                            }
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "PlayServicesHost.FusedLocationProviderClient";
                    }
                    return unsupported(method.getName());
                });
    }

    /**
     * The location settings check: satisfied while the phone's location is on (its GPS provider, which
     * the app's high-accuracy request needs), else the resolvable failure Play services gives, whose
     * resolution opens the system's location settings.
     */
    static SettingsClient settingsClient(Context caller) {
        return (SettingsClient) Proxy.newProxyInstance(
                SettingsClient.class.getClassLoader(),
                new Class<?>[]{SettingsClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "checkLocationSettings":
                            LocationManager locations = (LocationManager) caller.getSystemService(Context.LOCATION_SERVICE);
                            if (locations.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                                        new LocationSettingsStates(true, locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER),
                                                false, true, true, false))));
                            }
                            PendingIntent resolution = PendingIntent.getActivity(caller, 0,
                                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                            return Tasks.forException(new ResolvableApiException(
                                    new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED", resolution)));
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "PlayServicesHost.SettingsClient";
                    }
                    return unsupported(method.getName());
                });
    }

    static ActivityRecognitionClient activityRecognitionClient() {
        return (ActivityRecognitionClient) Proxy.newProxyInstance(
                ActivityRecognitionClient.class.getClassLoader(),
                new Class<?>[]{ActivityRecognitionClient.class},
                (proxy, method, args) -> {
                    synchronized (PlayServicesHost.class) {
                        switch (method.getName()) {
                            case "requestActivityUpdates":
                                activityUpdates.remove((PendingIntent) args[1]);
                                activityUpdates.add((PendingIntent) args[1]);
                                return Tasks.forResult(null);
                            case "removeActivityUpdates":
                                activityUpdates.remove((PendingIntent) args[0]);
                                return Tasks.forResult(null);
                            case "requestActivityTransitionUpdates":
                                transitionUpdates.remove((PendingIntent) args[1]);
                                transitionUpdates.add((PendingIntent) args[1]);
                                return Tasks.forResult(null);
                            case "removeActivityTransitionUpdates":
                                transitionUpdates.remove((PendingIntent) args[0]);
                                return Tasks.forResult(null);
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "PlayServicesHost.ActivityRecognitionClient";
                        }
                    }
                    return unsupported(method.getName());
                });
    }

    private static Handler handlerFor(Executor executor) {
        // Runs the callback through the app's executor, posted from the main looper.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                if (msg.getCallback() != null) {
                    executor.execute(msg.getCallback());
                }
            }
        };
    }

    private static Task<Object> unsupported(String name) {
        return Tasks.forException(new UnsupportedOperationException(name + " is not provided by this host"));
    }
}
