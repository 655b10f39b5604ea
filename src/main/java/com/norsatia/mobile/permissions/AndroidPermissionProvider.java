/*
 * Handles runtime permissions with the EasyPermissions library. A request first swaps background
 * location for fine location where needed and reports an already granted permission straight to
 * the listener. It opens the app's notification settings for NOTIFICATION and otherwise asks the
 * system through EasyPermissions or the platform call. Results come back through the
 * onRequestPermissionsResult methods, which turn EasyPermissions' granted and denied callbacks
 * into PermissionListener calls, or show the app settings dialog when a denial is permanent.
 * isGranted answers with a ContextCompat check or the notification helper.
 */
package com.norsatia.mobile.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.utility.ImsAppUtils;
import com.melriro.mobile.android.processing.FNOLUIHelper;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class AndroidPermissionProvider implements ImsPermissionProvider {

    /**
     * Computed once when the class loads; the mask keeps it in 0..65535, the range that
     * fragment-backed request codes allow. The same code is used for every request made here.
     */
    private final static int requestCode = ImsPermissionManager.class.hashCode() & 0xffff;

    public AndroidPermissionProvider() {
    }

    /**
     * Does nothing, so activity results never reach the listener through this provider.
     */
    @Override
    public void onActivityResult(@NonNull Context context, int requestCode, int resultCode, @Nullable Intent data, @NonNull ImsPermissionManager.PermissionListener listener) {
        // Not Implemented
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull ImsPermissionManager.PermissionListener listener) {
        // EasyPermissions splits the results into granted and denied lists for these callbacks;
        // the manager passes one permission per call, so only the first entry is reported.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                if (perms.size() > 0) {
                    // fromName returns null for names outside its table, so the listener can
                    // receive null.
                    listener.onPermissionGranted(ImsPermission.fromName(perms.get(0)));
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions) {
                // A permanent denial shows the app settings dialog instead, and the listener then
                // gets no denial call.
                if (EasyPermissions.somePermissionPermanentlyDenied(fragment, deniedPermissions)) {
                    new AppSettingsDialog.Builder(fragment).build().show();
                } else {
                    if (deniedPermissions.size() > 0) {
                        listener.onPermissionDenied(ImsPermission.fromName(deniedPermissions.get(0)));
                    }
                }
            }

            // Left empty because EasyPermissions reports the outcome through the two callbacks
            // above.
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            }
        });
    }

    /**
     * Same handling as the fragment form, with the settings dialog built from the activity.
     */
    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull ImsPermissionManager.PermissionListener listener) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                if (perms.size() > 0) {
                    listener.onPermissionGranted(ImsPermission.fromName(perms.get(0)));
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions) {
                if (EasyPermissions.somePermissionPermanentlyDenied(activity, deniedPermissions)) {
                    new AppSettingsDialog.Builder(activity).build().show();
                } else {
                    if (deniedPermissions.size() > 0) {
                        listener.onPermissionDenied(ImsPermission.fromName(deniedPermissions.get(0)));
                    }
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            }
        });
    }

    @Override
    public void requestPermission(@NonNull Activity activity, @NonNull ImsPermission permission, @Nullable String rationale, @Nullable ImsPermissionManager.PermissionListener listener) {
        // Done first so that the granted check and the request both use the resolved permission;
        // this can throw for background location.
        permission = resolvePermission(activity, permission);
        // With a null listener, even a granted permission falls through to a new request.
        if (listener != null && isGranted(activity, permission)) {
            listener.onPermissionGranted(permission);
        } else if (permission.permissionName == ImsPermission.NOTIFICATION.permissionName) {
            // Notifications are not a runtime request; the app's notification settings open instead.
            FNOLUIHelper.openAppNotificationSettings(activity);
        } else if (rationale != null) {
            // EasyPermissions gets the rationale text to show with the request.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(activity, requestCode, permission.permissionName)
                            .setRationale(rationale)
                            .build()
            );
        } else if (permission.permissionName != null && activity.shouldShowRequestPermissionRationale(permission.permissionName)) {
            // There is no rationale text but the system wants one, so the request goes directly
            // through the platform call with the shared request code.
            activity.requestPermissions(new String[]{permission.permissionName}, requestCode);
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(activity, requestCode, permission.permissionName)
                            .build()
            );
        }
    }

    @Override
    public void requestPermission(@NonNull Fragment fragment, @NonNull ImsPermission permission, @Nullable String rationale, @Nullable ImsPermissionManager.PermissionListener listener) {
        // Unlike the activity form, notifications are handled before the granted check, so the
        // listener is never called for them.
        if (permission.permissionName == ImsPermission.NOTIFICATION.permissionName) {
            FNOLUIHelper.openAppNotificationSettings(fragment.getContext());
            return;
        }

        // A detached fragment has no context, so resolving and the granted shortcut are skipped
        // and the request path runs.
        if (fragment.getContext() != null) {
            permission = resolvePermission(fragment.getContext(), permission);
        }
        if (listener != null && fragment.getContext() != null && isGranted(fragment.getContext(), permission)) {
            listener.onPermissionGranted(permission);
        } else if (rationale != null) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(fragment, requestCode, permission.permissionName)
                            .setRationale(rationale)
                            .build()
            );
        } else if (permission.permissionName != null && fragment.shouldShowRequestPermissionRationale(permission.permissionName)) {
            fragment.requestPermissions(new String[]{permission.permissionName}, requestCode);
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(fragment, requestCode, permission.permissionName).build());
        }
    }

    /**
     * Example: BACKGROUND_LOCATION with target SDK 29 (Q) and fine location not yet granted
     * returns LOCATION, so fine location is asked for first. If fine location is already granted,
     * or the target is below 29, the input comes back unchanged; targets above 29 throw.
     */
    private ImsPermission resolvePermission(@NonNull Context context, @NonNull ImsPermission permission) {
        if (permission.matches(ImsPermission.BACKGROUND_LOCATION)) {
            if (ImsAppUtils.getTargetSdk(context) == Build.VERSION_CODES.Q) {
                if (!ImsPermissionManager.getInstance().isGranted(context, ImsPermission.LOCATION))
                    return ImsPermission.LOCATION;
            } else if (ImsAppUtils.getTargetSdk(context) > Build.VERSION_CODES.Q) {
                throw new UnsupportedOperationException("Doesn't support Android 11 background location permission");
            }
        }
        return permission;
    }

    @Override
    @Nullable
    public List<ImsPermission> getSupportedPermissions() {
        // NOTIFICATION and the Bluetooth entries are not listed, so isSupported is false for them,
        // though requestPermission and isGranted still handle NOTIFICATION.
        return Arrays.asList(ImsPermission.LOCATION, ImsPermission.COARSE_LOCATION, ImsPermission.BACKGROUND_LOCATION, ImsPermission.ACTIVITY, ImsPermission.PHONE_STATE);
    }

    @Override
    public boolean isSupported(@NonNull ImsPermission permission) {
        return new ImsPermissions(getSupportedPermissions()).hasPermission(permission);
    }

    /**
     * Null gives false; a permission with no manifest name, such as BLUETOOTH or LOCATION_SERVICE,
     * counts as granted. NOTIFICATION is found by comparing its name by reference.
     */
    @Override
    public boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission) {
        if (permission != null) {
            if (permission.permissionName != null) {
                // Handle special Android notifications permissions.
                if (permission.permissionName == ImsPermission.NOTIFICATION.permissionName)
                    return FNOLUIHelper.areNotificationsEnabled(context);
                else
                    return ContextCompat.checkSelfPermission(context, permission.permissionName) == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        }
        return false;
    }

}
