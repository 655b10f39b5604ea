/*
 * Contract for asking a fragment to request one permission, with optional rationale text, and
 * reporting the outcome to a required listener.
 */
package com.norsatia.mobile.permissions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface ImsPermissionHandler {
    void requestPermission(@NonNull Fragment fragment, @NonNull ImsPermission permission, @Nullable String rationale, @NonNull ImsPermissionManager.PermissionListener listener);
}
