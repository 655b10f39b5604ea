package com.norsatia.mobile;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.devices.ImsDeviceProvider;
import com.norsatia.mobile.location.ImsLocationProvider;
import com.norsatia.mobile.log.ImsLogProvider;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionProvider;
import com.norsatia.mobile.service.ImsSdkBroadcastReceiver;

import java.util.List;

/**
 * Configuration surface of the SDK. Every method except initialize returns the core so calls can
 * be chained.
 */
public interface ImsSdkCore {

    @NonNull
    ImsSdkCore addDeviceProvider(@NonNull ImsDeviceProvider provider);

    @NonNull
    ImsSdkCore addLocationProvider(@NonNull ImsLocationProvider provider);

    @NonNull
    ImsSdkCore addPermissionProvider(@NonNull ImsPermissionProvider provider);

    @NonNull
    ImsSdkCore addRequiredPermissions(@NonNull List<ImsPermission> permissions);

    /**
     * Requires the Application itself, not any Context.
     */
    void initialize(@NonNull Application application);

    @NonNull
    ImsSdkCore registerSdkReceiver(@NonNull Context context, @NonNull ImsSdkBroadcastReceiver broadcastReceiver);

    @NonNull
    ImsSdkCore setLogProvider(@NonNull ImsLogProvider provider);
}
