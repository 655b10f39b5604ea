package com.norsatia.mobile.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melriro.telematics.screens.ImsPermission;

/**
 * Requests one permission from a fragment, with an optional rationale.
 */
public interface ImsPermissionHandler {

    void requestPermission(@NonNull Fragment fragment,
                           @NonNull ImsPermission permission,
                           @Nullable String rationale,
                           @NonNull ImsPermissionManager.PermissionListener permissionListener);
}
