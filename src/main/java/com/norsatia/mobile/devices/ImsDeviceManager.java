/*
 * Keeps the registry of device providers and their handlers and the saved device set, and passes
 * scan, verify and background-monitor requests on to the handlers. Providers added through
 * addProvider contribute handlers keyed by handler type, and every handler operation walks them in
 * registration order. A scan starts every handler in turn and uses a per-scan atomic count to
 * report completion once all have finished, while verification asks handlers one at a time until
 * one returns a device. Saved devices live in preferences as JSON and are cached in a static field
 * guarded by lock, so loadDevices and saveDevices work on one shared instance.
 */
package com.norsatia.mobile.devices;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.norsatia.mobile.permissions.ImsPermissions;
import com.norsatia.mobile.service.ImsSdkBroadcast;
import com.norsatia.mobile.utility.ImsPreferences;
import com.melriro.telematics.network.api.wedge.WedgesRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Saved devices management.
 */
public class ImsDeviceManager {
    /**
     * Event name carried by every device broadcast sent from reportAnyDeviceEvent.
     */
    public static final String IMS_DEVICE_BROADCAST = "ImsDevice";

    /**
     * Guards cachedDevices together with its preference write, so a read waits until a save has
     * both replaced the cache and written preferences.
     */
    private static final Object lock = new Object();
    private static ImsDeviceManager instance;
    /**
     * Static cache of the saved device set; null means the next read reloads it from preferences.
     */
    private static ImsDevices cachedDevices;

    private final Lazy<WedgesRepository> wedgesRepository = KoinJavaComponent.inject(WedgesRepository.class);
    /**
     * Counts handlers of the current scan whose scan has started but not yet reported done, plus
     * one while handlers are still being started. The scan listener fires when this drops back to
     * zero.
     */
    private volatile AtomicInteger pendingScanCount = new AtomicInteger();
    /**
     * Providers keyed by provider type; adding another provider with the same type replaces the
     * earlier one.
     */
    private final HashMap<String, ImsDeviceProvider> providers = new LinkedHashMap<>();
    /**
     * LinkedHashMap keeps registration order, which sets the order handlers are scanned and tried
     * for verification; re-adding an existing handler type replaces the value but keeps its
     * original position.
     */
    private final HashMap<String, ImsDeviceHandler> handlers = new LinkedHashMap<>();

    private ImsDeviceManager() {
    }

    /**
     * Runs once per handler's done callback and once after all handlers are started. The scan
     * listener is told only when the decrement of that scan's count reaches zero.
     */
    private void onHandlerScanDone(AtomicInteger count, ImsDeviceHandler.ScanListener listener) {
        if (count.decrementAndGet() == 0) {
            listener.onScanFinished();
        }
    }

    private void onVerifyResult(Runnable propertiesListener, ImsDeviceListener listener,
                                Context context, Iterator<ImsDeviceHandler> iterator, ImsDevices devices,
                                long timeout, ImsDevice device) {
        // A non-null device ends the chain: the properties callback runs before the listener hears
        // about the device, and later handlers are not asked.
        if (device != null) {
            Log.Info("ImsDeviceManager", "Verified vehicle " + device.getVehicleId() + " by " + device);
            propertiesListener.run();
            listener.onUpdate(device);
        } else {
            // Null means this handler could not verify, so the next handler in order gets the same
            // device set.
            verifyNextHandler(context, iterator, devices, timeout, listener, propertiesListener);
        }
    }

    @NonNull
    private ImsDevices getCachedDevices(@NonNull Context context, @NonNull String key) {
        ImsDevices devices;
        // Loading and assigning under the lock means concurrent first reads build only one
        // instance.
        synchronized (lock) {
            if (cachedDevices == null) {
                String json = ImsPreferences.getString(context, key);

                // A null string, which is what an empty set is saved as, gives an empty
                // ImsDevices, so callers always receive a non-null set.
                cachedDevices = new ImsDevices(json);
            }
            // Callers share this instance, so changes made to it show up in later loads even
            // before saveDevices writes them.
            devices = cachedDevices;
        }
        return devices;
    }

    private void storeDevices(@NonNull Context context, @NonNull String key, @Nullable ImsDevices devices) {
        Log.d("ImsDeviceManager", "saveDevices " + key + ":" + (devices != null ? devices.toJson() : null));
        synchronized (lock) {
            // Passing null drops the cache so the next read reloads from preferences; an empty set
            // is also written as null because toJson returns null when there are no devices.
            cachedDevices = devices;
            ImsPreferences.putString(context, key, devices != null ? devices.toJson() : null);
        }
    }

    @NonNull
    public static synchronized ImsDeviceManager getInstance() {
        if (instance == null) {
            instance = new ImsDeviceManager();
        }
        return instance;
    }

    private void scanNextHandler(@NonNull Context context, Iterator<ImsDeviceHandler> iterator,
                                 long timeout, @NonNull ImsDeviceListener listener,
                                 @NonNull ImsDeviceHandler.ScanListener scanListener) {
        // Recursion walks the iterator so every handler is started in turn within this call,
        // before control returns to startDeviceScan.
        if (iterator.hasNext()) {
            ImsDeviceHandler handler = iterator.next();
            // Captures the count of the scan now starting; each done callback keeps this instance,
            // so a later scan replacing the field does not disturb it.
            AtomicInteger scanCount = pendingScanCount;

            try {
                // Counted before the start call so the done callback's decrement always has a
                // matching increment, even if the handler reports done during the call.
                scanCount.incrementAndGet();
                handler.startDeviceScan(context, timeout, device -> {
                            if (device != null) {
                                Log.Trace("ImsDeviceManager", handler.getClass().getSimpleName() + " detected: " + device);
                            }
                            // Null devices still reach the listener; only the trace log skips
                            // them.
                            listener.onUpdate(device);
                        },
                        () -> onHandlerScanDone(scanCount, scanListener));
            } catch (Exception e) {
                Log.Error(e, "ImsDeviceManager", "Scan " + handler.getClass().getSimpleName());
                // A handler whose start throws is treated as not scanning: its increment is undone
                // here and the walk moves on to the next handler.
                scanCount.decrementAndGet();
            }
            scanNextHandler(context, iterator, timeout, listener, scanListener);
        }
    }

    private void verifyNextHandler(@NonNull Context context, Iterator<ImsDeviceHandler> iterator, @NonNull ImsDevices devices,
                                   long timeout, @NonNull ImsDeviceListener listener, Runnable propertiesListener) {
        if (iterator.hasNext()) {
            // Each handler answers through its callback and onVerifyResult decides whether to stop
            // or continue, so handlers are tried strictly one after another even if they answer
            // asynchronously.
            iterator.next().verifyDevice(context, devices, timeout, device ->
                    onVerifyResult(propertiesListener, listener, context, iterator, devices, timeout, device));
        } else {
            // Reached when no handler verified a device or there are no handlers; the listener
            // then gets null and the properties callback never runs.
            listener.onUpdate(null);
        }
    }

    @NonNull
    public ImsDeviceManager addProvider(@Nullable ImsDeviceProvider provider) {
        if (provider != null) {
            providers.put(provider.getProviderType(), provider);

            // getHandlers is annotated non-null but is still checked before iterating.
            if (provider.getHandlers() != null) {
                for (ImsDeviceHandler handler : provider.getHandlers()) {
                    handlers.put(handler.getHandlerType(), handler);
                }
            }
        }
        // Returns this so registrations can be chained.
        return this;
    }

    public void clearProviders(@NonNull Context context) {
        // Each handler's scan is stopped and its background monitor is handed null before the maps
        // are emptied, so dropped handlers are left idle.
        for (ImsDeviceHandler handler : handlers.values()) {
            handler.stopDeviceScan(context);
            handler.enableBackgroundMonitor(context, null);
        }
        handlers.clear();
        providers.clear();
    }

    public void enableBackgroundMonitor(@NonNull Context context, boolean enable) {
        Log.Debug("ImsDeviceManager", "Background monitor " + (enable ? "enabled" : "disabled"));
        // The flag is saved first, so isBackgroundMonitorEnabled reflects the new value even if a
        // handler fails below.
        ImsPreferences.putBoolean(context, "com.norsatia.mobile.devices.BackgroundEnabled", enable);

        for (ImsDeviceHandler handler : handlers.values()) {
            try {
                // Each handler gets the current saved device set; an exception from one is logged
                // and the loop carries on with the rest.
                handler.enableBackgroundMonitor(context, loadDevices(context));
            } catch (Exception e) {
                Log.Error("ImsDeviceManager", "Background monitor error:" + e +
                        " handler:" + handler.getClass().getSimpleName());
            }
        }
    }

    @NonNull
    public Set<String> getProviderTypes() {
        // Returns the live key view, so later addProvider or clearProviders calls change what the
        // caller sees.
        return providers.keySet();
    }

    @NonNull
    public List<ImsDeviceProvider> getProviders() {
        // Returns a new list, unlike getProviderTypes.
        return new ArrayList<>(providers.values());
    }

    @NonNull
    public List<ImsPermission> getRequiredPermissions() {
        ImsPermissions permissions = new ImsPermissions();

        for (ImsDeviceHandler handler : handlers.values()) {
            // Every handler's list is merged into one ImsPermissions collection.
            permissions.addPermissions(handler.getRequiredPermissions());
        }
        return permissions.getPermissions();
    }

    public void initialize(@NonNull Application application) {
        for (ImsDeviceHandler handler : handlers.values()) {
            // Handlers are initialised before the saved devices are checked.
            handler.initialize(application);
        }
        ImsDevices savedDevices = ImsDeviceManager.getInstance().loadDevices(application);

        // Permissions are registered only when at least one device is saved.
        if (savedDevices.size() > 0) {
            ImsPermissionManager.getInstance().addRequiredPermissions(
                    ImsDeviceManager.getInstance().getRequiredPermissions());
        }
    }

    public boolean isBackgroundMonitorEnabled(@NonNull Context context) {
        return ImsPreferences.getBoolean(context, "com.norsatia.mobile.devices.BackgroundEnabled", true);
    }

    public boolean isSupported(@NonNull ImsDevice device) {
        // A device with no type is never supported.
        return device.getType() != null && isSupportedType(device.getType());
    }

    public boolean isSupportedType(@NonNull String type) {
        for (ImsDeviceHandler handler : handlers.values()) {
            // True as soon as any registered handler lists the type; with no handlers nothing is
            // supported.
            if (handler.getSupportedDeviceTypes().contains(type)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public ImsDevice loadDevice(@NonNull Context context, @Nullable String address) {
        // A null address returns null without loading the set.
        return address != null ? loadDevices(context).find(address) : null;
    }

    @NonNull
    public ImsDevices loadDevices(@NonNull Context context) {
        return loadDevicesFromPref(context);
    }

    @NonNull
    public ImsDevices loadDevicesFromPref(@NonNull Context context) {
        // The same preference key that saveDevices writes.
        return getCachedDevices(context, "com.norsatia.mobile.devices.ExternalDevices");
    }

    public void reportAnyDeviceEvent(@NonNull Context context, @NonNull ImsDevice device) {
        ImsSdkBroadcast.sendSdkBroadcast(context, new ImsSdkBroadcast.SdkEventData(
                ImsDeviceManager.IMS_DEVICE_BROADCAST, 0, device));
    }

    public void reportSavedDeviceEvent(@NonNull Context context, @NonNull ImsDevice device) {
        // Only devices whose address is in the saved set are broadcast; others are dropped without
        // notice.
        if (loadDevice(context, device.getAddress()) != null) {
            reportAnyDeviceEvent(context, device);
        }
    }

    public void saveDevices(@NonNull Context context, @Nullable ImsDevices devices) {
        storeDevices(context, "com.norsatia.mobile.devices.ExternalDevices", devices);
    }

    public void startDeviceScan(@NonNull Context context, long timeout, @NonNull ImsDeviceListener listener,
                                @NonNull ImsDeviceHandler.ScanListener scanListener) {
        // Every new scan gets its own count. With no providers the scan reports finished at
        // once.
        AtomicInteger scanCount = new AtomicInteger(1);
        pendingScanCount = scanCount;

        // The check is on providers, not handlers: providers that supply no handlers still take
        // this branch, where nothing is started and the final decrement takes the count from 1 to
        // 0 and reports finished.
        if (providers.size() > 0) {
            scanNextHandler(context, handlers.values().iterator(), timeout, listener, scanListener);
            // Releases the starting slot once every handler has been started. With handlers A and
            // B the count goes 1, 2, 3 while starting and back to 2 here; A's done makes it 1 and
            // B's done makes it 0, which calls onScanFinished once.
            onHandlerScanDone(scanCount, scanListener);
        } else {
            scanListener.onScanFinished();
        }
    }

    public void stopDeviceScan(@NonNull Context context) {
        for (ImsDeviceHandler handler : handlers.values()) {
            handler.stopDeviceScan(context);
        }
    }

    public void verifyDevice(@NonNull Context context, @NonNull ImsDevices devices,
                             long timeout, @NonNull ImsDeviceListener listener, Runnable propertiesListener) {
        // Starts the one-at-a-time chain at the first registered handler.
        verifyNextHandler(context, handlers.values().iterator(), devices, timeout, listener, propertiesListener);
    }
}
