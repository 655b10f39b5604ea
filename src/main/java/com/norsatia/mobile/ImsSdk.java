package com.norsatia.mobile;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDeviceProvider;
import com.norsatia.mobile.location.ImsLocationManager;
import com.norsatia.mobile.location.ImsLocationProvider;
import com.norsatia.mobile.log.ImsLog;
import com.norsatia.mobile.log.ImsLogProvider;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.norsatia.mobile.permissions.ImsPermissionProvider;
import com.norsatia.mobile.service.ImsSdkBroadcastReceiver;
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment;

import java.util.List;

/**
 * Entry point of the SDK. Each setter forwards to a process-wide singleton, so settings made
 * through any reference apply everywhere. Setters return this so calls can be chained.
 */
public class ImsSdk implements ImsSdkCore {

    private static ImsSdk instance;

    private ImsSdk() {
    }

    @NonNull
    public static ImsSdk getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new ImsSdk();
        }
        return instance;
    }

    @Override
    @NonNull
    public ImsSdkCore addDeviceProvider(@NonNull ImsDeviceProvider provider) {
        ImsDeviceManager.getInstance().addProvider(provider);
        return this;
    }

    @Override
    @NonNull
    public ImsSdkCore addLocationProvider(@NonNull ImsLocationProvider provider) {
        ImsLocationManager.getInstance().addLocationProvider(provider);
        return this;
    }

    @Override
    @NonNull
    public ImsSdkCore addPermissionProvider(@NonNull ImsPermissionProvider provider) {
        ImsPermissionManager.getInstance().addProvider(provider);
        return this;
    }

    @Override
    @NonNull
    public ImsSdkCore addRequiredPermissions(@NonNull List<ImsPermission> permissions) {
        ImsPermissionManager.getInstance().addRequiredPermissions(permissions);
        return this;
    }

    @Override
    public void initialize(@NonNull Application application) {
        // Starts location, then devices, then data enrichment, each with the same Application.
        ImsLocationManager.getInstance().initialize(application);
        ImsDeviceManager.getInstance().initialize(application);
        DataEnrichment.initialize(application);
    }

    @Override
    @NonNull
    public ImsSdkCore registerSdkReceiver(@NonNull Context context, @NonNull ImsSdkBroadcastReceiver receiver) {
        return this;
    }

    @Override
    @NonNull
    public ImsSdkCore setLogProvider(@NonNull ImsLogProvider provider) {
        // Sets the log provider globally on ImsLog; nothing is kept in this object.
        ImsLog.setLogProvider(provider);
        return this;
    }
}
