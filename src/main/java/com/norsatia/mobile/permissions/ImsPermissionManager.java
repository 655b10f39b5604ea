/*
 * Singleton that routes permission work to pluggable providers. Registered providers are tried in
 * order, and the first whose isSupported accepts a permission handles it, with an
 * AndroidPermissionProvider as fallback. Requests route by permission, result callbacks are split
 * per permission and routed by name, and activity results go to every registered provider. It also
 * keeps a set of required permissions that hasRequiredPermissions checks together. getInstance
 * registers a BatteryOptimizationProvider on first use, ahead of the fallback.
 */
package com.norsatia.mobile.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.power.BatteryOptimizationProvider;

import java.util.ArrayList;
import java.util.List;

public class ImsPermissionManager implements ImsPermissionProvider {

    @NonNull
    private final ImsPermissions requiredPermissions = new ImsPermissions();

    @NonNull
    private final List<ImsPermissionProvider> providers = new ArrayList<>();

    /**
     * Not in the providers list; used only when no registered provider claims a permission or
     * name.
     */
    @NonNull
    private final ImsPermissionProvider defaultProvider = new AndroidPermissionProvider();

    private static ImsPermissionManager instance;

    @Override
    public void onActivityResult(@NonNull Context context, int requestCode, int resultCode, @Nullable Intent data, @NonNull PermissionListener listener) {
        // Every registered provider sees each activity result; the default provider does not.
        for (ImsPermissionProvider permissionProvider : providers) {
            permissionProvider.onActivityResult(context, requestCode, resultCode, data, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionListener listener) {
        // Each permission is sent alone with its result; for example, {FINE, ACTIVITY} with
        // results {0, -1} makes two calls, each with one-element arrays. grantResults must be at
        // least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i] != null) {
                ImsPermissionProvider provider = providerForName(permissions[i]);
                provider.onRequestPermissionsResult(
                        fragment,
                        requestCode,
                        new String[]{permissions[i]},
                        new int[]{grantResults[i]},
                        listener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionListener listener) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i] != null) {
                ImsPermissionProvider provider = providerForName(permissions[i]);
                provider.onRequestPermissionsResult(
                        activity,
                        requestCode,
                        new String[]{permissions[i]},
                        new int[]{grantResults[i]},
                        listener);
            }
        }
    }

    @Override
    public void requestPermission(@NonNull Fragment fragment, @NonNull ImsPermission permission, @Nullable String rationale, @Nullable PermissionListener listener) {
        ImsPermissionProvider provider = providerFor(permission);
        provider.requestPermission(fragment, permission, rationale, listener);
    }

    @Override
    public void requestPermission(@NonNull Activity activity, @NonNull ImsPermission permission, @Nullable String rationale, @Nullable PermissionListener listener) {
        ImsPermissionProvider provider = providerFor(permission);
        provider.requestPermission(activity, permission, rationale, listener);
    }

    @NonNull
    private ImsPermissionProvider providerFor(@NonNull ImsPermission permission) {
        // The first match wins, so a provider added earlier shadows later ones for the same
        // permission.
        for (ImsPermissionProvider permissionProvider : providers) {
            if (permissionProvider.isSupported(permission)) {
                return permissionProvider;
            }
        }
        return defaultProvider;
    }

    @NonNull
    private ImsPermissionProvider providerForName(@NonNull String permissionName) {
        // Names that fromName doesn't know go straight to the default provider.
        ImsPermission permission = ImsPermission.fromName(permissionName);
        if (permission != null)
            return providerFor(permission);
        else
            return defaultProvider;
    }

    @NonNull
    public static ImsPermissionManager getInstance() {
        // Lazily created on the first call, which also registers the battery optimization
        // provider.
        if (instance == null) {
            instance = new ImsPermissionManager();

            instance.addProvider(new BatteryOptimizationProvider());
        }
        return instance;
    }

    @NonNull
    public ImsPermissionManager addProvider(@NonNull ImsPermissionProvider provider) {
        // Uses equals, so registering the same provider twice has no effect.
        if (!providers.contains(provider))
            providers.add(provider);

        return this;
    }

    @NonNull
    public ImsPermissionManager addRequiredPermission(@NonNull ImsPermission permission) {
        this.requiredPermissions.addPermission(permission);

        return this;
    }

    @NonNull
    public ImsPermissionManager addRequiredPermissions(@Nullable List<ImsPermission> permissions) {
        this.requiredPermissions.addPermissions(permissions);

        return this;
    }

    @NonNull
    public ImsPermissions getRequiredPermissions() {
        return requiredPermissions;
    }

    @Nullable
    @Override
    public List<ImsPermission> getSupportedPermissions() {
        // Collects each registered provider's list, then the default provider's, into one
        // ImsPermissions.
        ImsPermissions permissions = new ImsPermissions();
        for (ImsPermissionProvider provider : providers) {
            permissions.addPermissions(provider.getSupportedPermissions());
        }
        permissions.addPermissions(defaultProvider.getSupportedPermissions());

        return permissions.getPermissions();
    }

    public boolean hasRequiredPermissions(@NonNull Context context) {
        // True when no permissions are required.
        return isGranted(context, requiredPermissions.getPermissions());
    }

    public boolean isRequired(@NonNull ImsPermission permission) {
        return requiredPermissions.hasPermission(permission);
    }

    @Override
    public boolean isSupported(@NonNull ImsPermission permission) {
        // When no registered provider claims the permission, the default provider's fixed list
        // decides.
        return providerFor(permission).isSupported(permission);
    }

    @Override
    public boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission) {
        // Null counts as granted here, while AndroidPermissionProvider.isGranted returns false for
        // null.
        return permission == null || providerFor(permission).isGranted(context, permission);
    }

    public boolean isGranted(@NonNull Context context, @Nullable List<ImsPermission> permissions) {
        if (permissions != null) {
            for (ImsPermission permission : permissions) {
                // Stops at the first permission that is not granted; a null list gives true.
                if (!isGranted(context, permission)) return false;
            }
        }
        return true;
    }

    /**
     * Receives request outcomes; the permission may be null when a result name is not in
     * ImsPermission's table.
     */
    public interface PermissionListener {
        void onPermissionGranted(ImsPermission permission);

        void onPermissionDenied(ImsPermission permission);
    }
}
