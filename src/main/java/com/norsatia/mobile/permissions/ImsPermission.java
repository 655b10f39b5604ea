/*
 * Pairs a type key from ImsPermissionKey with an Android manifest permission name, which is null
 * for entries that are not runtime permissions. The public constants are the known permissions.
 * fromName and fromType search a fixed array of them, and matches compares two permissions by type
 * alone.
 */
package com.norsatia.mobile.permissions;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.utility.ImsText;

public class ImsPermission {
    @NonNull
    public final String type;
    @Nullable
    public final String permissionName;

    /**
     * "Notifications" is not a manifest permission; AndroidPermissionProvider spots this entry by
     * comparing the name by reference and uses the notification helpers instead.
     */
    public static final ImsPermission NOTIFICATION = new ImsPermission(ImsPermissionKey.NOTIFICATION, "Notifications");
    public static final ImsPermission LOCATION = new ImsPermission(ImsPermissionKey.LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    public static final ImsPermission COARSE_LOCATION = new ImsPermission(ImsPermissionKey.COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    public static final ImsPermission BACKGROUND_LOCATION = new ImsPermission(ImsPermissionKey.BACKGROUND_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    public static final ImsPermission ACTIVITY = new ImsPermission(ImsPermissionKey.ACTIVITY, Manifest.permission.ACTIVITY_RECOGNITION);
    public static final ImsPermission PHONE_STATE = new ImsPermission(ImsPermissionKey.PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    public static final ImsPermission BLUETOOTH = new ImsPermission(ImsPermissionKey.BLUETOOTH, null);
    public static final ImsPermission BLUETOOTH_SCAN = new ImsPermission(ImsPermissionKey.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_SCAN);
    public static final ImsPermission BLUETOOTH_CONNECT = new ImsPermission(ImsPermissionKey.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_CONNECT);
    public static final ImsPermission LOCATION_SERVICE = new ImsPermission(ImsPermissionKey.LOCATION_SERVICE, null);
    public static final ImsPermission BACKGROUND_SERVICE = new ImsPermission(ImsPermissionKey.BACKGROUND_SERVICE, null);

    /**
     * Lookup table for fromName and fromType; BLUETOOTH_SCAN and BLUETOOTH_CONNECT are absent, so
     * both lookups return null for them.
     */
    private static final ImsPermission[] ALL_PERMISSIONS = {LOCATION, COARSE_LOCATION, BACKGROUND_LOCATION,
            ACTIVITY, PHONE_STATE, BLUETOOTH, LOCATION_SERVICE, BACKGROUND_SERVICE, NOTIFICATION};

    /**
     * Lets subclasses build an instance with the fine-location type and name.
     */
    protected ImsPermission() {
        this(ImsPermissionKey.LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private ImsPermission(@NonNull String type, @Nullable String permissionName) {
        this.type = type;
        this.permissionName = permissionName;
    }

    @Nullable
    public static ImsPermission fromName(@Nullable String name) {
        for (ImsPermission permission : ALL_PERMISSIONS) {
            // The first entry in array order that matches wins; no match gives null.
            if (ImsText.matchNoCase(permission.permissionName, name))
                return permission;
        }
        return null;
    }

    @Nullable
    public static ImsPermission fromType(@Nullable String type) {
        for (ImsPermission permission : ALL_PERMISSIONS) {
            if (ImsText.matchNoCase(permission.type, type))
                return permission;
        }
        return null;
    }

    /**
     * Only types are compared, so an instance from the protected constructor matches LOCATION.
     */
    public boolean matches(@Nullable ImsPermission permission) {
        return permission != null && ImsText.match(type, permission.type);
    }
}
