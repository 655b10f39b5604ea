/*
 * Maps Android permission strings to the fixed set of permissions the app works with, and converts
 * between lists of names and lists of constants. Matching goes through ImsText.matchNoCase, and a
 * constant may carry no name at all, as DIAL does.
 */
package com.melriro.telematics.screens;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;

import java.util.ArrayList;
import java.util.List;

public enum ImsPermission {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    BACKGROUND_LOCATION(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    ROUGH_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    DIAL(null),
    CALL(Manifest.permission.CALL_PHONE),
    ACTIVITY(Manifest.permission.ACTIVITY_RECOGNITION),
    EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    BLUETOOTH("provider");


    /**
     * Null for a constant with no runtime permission behind it; ImsPermissionActivity counts such
     * a constant as always granted.
     */
    public final @Nullable
    String permissionName;

    @NonNull
    public static List<ImsPermission> fromNames(@Nullable List<String> permissionNames) {
        return fromNames(permissionNames != null ? permissionNames.toArray(new String[0]) : null);
    }

    @NonNull
    public static List<ImsPermission> fromNames(@Nullable String[] permissionNames) {
        // Results follow input order, with one entry for each matching constant, so a repeated
        // name is added twice; e.g. ["android.permission.CALL_PHONE",
        // "android.permission.ACCESS_FINE_LOCATION"] gives [CALL, LOCATION].
        List<ImsPermission> permissions = new ArrayList<>();
        if (permissionNames != null && permissionNames.length > 0) {
            for (String permissionName : permissionNames) {
                for (ImsPermission permission : values()) {
                    if (ImsText.matchNoCase(permissionName, permission.permissionName)) {
                        permissions.add(permission);
                    }
                }
            }
        }
        return permissions;
    }

    ImsPermission(@Nullable String permissionName) {
        this.permissionName = permissionName;
    }

    @Nullable
    public static ImsPermission fromName(@Nullable String permissionName) {
        // Returns the first matching constant in declaration order, or null when none matches.
        for (ImsPermission permission : values()) {
            if (ImsText.matchNoCase(permission.permissionName, permissionName)) {
                return permission;
            }
        }
        return null;
    }

    @NonNull
    public static String[] toPermissionNames(@Nullable List<ImsPermission> permissions) {
        if (permissions != null && permissions.size() != 0) {
            int size = permissions.size();
            String[] permissionNames = new String[size];
            for (int i = 0; i < size; i++) {
                // A constant without a name, such as DIAL, leaves null in its slot.
                permissionNames[i] = permissions.get(i).permissionName;
            }
            return permissionNames;
        }
        // Null and empty input both give an empty array rather than null.
        return new String[0];
    }
}
