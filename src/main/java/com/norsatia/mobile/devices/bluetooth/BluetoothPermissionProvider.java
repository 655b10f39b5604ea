/*
 * Grants or denies the BLUETOOTH permission as an app-level consent to switch Bluetooth on and
 * off, not as an Android runtime permission. If consent is already stored, a request succeeds at
 * once. Otherwise a dialog asks the user, stores the answer through ImsBluetoothManager, and turns
 * Bluetooth on when the user allows it. No system permission request is made, so the result
 * callbacks from the permission manager have nothing to do.
 */
package com.norsatia.mobile.devices.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.norsatia.mobile.permissions.ImsPermissionProvider;
import com.norsatia.mobile.sdk.wedge.R;
import com.norsatia.mobile.utility.ImsAppUtils;

import java.util.Collections;
import java.util.List;

public class BluetoothPermissionProvider implements ImsPermissionProvider
{
    //////////////////////////////////////////////////////////////////////////
    // Implementation

    private void handlePermissionRequest(@Nullable Context context, @NonNull ImsPermission type,
                                         @Nullable String justification,
                                         @Nullable ImsPermissionManager.PermissionListener listener)
    {
        // Unsupported types and a null context are denied without a dialog. Closing the dialog
        // without pressing a button calls neither listener method.
        if (isSupported(type) && context != null)
        {
            if (ImsBluetoothManager.canEnabledBluetooth(context))
            {
                if (listener != null)
                    listener.onPermissionGranted(type);
            }
            else
            {
                AlertDialog ad = new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.bluetooth_permission_message, ImsAppUtils.getAppName(context)))
                        .setPositiveButton(R.string.bluetooth_permission_allow, (dialog, which) ->
                        {
                            // Consent is stored before enableBluetooth because that method checks
                            // the stored flag and does nothing without it.
                            ImsBluetoothManager.setEnableBluetooth(context, true);
                            ImsBluetoothManager.enableBluetooth(context, true, null);
                            // Granted is reported right away, without waiting for the adapter to
                            // finish turning on.
                            if (listener != null)
                                listener.onPermissionGranted(type);
                        })
                        .setNegativeButton(R.string.bluetooth_permission_deny, (dialog, which) ->
                        {
                            // The denial is stored, so later isGranted calls return false and the
                            // next request shows the dialog again.
                            ImsBluetoothManager.setEnableBluetooth(context, false);
                            if (listener != null)
                                listener.onPermissionDenied(type);
                        }).create();
                ad.show();
                // The buttons are looked up only after show(), because AlertDialog creates them
                // then and getButton returns null before that.
                ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(ad.getContext(), R.color.holo_blue_dark));
                ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ad.getContext(), R.color.holo_blue_dark));
            }
        }
        else if (listener != null)
        {
            listener.onPermissionDenied(type);
        }
    }

    public static void registerBluetoothPermission()
    {
        // Adds a provider only when the manager has none for BLUETOOTH yet, so repeated calls do
        // not register duplicates.
        if (ImsPermissionManager.getInstance().isSupported(ImsPermission.BLUETOOTH) == false)
            ImsPermissionManager.getInstance().addProvider(new BluetoothPermissionProvider());
    }

    //////////////////////////////////////////////////////////////////////////
    // ImsPermissionProvider Implementation

    /** @{ ImsPermissionProvider **/

    @Override
    public void onActivityResult(@NonNull Context context, int requestCode, int resultCode, @Nullable Intent data,
                                 @NonNull ImsPermissionManager.PermissionListener listener)
    {
    }

    @Override
    public void onRequestPermissionsResult(
            @NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
            @NonNull ImsPermissionManager.PermissionListener listener)
    {
    }

    @Override
    public void requestPermission(@NonNull Activity activity, @NonNull ImsPermission type,
                                  @Nullable String justification,
                                  @Nullable ImsPermissionManager.PermissionListener listener)
    {
        handlePermissionRequest(activity, type, justification, listener);
    }

    @Override
    public void onRequestPermissionsResult(
            @NonNull Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
            @NonNull ImsPermissionManager.PermissionListener listener)
    {
    }

    @Override
    public void requestPermission(@NonNull Fragment fragment, @NonNull ImsPermission type, @Nullable String justification,
                                  @Nullable ImsPermissionManager.PermissionListener listener)
    {
        // A fragment with no context gets no dialog and no listener call.
        if (fragment.getContext() != null)
            handlePermissionRequest(fragment.getContext(), type, justification, listener);
    }

    /** @} **/

    //////////////////////////////////////////////////////////////////////////
    // ImsPermissionProvider Interface

    /** @{ ImsPermissionProvider **/

    @Override
    @Nullable
    public List<ImsPermission> getSupportedPermissions()
    {
        return Collections.singletonList(ImsPermission.BLUETOOTH);
    }

    @Override
    public boolean isGranted(@NonNull Context context, @Nullable ImsPermission type)
    {
        // Granted means only that the stored consent flag is set. The adapter may still be off.
        return type == ImsPermission.BLUETOOTH && ImsBluetoothManager.canEnabledBluetooth(context);
    }

    @Override
    public boolean isSupported(@NonNull ImsPermission type)
    {
        return type == ImsPermission.BLUETOOTH;
    }

    /** @} **/
}
