package com.norsatia.mobile.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Interface for a class that provides permission request functionality.
 */
public interface ImsPermissionProvider {
    /**
     * Gets a list of permissions supported by the provider.
     * @return Returns a list of permissions supported by the provider or null if unsupported.
     */
    @Nullable
    List<ImsPermission> getSupportedPermissions();

    /**
     * Checks if a permission is granted.
     * @param context The current context.
     * @param permission The permission to query.
     * @return Returns true of the specified permission is granted, false otherwise.
     */
    boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission);

    /**
     * Checks if a permission is supported by the provider.
     * @param permission The permission to query.
     * @return Returns true if the permission is supported by the provider, false otherwise.
     */
    boolean isSupported(@NonNull ImsPermission permission);

    /**
     * App activity onActivityResult callback implementation.
     * @param context The current context.
     * @param requestCode The request code passed to startActivityForResult().
     * @param resultCode The result code specified by app/OS..
     * @param data An optional result data Intent.
     * @param listener The permission request listener.
     */
    void onActivityResult(@NonNull Context context,
                          int        requestCode,
                          int        resultCode,
                          @Nullable  Intent            data,
                          @NonNull   ImsPermissionManager.PermissionListener listener);

    /**
     * App activity onRequestPermissionsResult callback implementation.
     * @param activity The app activity that initiated the request.
     * @param requestCode The code passed to requestPermissions().
     * @param permissions A list of permissions that were requested.
     * @param grantResults The resulting status for each permission.
     * @param listener The permission request listener.
     */
    void onRequestPermissionsResult(@NonNull Activity activity,
                                    int       requestCode,
                                    @NonNull  String[] permissions,
                                    @NonNull  int[]    grantResults,
                                    @NonNull  ImsPermissionManager.PermissionListener listener);

    /**
     * App fragment onRequestPermissionsResult callback implementation.
     * @param fragment The app fragment that initiated the request.
     * @param requestCode The code passed to requestPermissions().
     * @param permissions A list of permissions that were requested.
     * @param grantResults The resulting status for each permission.
     * @param listener The permission request listener.
     */
    void onRequestPermissionsResult(@NonNull Fragment fragment,
                                    int       requestCode,
                                    @NonNull  String[] permissions,
                                    @NonNull  int[]    grantResults,
                                    @NonNull  ImsPermissionManager.PermissionListener listener);

    /**
     * Requests use of the permission specified.
     * @param activity The calling activity.
     * @param permission The required permission.
     * @param rationale A custom rationale to display to the user, if not provided the calling
     *                  application resource is used when available.
     * @param listener An optional permission request result listener.
     */
    void requestPermission(@NonNull Activity activity,
                           @NonNull ImsPermission permission,
                           @Nullable String rationale,
                           @Nullable ImsPermissionManager.PermissionListener listener);

    /**
     * Requests use of the permission specified.
     * @param fragment The calling fragment.
     * @param permission The required permission.
     * @param rationale A custom rationale to display to the user, if not provided the calling
     *                  application resource is used when available.
     * @param listener An optional permission request result listener.
     */
    void requestPermission(@NonNull Fragment fragment,
                           @NonNull ImsPermission permission,
                           @Nullable String rationale,
                           @Nullable ImsPermissionManager.PermissionListener listener);
}
