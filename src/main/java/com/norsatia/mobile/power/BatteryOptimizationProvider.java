/*
 * Exposes one permission, BACKGROUND_SERVICE, and treats it as granted when PowerManager reports
 * that this package is exempt from battery optimization. A request builds a settings intent and
 * starts it for a result under a fixed request code. The direct exemption prompt is preferred,
 * with the app details screen as a fallback. The outcome reaches onActivityResult, which matches
 * that code and re-checks the exemption before calling the listener. The two
 * onRequestPermissionsResult callbacks take no part in the flow.
 */
package com.norsatia.mobile.power;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.norsatia.mobile.permissions.ImsPermissionProvider;
import com.norsatia.mobile.permissions.ImsPermissions;

import java.util.Collections;
import java.util.List;

public class BatteryOptimizationProvider implements ImsPermissionProvider {
    /**
     * Class.hashCode is the identity hash, so the code stays fixed within a process. The 0xFFFF
     * mask keeps it in the low 16 bits, the range that fragment-routed startActivityForResult
     * accepts.
     */
    private static final int requestCode = BatteryOptimizationProvider.class.hashCode() & 0xFFFF;

    @SuppressLint("BatteryLife")
    @Nullable
    private Intent buildSettingsIntent(@NonNull Context context) {
        // One Intent object is reused for both attempts, with its action and data overwritten for
        // the fallback. A null return means neither screen resolved, so callers start nothing and
        // the listener is never called.
        Intent intent = new Intent();
        List<ResolveInfo> infos;

        // Try launching battery optimization settings intent.
        //
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));

        // With flags 0, an empty list means no installed activity handles this action and package
        // URI, which triggers the fallback.
        infos = context.getPackageManager().queryIntentActivities(intent, 0);

        if (infos.size() <= 0) {
            // No intent to handle battery optimization settings. Try application settings intent.
            //
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));

            infos = context.getPackageManager().queryIntentActivities(intent, 0);

            if (infos.size() <= 0) {
                // Failed fallback, don't launch intent.
                //
                intent = null;
            }
        }

        return intent;
    }

    private static boolean isBatteryOptimizationIgnored(@NonNull Context context) {
        boolean status;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            status = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        else {
            // Default to true if the power manager is unavailable.
            //
            status = true;
        }

        return status;
    }

    @Nullable
    @Override
    public List<ImsPermission> getSupportedPermissions() {
        // Callers must not modify the returned list, because singletonList is immutable.
        return Collections.singletonList(ImsPermission.BACKGROUND_SERVICE);
    }

    @Override
    public boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission) {
        // The && chain short-circuits, so a null or unsupported permission yields false without
        // querying PowerManager.
        return permission != null && isSupported(permission) && isBatteryOptimizationIgnored(context);
    }

    @Override
    public boolean isSupported(@NonNull ImsPermission permission) {
        // The supported list is wrapped in a new ImsPermissions on every call so that the lookup
        // uses matches() rather than equals().
        return new ImsPermissions(getSupportedPermissions()).hasPermission(permission);
    }

    @Override
    public void onActivityResult(@NonNull Context            context,
                                 int                         requestCode,
                                 int                         resultCode,
                                 @Nullable Intent            data,
                                 @NonNull ImsPermissionManager.PermissionListener listener) {
        if (requestCode != BatteryOptimizationProvider.requestCode) {
            // Ignore result outside of the scheduled permissions request scope.
            //
            return;
        }

        // resultCode and data are ignored, and the outcome is read back from PowerManager. A user
        // who backs out without changing anything therefore gets onPermissionDenied, unless the
        // exemption already held.
        if (isGranted(context, ImsPermission.BACKGROUND_SERVICE)) {
            listener.onPermissionGranted(ImsPermission.BACKGROUND_SERVICE);
        }
        else {
            listener.onPermissionDenied(ImsPermission.BACKGROUND_SERVICE);
        }
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity,
                                           int       requestCode,
                                           @NonNull  String[] permissions,
                                           @NonNull  int[]    grantResults,
                                           @NonNull  ImsPermissionManager.PermissionListener listener) {
        // Not used; battery optimization requests complete through onActivityResult.
        //
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Fragment fragment,
                                           int       requestCode,
                                           @NonNull  String[] permissions,
                                           @NonNull  int[]    grantResults,
                                           @NonNull  ImsPermissionManager.PermissionListener listener) {
        // Not used; battery optimization requests complete through onActivityResult.
        //
    }

    @Override
    public void requestPermission(@NonNull Activity activity,
                                  @NonNull ImsPermission permission,
                                  @Nullable String rationale,
                                  @Nullable ImsPermissionManager.PermissionListener listener) {
        // The permission, rationale and listener are not used here; the activity serves only as
        // the Context and the launcher.
        Intent intent = buildSettingsIntent(activity);

        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void requestPermission(@NonNull Fragment fragment,
                                  @NonNull ImsPermission permission,
                                  @Nullable String rationale,
                                  @Nullable ImsPermissionManager.PermissionListener listener) {
        // getContext() returns null for a detached fragment, and in that case nothing is launched.
        // When launched, the result comes back through the fragment's own onActivityResult.
        if (fragment.getContext() != null) {
            Intent intent = buildSettingsIntent(fragment.getContext());

            if (intent != null) {
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }
}
