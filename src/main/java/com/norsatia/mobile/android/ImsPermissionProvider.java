package com.norsatia.mobile.android;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melriro.telematics.screens.ImsPermission;

/**
 * ImsPermissionManager hands each permission to the first registered provider whose isSupported
 * returns true.
 */
public interface ImsPermissionProvider {

    /**
     * The built-in fallback refuses a permission whose name, read as a regular expression, matches
     * this whole string.
     */
    String PERMISSION_PROVIDER = "provider";

    boolean isSupported(@NonNull ImsPermission permission);

    /**
     * A null permission counts as not granted in the shown implementations.
     */
    boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission);

    void requestPermission(@NonNull Activity activity,
                           @NonNull ImsPermission permission,
                           @Nullable String rationale,
                           @Nullable ImsPermissionManager.PermissionListener permissionListener);

    void requestPermission(@NonNull Fragment fragment,
                           @NonNull ImsPermission permission,
                           @Nullable String rationale,
                           @Nullable ImsPermissionManager.PermissionListener permissionListener);

    /**
     * Result callbacks need a listener, unlike requestPermission, where it may be null.
     */
    void onRequestPermissionsResult(@NonNull Activity activity,
                                    int requestCode,
                                    @NonNull String[] permissions,
                                    @NonNull int[] grantResults,
                                    @NonNull ImsPermissionManager.PermissionListener permissionListener);

    void onRequestPermissionsResult(@NonNull Fragment fragment,
                                    int requestCode,
                                    @NonNull String[] permissions,
                                    @NonNull int[] grantResults,
                                    @NonNull ImsPermissionManager.PermissionListener permissionListener);
}
