/*
 * Lets an activity declare a set of ImsPermission values, work out which of them are missing, and
 * request those through EasyPermissions under one request code. The skipNextPermissionRequest flag
 * links onRequestPermissionsResult to the following onResume. Results from the system dialog or
 * the settings screen are turned back into ImsPermission lists for the subclass hooks. The set may
 * come from the constructor or from setPermissions and is read anew on each check, so a change
 * applies from the next resume.
 */
package com.melriro.telematics.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melriro.telematics.core.lib.R;
import com.melriro.telematics.screens.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Base activity that requests its configured permissions on every resume, except the resume that
 * directly follows a permission result. Results are reported
 * through the onPermissionsGranted and onPermissionsDenied hooks.
 */
public class ImsPermissionActivity extends BaseAppCompatActivity {
    /**
     * Masked to the low 16 bits, so the code lies between 0 and 65535 whatever the class hash is.
     */
    public static final int TELEMATICS_PERMISSION_REQUEST = (ImsPermissionActivity.class.hashCode() & 0xffff);
    protected @Nullable
    EnumSet<ImsPermission> permissions;
    /**
     * Set when a permission result arrives and cleared by the next onResume, which then skips the
     * request; without it, closing the system dialog would resume the activity and prompt again at
     * once.
     */
    private boolean skipNextPermissionRequest;

    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean hasPermission(ImsPermission permission) {
        return permission.permissionName == null
                || hasPermission(permission.permissionName);
    }

    @NonNull
    private List<ImsPermission> getMissingPermissions() {
        List<ImsPermission> missing = new ArrayList<>();
        // A null or empty set means nothing is missing. EnumSet iterates in declaration order, so
        // the list does too: with CALL and LOCATION both missing, the result is [LOCATION, CALL].
        if (this.permissions != null && this.permissions.size() > 0) {
            for (ImsPermission permission : this.permissions) {
                if (permission.permissionName != null
                        && !hasPermission(permission)) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    /**
     * This runs from onResume, so the prompt repeats on each return until everything is granted,
     * except on the resume that directly follows a permission result. With nothing missing,
     * onPermissionsGranted fires on each of these resumes.
     */
    private void requestMissingPermissions() {
        List<ImsPermission> missing = getMissingPermissions();
        if (missing.size() > 0) {
            PermissionRequest.Builder requestBuilder = buildPermissionRequest(missing);
            // A subclass that returns null from buildPermissionRequest gets the missing
            // permissions reported as denied, and no prompt is shown.
            if (requestBuilder != null) {
                EasyPermissions.requestPermissions(requestBuilder.build());
            } else {
                onPermissionsDenied(missing);
            }
        } else {
            onPermissionsGranted();
        }
    }

    public static void requestLocationPermission(@NonNull Activity activity) {
        // Uses the same request code as the instance requests, with the location rationale naming
        // the app.
        PermissionRequest request = new PermissionRequest.Builder(activity, TELEMATICS_PERMISSION_REQUEST, ImsPermission.LOCATION.permissionName)
                .setRationale(activity.getString(R.string.imspermission_request_location, activity.getString(R.string.app_name)))
                .build();
        EasyPermissions.requestPermissions(request);
    }

    @Nullable
    protected PermissionRequest.Builder buildPermissionRequest(@NonNull List<ImsPermission> missingPermissions) {
        String rationale = null;
        // A rationale is supplied only when fine location is among the missing permissions;
        // otherwise null is passed.
        if (missingPermissions.contains(ImsPermission.LOCATION)) {
            rationale = getString(R.string.imspermission_request_location, getString(R.string.app_name));
        }

        return new PermissionRequest.Builder(this, TELEMATICS_PERMISSION_REQUEST, ImsPermission.toPermissionNames(missingPermissions))
                .setRationale(rationale);
    }

    public boolean checkSelfPermission(@NonNull ImsPermission permission) {
        return hasPermission(permission);
    }

    protected boolean hasAllPermissions() {
        List<ImsPermission> missingPermissions = getMissingPermissions();
        return missingPermissions.size() == 0;
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16061: returning from the app settings screen
        if (requestCode == 16061) {
            // Only denial is reported here; onResume runs afterwards, so unless the skip flag is
            // set the request flow runs again and may prompt anew or fire onPermissionsGranted.
            List<ImsPermission> missing = getMissingPermissions();
            if (missing.size() > 0) {
                onPermissionsDenied(missing);
            }
        }
    }

    protected void onPermissionsDenied(List<ImsPermission> denied) {
    }

    protected void onPermissionsGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        skipNextPermissionRequest = true;

        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {

                    @Override
                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                        // NOP
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        // EasyPermissions can report a partial grant; the hook fires only once
                        // every configured permission is held, counting ones granted earlier.
                        if (hasAllPermissions()) {
                            ImsPermissionActivity.this.onPermissionsGranted();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        // The subclass hook is told even when a permission is permanently denied.
                        // Permission names that map to no constant drop out of the reported list.
                        ImsPermissionActivity.this.onPermissionsDenied(ImsPermission.fromNames(perms));
                    }
                });
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        if (skipNextPermissionRequest) {
            skipNextPermissionRequest = false;
        } else {
            requestMissingPermissions();
        }
    }


    /**
     * Takes effect at the next check, normally the next resume.
     */
    public void setPermissions(@Nullable EnumSet<ImsPermission> permissions) {
        this.permissions = permissions;
    }

    public ImsPermissionActivity() {

    }

    public ImsPermissionActivity(@Nullable EnumSet<ImsPermission> permissions) {
        this.permissions = permissions;
    }
}
